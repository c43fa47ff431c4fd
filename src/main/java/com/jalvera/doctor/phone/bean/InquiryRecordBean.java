/*
 * Models a paged list of past inquiry records as a response bean built on RootPojo. The outer bean
 * holds one InquiryRecordData page, which carries the record list along with the page number and
 * total page count. Each InquiryRecord holds one record's fields as strings. The only logic is
 * parseDuration, which turns the stored start and end values into a duration label through
 * DateUtils. Both nested classes are inner, not static, so each instance is tied to an enclosing
 * InquiryRecordBean.
 */
package com.jalvera.doctor.phone.bean;

import android.text.TextUtils;

import com.jalvera.doctor.phone.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class InquiryRecordBean extends RootPojo {
    /**
     * Package-private with no initial value, so getData returns null until setData is called or
     * the field is filled by whatever builds the bean.
     */
    InquiryRecordData data;

    public InquiryRecordData getData() {
        return data;
    }

    public void setData(InquiryRecordData data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each record keeps a hidden reference to its outer
     * InquiryRecordBean, and code outside the bean needs an outer instance to create one. Java
     * serialization of a record also writes that outer object.
     */
    public class InquiryRecord implements Serializable {
        String age;
        String chiefComplaint;
        String deptName;
        String doctorName;
        String doctorTitle;
        String doctor_id;
        String endDate;
        String headPortraitUrl;
        String hospital_name;
        String inquiryDate;
        /**
         * Stored as delivered. parseDuration does not read it and computes its own value from
         * inquiryDate and endDate.
         */
        String inquiryDuration;
        String inquiryType;
        String inquiryTypeDesc;
        String orderNo;
        String orderStatus;
        String orderStatusDesc;
        String patientName;
        String preliminaryDiagnosis;
        String prescriptionFlag;
        String queueDate;
        String recoverFlag;
        String sex;

        public String getAge() {
            return age;
        }

        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public String getDoctor_id() {
            return doctor_id;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getInquiryDate() {
            return inquiryDate;
        }

        public String getInquiryDuration() {
            return inquiryDuration;
        }

        public String getInquiryType() {
            return inquiryType;
        }

        public String getInquiryTypeDesc() {
            return inquiryTypeDesc;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPreliminaryDiagnosis() {
            return preliminaryDiagnosis;
        }

        public String getPrescriptionFlag() {
            return prescriptionFlag;
        }

        public String getQueueDate() {
            return queueDate;
        }

        public String getRecoverFlag() {
            return recoverFlag;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Returns "" when inquiryDate is empty, when endDate is empty or "0", or when either value
         * does not parse as a long. Otherwise it returns a label followed by end minus start,
         * formatted by DateUtils with the pattern "mm:ss". Example: inquiryDate "1000" and endDate
         * "61000" pass 60000 to formatDuration.
         */
        public String parseDuration() {
            String duration = "";
            try {
                if (TextUtils.isEmpty(getInquiryDate()) || getInquiryDate().equals(""))
                    return "";
                // inquiryDate is parsed before endDate is checked, so a non-numeric inquiryDate
                // ends in the catch even when endDate is "0". Both paths still return "".
                long enterTime = Long.parseLong(getInquiryDate());
                if (TextUtils.isEmpty(getEndDate()) || getEndDate().equals("0"))
                    return "";
                long quitTime = Long.parseLong(getEndDate());
                // Nothing checks that the end comes after the start, so an end earlier than the
                // start passes a negative difference to formatDuration.
                duration = "时长：" + DateUtils.formatDuration(quitTime - enterTime, "mm:ss");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return duration;

        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public void setDoctor_id(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public void setInquiryDate(String inquiryDate) {
            this.inquiryDate = inquiryDate;
        }

        public void setInquiryDuration(String inquiryDuration) {
            this.inquiryDuration = inquiryDuration;
        }

        public void setInquiryType(String inquiryType) {
            this.inquiryType = inquiryType;
        }

        public void setInquiryTypeDesc(String inquiryTypeDesc) {
            this.inquiryTypeDesc = inquiryTypeDesc;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            this.orderStatusDesc = orderStatusDesc;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public void setPreliminaryDiagnosis(String preliminaryDiagnosis) {
            this.preliminaryDiagnosis = preliminaryDiagnosis;
        }

        public void setPrescriptionFlag(String prescriptionFlag) {
            this.prescriptionFlag = prescriptionFlag;
        }

        public void setQueueDate(String queueDate) {
            this.queueDate = queueDate;
        }

        public void setRecoverFlag(String recoverFlag) {
            this.recoverFlag = recoverFlag;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * Also a non-static inner class. When never set, pageNum and totalPage stay 0 and list stays
     * null.
     */
    public class InquiryRecordData {
        List<InquiryRecord> list;
        int pageNum;
        int totalPage;

        public List<InquiryRecord> getList() {
            return list;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setList(List<InquiryRecord> list) {
            this.list = list;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
