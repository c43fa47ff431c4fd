/*
 * Serializable record of one prescribed drug. It has nine String fields, each with a getter and
 * setter, and no checks or derived values. Any field may be null, and amounts keep the text as
 * received. Being Serializable, it can be put into an Intent or Bundle as a Serializable extra.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;

/**
 * One prescribed drug, as the server lists it in prescriptionDrugList/drugList and as the
 * prescription screen saves it into the case. All values are Strings.
 */
public class Drug implements Serializable {
    private String drugId;                          //药品ID
    private String drugName;                        //药品名称
    private String specifications;                  //规格
    private String usage;                           //用法
    private String frequency;                       //频次
    /**
     * A dose is stored as a value plus a unit: unitDose "2" with unitDoseUnits "tablets" reads as
     * two tablets each time. number and numberUnits pair the same way for the total.
     */
    private String unitDose;                        //单次剂量
    private String unitDoseUnits;                   //单次剂量单位
    private String number;                          //总量
    private String numberUnits;                     //总量单位

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getUnitDose() {
        return unitDose;
    }

    public void setUnitDose(String unitDose) {
        this.unitDose = unitDose;
    }

    public String getUnitDoseUnits() {
        return unitDoseUnits;
    }

    public void setUnitDoseUnits(String unitDoseUnits) {
        this.unitDoseUnits = unitDoseUnits;
    }

    /**
     * The total comes back as text; a caller that needs a quantity must parse it and handle an
     * empty or non-numeric value.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberUnits() {
        return numberUnits;
    }

    public void setNumberUnits(String numberUnits) {
        this.numberUnits = numberUnits;
    }
}
