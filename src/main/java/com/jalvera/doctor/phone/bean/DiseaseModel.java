/*
 * Builds a disease entry from a JSON object by copying five string fields once at construction;
 * after that the values change only through the setters.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * There is no no-argument constructor, so instances can only be created from a JSONObject.
 */
public class DiseaseModel implements Serializable {

    private String diseaseId;
    private String icd10Code;
    private String icd10Name;
    private String spellKey;
    private String status;

    /**
     * Uses optString, so a key missing from the object gives an empty string rather than an
     * exception, and non-string values are stored as their text form; a null object throws
     * NullPointerException on the first read.
     */
    public DiseaseModel(JSONObject object) {
            this.diseaseId = object.optString("diseaseId");
            this.icd10Code = object.optString("icd10Code");
            this.icd10Name = object.optString("icd10Name");
            this.spellKey = object.optString("spellKey");
            this.status = object.optString("status");
    }


    public String getDiseaseId() {
        return diseaseId;
    }

    public String getIcd10Code() {
        return icd10Code;
    }

    public String getIcd10Name() {
        return icd10Name;
    }

    public String getSpellKey() {
        return spellKey;
    }

    public String getStatus() {
        return status;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public void setIcd10Code(String icd10Code) {
        this.icd10Code = icd10Code;
    }

    public void setIcd10Name(String icd10Name) {
        this.icd10Name = icd10Name;
    }

    public void setSpellKey(String spellKey) {
        this.spellKey = spellKey;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
