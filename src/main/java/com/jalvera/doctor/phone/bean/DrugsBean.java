/*
 * Models a drug-list response as three nested types. DrugsBean carries envelope strings
 * (timestamp, error code and description, signature, nonce) and a DataBean; DataBean holds a list
 * of DrugListBean; each DrugListBean describes one drug with twenty-five text fields. Reading a
 * drug means walking getData, then getDrugList, then each element, and any step may be null
 * because nothing sets defaults. All three types are Serializable, so the whole graph can be
 * written out together as long as the list instance stored in drugList is itself serializable.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;
import java.util.List;

public class DrugsBean implements Serializable {

    private String timestamp;
    /**
     * errCode and errDesc are plain strings with no check here. A caller must inspect them before
     * trusting data, because a filled errCode does not stop data from being set.
     */
    private String errCode;
    private String errDesc;
    /**
     * signature, nonce and timestamp are stored and returned unchanged; this class never verifies
     * or compares them.
     */
    private String signature;
    private String nonce;
    /**
     * Null until setData is called. getData returns this same object, so changes made through it
     * alter this bean.
     */
    private DataBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getSignature() {
        return signature;
    }

    public String getNonce() {
        return nonce;
    }

    public DataBean getData() {
        return data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a DrugsBean instance, unlike an inner class.
     */
    public static class DataBean implements Serializable {

        private List<DrugListBean> drugList;

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this bean. It may also be null.
         */
        public List<DrugListBean> getDrugList() {
            return drugList;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show here too.
         */
        public void setDrugList(List<DrugListBean> drugList) {
            this.drugList = drugList;
        }
    }

    /**
     * Each field is a String. Numeric-looking values such as singleDose and totallAmount must be
     * parsed by the caller, and none of them has a default.
     */
    public static class DrugListBean implements Serializable {

        private String drugNo;
        private String genericName;
        private String usage;
        private String singleDose;
        private String orderNo;
        private String remark2;
        /**
         * totallUnit and totallAmount keep the spelling shown, and their accessors getTotallUnit
         * and getTotallAmount match it, so renaming a field means renaming its accessor pair as
         * well.
         */
        private String totallUnit;
        private String singleDoseUnit;
        private String createId;
        private String createDate;
        private String remark1;
        private String productionUnit;
        private String status;
        /**
         * price is text, so summing prices needs parsing first. For example, new
         * BigDecimal("12.50") gives exactly 12.50, while a null price throws NullPointerException
         * and an empty one throws NumberFormatException.
         */
        private String price;
        private String updateId;
        private String updateDate;
        private String dosageForm;
        private String approvalNo;
        private String commodityName;
        private String medicaFrequency;
        private String totallAmount;
        private String drugId;
        private String specifications;
        /**
         * status and drugStatus are separate fields with no link in this class; setting one leaves
         * the other unchanged.
         */
        private String drugStatus;
        private String drugUnit;

        public String getDrugNo() {
            return drugNo;
        }

        public String getGenericName() {
            return genericName;
        }

        public String getUsage() {
            return usage;
        }

        public String getSingleDose() {
            return singleDose;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRemark2() {
            return remark2;
        }

        public String getTotallUnit() {
            return totallUnit;
        }

        public String getSingleDoseUnit() {
            return singleDoseUnit;
        }

        public String getCreateId() {
            return createId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getRemark1() {
            return remark1;
        }

        public String getProductionUnit() {
            return productionUnit;
        }

        public String getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public String getUpdateId() {
            return updateId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getDosageForm() {
            return dosageForm;
        }

        public String getApprovalNo() {
            return approvalNo;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getMedicaFrequency() {
            return medicaFrequency;
        }

        public String getTotallAmount() {
            return totallAmount;
        }

        public String getDrugId() {
            return drugId;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getDrugStatus() {
            return drugStatus;
        }

        public String getDrugUnit() {
            return drugUnit;
        }

        public void setDrugNo(String drugNo) {
            this.drugNo = drugNo;
        }

        public void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }

        public void setSingleDose(String singleDose) {
            this.singleDose = singleDose;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public void setTotallUnit(String totallUnit) {
            this.totallUnit = totallUnit;
        }

        public void setSingleDoseUnit(String singleDoseUnit) {
            this.singleDoseUnit = singleDoseUnit;
        }

        public void setCreateId(String createId) {
            this.createId = createId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public void setProductionUnit(String productionUnit) {
            this.productionUnit = productionUnit;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUpdateId(String updateId) {
            this.updateId = updateId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setDosageForm(String dosageForm) {
            this.dosageForm = dosageForm;
        }

        public void setApprovalNo(String approvalNo) {
            this.approvalNo = approvalNo;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public void setMedicaFrequency(String medicaFrequency) {
            this.medicaFrequency = medicaFrequency;
        }

        public void setTotallAmount(String totallAmount) {
            this.totallAmount = totallAmount;
        }

        public void setDrugId(String drugId) {
            this.drugId = drugId;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public void setDrugStatus(String drugStatus) {
            this.drugStatus = drugStatus;
        }

        public void setDrugUnit(String drugUnit) {
            this.drugUnit = drugUnit;
        }
    }
}
