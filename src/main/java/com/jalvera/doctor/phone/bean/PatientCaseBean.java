/*
 * Holds one patient case together with its prescription drugs, as a plain Serializable bean with a
 * public no-argument constructor and a getter and setter per field. It is the type
 * InquiryOrderInfo stores as its case, and the type InquiryOrderDetailBean accepts through
 * setCaseDetail. Apart from toString, no method does more than read or write a single field.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;
import java.util.List;

public class PatientCaseBean implements Serializable {
    private String orderNo;                         //订单号
    private String doctorId;                        // 开具人ID
    private String patientId;                       // 患者ID
    private String patientName;                     //患者姓名
    private String description;                     //补充描述
    private String age;                             //年龄
    private String sex;                             //性别
    /**
     * mobileNo and patientPhone are independent fields; setting one never changes the other.
     */
    private String mobileNo;                        //移动电话
    private String chiefComplaint;                  // 主诉
    private String pastHistory;                     // 既往史
    private String doctorAdvice;                    // 医嘱
    private String preliminaryDiagnosis;            // 初诊诊断

    private String patientPhone;                    //手机号
    private String rxRemark;                        //处方注意事项

    /**
     * Null until set. The getter returns the stored list itself rather than a copy.
     */
    private List<Drug> prescriptionDrugList;

    /**
     * Explicit empty constructor: every field starts null and is filled only through setters or by
     * a deserializer.
     */
    public PatientCaseBean() {
    }

    public String getAge() {
        return age;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public String getDescription() {
        return description;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getPreliminaryDiagnosis() {
        return preliminaryDiagnosis;
    }

    public List<Drug> getPrescriptionDrugList() {
        return prescriptionDrugList;
    }

    public String getRxRemark() {
        return rxRemark;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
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

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public void setPreliminaryDiagnosis(String preliminaryDiagnosis) {
        this.preliminaryDiagnosis = preliminaryDiagnosis;
    }

    public void setPrescriptionDrugList(List<Drug> prescriptionDrugList) {
        this.prescriptionDrugList = prescriptionDrugList;
    }

    public void setRxRemark(String rxRemark) {
        this.rxRemark = rxRemark;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Labels the output "CaseModel" and prints only the identifiers and the four clinical text
     * fields. Age, sex, both phone fields, description, rxRemark and the drug list are left out.
     * Null fields print as the text null, for example orderNo='null'.
     */
    @Override
    public String toString() {
        return "CaseModel{" +
                "orderNo='" + orderNo + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", chiefComplaint='" + chiefComplaint + '\'' +
                ", pastHistory='" + pastHistory + '\'' +
                ", preliminaryDiagnosis='" + preliminaryDiagnosis + '\'' +
                ", doctorAdvice='" + doctorAdvice + '\'' +
                '}';
    }
}
