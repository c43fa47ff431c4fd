/*
 * Models the detail of one prescription. It extends RootPojo and adds a single data field of the
 * inner PrescribeDetailData type. That type carries the consultation record (chief complaint,
 * description, past history, preliminary diagnosis), the patient's identity, the doctor's advice
 * and remark, two status strings and the list of prescribed Drug entries. Every member is a plain
 * accessor with no validation or default, so any value that is never set stays null.
 */
package com.jalvera.doctor.phone.bean;

import java.util.List;

public class PrescribeDetailBean extends RootPojo {
    /**
     * Package-private with no initializer, so getData returns null until setData assigns it.
     */
    PrescribeDetailData data;

    public PrescribeDetailData getData() {
        return data;
    }

    public void setData(PrescribeDetailData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing PrescribeDetailBean.
     * Creating one directly needs an outer instance, as in outer.new PrescribeDetailData().
     */
    public class PrescribeDetailData{
        String chiefComplaint;//主诉
        String description; //病情描述
        String doctorAdvice;//医生医嘱
        /**
         * orderStatus and prescriptionStatus are separate strings, and nothing here links or
         * checks one against the other.
         */
        String orderStatus; //医生处方开具状态
        String pastHistory; //病史
        /**
         * Age and phone are strings here, whereas QueueDataBean.QueueListBean keeps age as an int.
         */
        String patientAge;//病人年龄
        String patientMobileNo;//病人电话号码
        String patientName;//病人名字
        String patientSex; //病人性别
        String preliminaryDiagnosis;//初步诊断
        /**
         * May be null. The getter returns the stored list itself, so a caller that changes it
         * changes this object.
         */
        List<Drug> prescriptionDrugList;//处方药物
        String prescriptionStatus; //处方状态
        String rxRemark; // 医生处方备注

        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public String getDescription() {
            return description;
        }

        public String getDoctorAdvice() {
            return doctorAdvice;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPastHistory() {
            return pastHistory;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public String getPatientMobileNo() {
            return patientMobileNo;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPatientSex() {
            return patientSex;
        }

        public String getPreliminaryDiagnosis() {
            return preliminaryDiagnosis;
        }

        public List<Drug> getPrescriptionDrugList() {
            return prescriptionDrugList;
        }

        public String getPrescriptionStatus() {
            return prescriptionStatus;
        }

        public String getRxRemark() {
            return rxRemark;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDoctorAdvice(String doctorAdvice) {
            this.doctorAdvice = doctorAdvice;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPastHistory(String pastHistory) {
            this.pastHistory = pastHistory;
        }

        public void setPatientAge(String patientAge) {
            this.patientAge = patientAge;
        }

        public void setPatientMobileNo(String patientMobileNo) {
            this.patientMobileNo = patientMobileNo;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public void setPatientSex(String patientSex) {
            this.patientSex = patientSex;
        }

        public void setPreliminaryDiagnosis(String preliminaryDiagnosis) {
            this.preliminaryDiagnosis = preliminaryDiagnosis;
        }

        /**
         * Stores the given list reference as is, without making a copy.
         */
        public void setPrescriptionDrugList(List<Drug> prescriptionDrugList) {
            this.prescriptionDrugList = prescriptionDrugList;
        }

        public void setPrescriptionStatus(String prescriptionStatus) {
            this.prescriptionStatus = prescriptionStatus;
        }

        public void setRxRemark(String rxRemark) {
            this.rxRemark = rxRemark;
        }
    }
}
