/*
 * Holds one agreement record as nine plain text fields, each read and written only through its
 * matching getter and setter with no parsing, checks or defaults.
 */
package com.jalvera.doctor.phone.bean;

/**
 * Fields start as null and stay null until set; dates, status and version number are kept as raw
 * strings, so any comparison or ordering has to be done by the caller after parsing them.
 */
public class AgreementBean {
    /**
     * Fields have package access, so classes in this package can read or assign them directly and
     * bypass the setters.
     */
    String agreementContent;
    String agreementName;
    String agreementType;
    String createDate;
    String id;
    String status;
    String updateDate;
    String updateId;
    String versionNumber;

    public String getAgreementContent() {
        return agreementContent;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementType() {
        return agreementType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateId() {
        return updateId;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
