/*
 * Models a list of prescriptions. The data field holds a PrescriptionData whose prescriptionList
 * contains Prescription entries. Each entry has the patient's name, age and sex, the doctor id,
 * order number, status and its description, submit date and the Drug list. As with the other
 * beans, no field is initialized or checked.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;
import java.util.List;

public class PrescriptionBean extends RootPojo{
    /**
     * Null until setData is called, so callers must check it before reading the list.
     */
    PrescriptionData data;

    public PrescriptionData getData() {
        return data;
    }

    public void setData(PrescriptionData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing PrescriptionBean to be created.
     */
    public class PrescriptionData{
        List<Prescription> prescriptionList;

        public List<Prescription> getPrescriptionList() {
            return prescriptionList;
        }

        public void setPrescriptionList(List<Prescription> prescriptionList) {
            this.prescriptionList = prescriptionList;
        }
    }

    /**
     * Serializable, but as a non-static inner class it holds an implicit reference to its
     * enclosing PrescriptionBean, which Java serialization writes along with it.
     */
    public class Prescription implements Serializable{
        String age;
        String doctorId;//医生id
        List<Drug> drugList;//处方药物
        String orderNo;//处方订单编号
        String patientName;//病人名字
        /**
         * The status and its description are stored independently, and neither is derived from the
         * other here.
         */
        String prescriptionStatus;//处方状态
        String rxStatusDesc;//处方状态描述
        String sex;//性别
        /**
         * submitDate is a string, unlike QueueListBean.createDate, which is a long.
         */
        String submitDate;//提交日期

        public String getAge() {
            return age;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public List<Drug> getDrugList() {
            return drugList;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPrescriptionStatus() {
            return prescriptionStatus;
        }

        public String getRxStatusDesc() {
            return rxStatusDesc;
        }

        public String getSex() {
            return sex;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setDrugList(List<Drug> drugList) {
            this.drugList = drugList;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public void setPrescriptionStatus(String prescriptionStatus) {
            this.prescriptionStatus = prescriptionStatus;
        }

        public void setRxStatusDesc(String rxStatusDesc) {
            this.rxStatusDesc = rxStatusDesc;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }
    }
}
