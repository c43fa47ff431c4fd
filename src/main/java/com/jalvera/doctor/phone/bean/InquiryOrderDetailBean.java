/*
 * Turns one inquiry order JSON object into a flat bean. The constructor copies the top-level keys
 * into string fields. It lifts four values out of the nested "caseDetail" object into flat fields
 * rather than building caseDetail. It also wraps each element of the "imList" array as a
 * TextMessage with success status. After construction the getters and setters are plain field
 * access, except that inquiryType and inquiryTypeName fall back to each other when one is null.
 * Nothing is validated, so ages, dates and flags stay as the text the JSON held.
 */
package com.jalvera.doctor.phone.bean;

import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.beans.TextMessage;
import com.jalvera.doctor.phone.chat.constants.MsgStatusEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InquiryOrderDetailBean {
    /**
     * The JSON constructor never fills this, even when the input has a "caseDetail" object. It
     * stays null until setCaseDetail is called, while the nested case values land in the four flat
     * string fields further down.
     */
    private PatientCaseBean caseDetail;

    /**
     * Starts as an empty list, so getImList returns a list for any input without an "imList"
     * array. Only setImList can make it null.
     */
    private List<BaseMessage> imList = new ArrayList<BaseMessage>();

    private String createDate;
    private String createId;
    private String deptId;
    private String deptName;

    //医务人员IM账号
    private String doctorIMId;

    //医务人员id
    private String doctorId;
    private String doctorName;
    private String enterpriseId;

    //医院id
    private String hospitalId;
    private String hospitalName;
    private String inquiryDate;

    //就诊类型
    private String inquiryType;
    /**
     * Seeded from the same "inquiryType" key as inquiryType. The two getters fall back to each
     * other when one of them is null.
     */
    private String inquiryTypeName;

    //订单号
    private String orderNo;

    //订单状态
    private String orderStatus;

    //患者id
    private String patientId;
    private String patientImId;
    private String patientName;

    //患者IM token
    private String patientImToken;
    private String queueDate;
    private String storeId;
    private String updateDate;
    private String updateId;

    private String age;
    private String sex;

    //手机号
    private String mobileNo;
    private String prescriptionIsNeed;
    private String historyInquirySum;
    private String patientDesc;
    private String patientHeadUrl;
    /**
     * chiefComplaint, doctorAdvice, pastHistory and preliminaryDiagnosis come only from the nested
     * "caseDetail" object. They remain null, not empty, when that object is absent or is not a
     * JSON object.
     */
    private String chiefComplaint;
    private String doctorAdvice;
    private String pastHistory;
    private String preliminaryDiagnosis;


    /**
     * Every top-level key is read with optString, so a missing key yields an empty string rather
     * than null or an exception, and a number or other non-string value is stored as its text
     * form. The input itself must be non-null, since each read calls a method on it.
     */
    public InquiryOrderDetailBean(JSONObject jsonObject) {
        createDate = jsonObject.optString("createDate");
        createId = jsonObject.optString("createId");
        deptId = jsonObject.optString("deptId");
        deptName = jsonObject.optString("deptName");
        doctorIMId = jsonObject.optString("doctorIMId");
        doctorId = jsonObject.optString("doctorId");
        doctorName = jsonObject.optString("doctorName");
        enterpriseId = jsonObject.optString("enterpriseId");
        hospitalId = jsonObject.optString("hospitalId");
        hospitalName = jsonObject.optString("hospitalName");
        inquiryDate = jsonObject.optString("inquiryDate");
        // No "inquiryTypeName" key is read. Both fields get the "inquiryType" value, so right
        // after parsing getInquiryType and getInquiryTypeName return the same text.
        inquiryTypeName = jsonObject.optString("inquiryType");
        inquiryType = inquiryTypeName;
        orderNo = jsonObject.optString("orderNo");
        orderStatus = jsonObject.optString("orderStatus");
        patientId = jsonObject.optString("patientId");
        patientImId = jsonObject.optString("patientImId");
        patientName = jsonObject.optString("patientName");
        patientImToken = jsonObject.optString("patientImToken");
        queueDate = jsonObject.optString("queueDate");
        storeId = jsonObject.optString("storeId");
        updateDate = jsonObject.optString("updateDate");
        updateId = jsonObject.optString("updateId");
        age = jsonObject.optString("age");
        sex = jsonObject.optString("sex");
        mobileNo = jsonObject.optString("mobileNo");
        prescriptionIsNeed = jsonObject.optString("prescriptionIsNeed");
        historyInquirySum = jsonObject.optString("historyInquirySum");
        patientDesc = jsonObject.optString("patientDesc");
        patientHeadUrl = jsonObject.optString("patientHeadUrl");

        // optJSONObject returns null both for a missing key and for a value that is not an object.
        // Either case skips the block.
        JSONObject caseObj = jsonObject.optJSONObject("caseDetail");
        if (caseObj != null) {
            chiefComplaint = caseObj.optString("chiefComplaint");
            doctorAdvice = caseObj.optString("doctorAdvice");
            pastHistory = caseObj.optString("pastHistory");
            preliminaryDiagnosis = caseObj.optString("preliminaryDiagnosis");
        }

        // Entries are appended in array order to the list created at the field declaration, so a
        // missing or empty array leaves it empty. Each element is wrapped as a TextMessage
        // whatever it holds and is given the success status before it is added.
        JSONArray imListArr = jsonObject.optJSONArray("imList");
        if (imListArr != null && imListArr.length() > 0) {
            for (int i = 0; i < imListArr.length(); i++) {
                BaseMessage message = new TextMessage(imListArr.optJSONObject(i));
                message.setMsgStatus(MsgStatusEnum.success);
                imList.add(message);
            }
        }

    }


    public String getAge() {
        return age;
    }

    public PatientCaseBean getCaseDetail() {
        return caseDetail;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public String getDoctorIMId() {
        return doctorIMId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getHistoryInquirySum() {
        return historyInquirySum;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * Returns the bean's own list rather than a copy, so changes a caller makes to it show up in
     * this bean.
     */
    public List<BaseMessage> getImList() {
        return imList;
    }

    public String getInquiryDate() {
        return inquiryDate;
    }

    /**
     * Falls back to inquiryTypeName only when inquiryType is null; an empty string is returned as
     * is. Example: after setInquiryType(null) with inquiryTypeName holding "X", this returns "X".
     */
    public String getInquiryType() {
        return inquiryType == null ? inquiryTypeName : inquiryType;
    }

    /**
     * Mirror of getInquiryType: returns inquiryType when inquiryTypeName is null, and returns null
     * when both are null.
     */
    public String getInquiryTypeName() {
        return inquiryTypeName == null ? inquiryType : inquiryTypeName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getPatientDesc() {
        return patientDesc;
    }

    public String getPatientHeadUrl() {
        return patientHeadUrl;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientImId() {
        return patientImId;
    }

    public String getPatientImToken() {
        return patientImToken;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPreliminaryDiagnosis() {
        return preliminaryDiagnosis;
    }

    public String getPrescriptionIsNeed() {
        return prescriptionIsNeed;
    }

    public String getQueueDate() {
        return queueDate;
    }

    public String getSex() {
        return sex;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The only way to fill caseDetail. It does not touch chiefComplaint, doctorAdvice, pastHistory
     * or preliminaryDiagnosis, which are kept separately on this bean.
     */
    public void setCaseDetail(PatientCaseBean caseDetail) {
        this.caseDetail = caseDetail;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public void setDoctorIMId(String doctorIMId) {
        this.doctorIMId = doctorIMId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setHistoryInquirySum(String historyInquirySum) {
        this.historyInquirySum = historyInquirySum;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Replaces the list the constructor filled. Passing null makes getImList return null.
     */
    public void setImList(List<BaseMessage> imList) {
        this.imList = imList;
    }

    public void setInquiryDate(String inquiryDate) {
        this.inquiryDate = inquiryDate;
    }

    /**
     * Setting this to null makes getInquiryType fall back to inquiryTypeName.
     */
    public void setInquiryType(String inquiryType) {
        this.inquiryType = inquiryType;
    }

    public void setInquiryTypeName(String inquiryTypeName) {
        this.inquiryTypeName = inquiryTypeName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public void setPatientDesc(String patientDesc) {
        this.patientDesc = patientDesc;
    }

    public void setPatientHeadUrl(String patientHeadUrl) {
        this.patientHeadUrl = patientHeadUrl;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientImId(String patientImId) {
        this.patientImId = patientImId;
    }

    public void setPatientImToken(String patientImToken) {
        this.patientImToken = patientImToken;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPreliminaryDiagnosis(String preliminaryDiagnosis) {
        this.preliminaryDiagnosis = preliminaryDiagnosis;
    }

    public void setPrescriptionIsNeed(String prescriptionIsNeed) {
        this.prescriptionIsNeed = prescriptionIsNeed;
    }

    public void setQueueDate(String queueDate) {
        this.queueDate = queueDate;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

}
