/*
 * Holds one inquiry order as a Serializable bean, filled through setters or by Gson. Through the
 * SerializedName annotation, Gson accepts the case either as "caseBean" or as "caseDetail".
 * Besides the patient, prescription and chat-message fields, it keeps running state for a session:
 * a comma-separated buffer of chat ids, grown by appendChatId and read back by getChatIds, plus
 * two long time values and video and image counters. Numeric fields start at zero and object
 * fields at null until set.
 */
package com.jalvera.doctor.phone.bean;

import com.google.gson.annotations.SerializedName;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;

import java.io.Serializable;
import java.util.List;

public class InquiryOrderInfo implements Serializable{

    public PatientCaseBean getCaseBean() {
        return caseBean;
    }
    public void setCaseBean(PatientCaseBean caseBean) {
        this.caseBean = caseBean;
    }

    /**
     * Gson writes this field under "caseBean" and, when reading, fills it from either "caseBean"
     * or "caseDetail".
     */
    @SerializedName(value = "caseBean", alternate = "caseDetail")
    private PatientCaseBean caseBean;//病例信息

    /**
     * prescriptionDrugList and drugArrayInfo are separate lists that nothing in this class links.
     * The case bean's own drug list is also kept apart from both.
     */
    private List<Drug> prescriptionDrugList;   //处方药品信息
    private List<DrugSourceBean> drugArrayInfo; //药品信息
    private List<BaseMessage> imList; //IM消息列表
    private String age;
    private String sex;
    /**
     * Unlike the detail bean, inquiryType and inquiryTypeName have no fallback between them here;
     * each getter returns only its own field.
     */
    private String inquiryType;     //就诊类型
    private String inquiryTypeName; //就诊类型
    private String orderNo;         //订单号
    private String patientDiseaseInfo;  //病情详情
    private String patientDesc;         //病情描述
    private String patientHeadUrl;      //患者头像
    private String patientId;           //患者ID
    private String patientMobileNo;     //患者手机号码
    private String patientName;         //患者姓名
    private String prescriptionIsNeed;  //是否需要处方
    private String submitDate;          //提交日期
    private String reason;
    private String type;
    private String imId;                //IM账号
    private String chiefComplaint;      //主诉

    /**
     * Created on the first appendChatId call, so it is null until then; getChatIds covers that
     * case with an empty string.
     */
    private StringBuilder chatIdBuf;    //聊天记录id，逗号分隔
    /**
     * The class never changes these times and counters itself; they only change through their
     * setters. A zero can mean either not set or a real zero, and the class does not tell the two
     * apart.
     */
    private long startInquiryTime;      //开始问诊时间
    private long imStartTime;
    private int videoCount;
    private int imageCount;


    /**
     * The first id is appended with no separator and each later one after a comma, so there is
     * never a leading or trailing comma. Example: appending "a1" then "b2" yields "a1,b2".
     * Duplicates are kept, and StringBuilder writes a null id as the text "null".
     */
    public void appendChatId(String chatId){
        if(chatIdBuf == null){
            chatIdBuf = new StringBuilder();
            chatIdBuf.append(chatId);
        }else {
            chatIdBuf.append(",");
            chatIdBuf.append(chatId);
        }
    }

    public String getAge() {
        return age;
    }

    /**
     * Returns "" when nothing was appended, otherwise a new String of the current buffer. Later
     * appends therefore do not change a value already returned.
     */
    public String getChatIds(){
        return chatIdBuf != null ? chatIdBuf.toString() : "";
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public List<DrugSourceBean> getDrugArrayInfo() {
        return drugArrayInfo;
    }

    public String getImId() {
        return imId;
    }

    public List<BaseMessage> getImList() {
        return imList;
    }

    public long getImStartTime() {
        return imStartTime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getInquiryType() {
        return inquiryType;
    }

    public String getInquiryTypeName() {
        return inquiryTypeName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPatientDesc() {
        return patientDesc;
    }

    public String getPatientDiseaseInfo() {
        return patientDiseaseInfo;
    }

    public String getPatientHeadUrl() {
        return patientHeadUrl;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientMobileNo() {
        return patientMobileNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public List<Drug> getPrescriptionDrugList() {
        return prescriptionDrugList;
    }

    public String getPrescriptionIsNeed() {
        return prescriptionIsNeed;
    }

    public String getReason() {
        return reason;
    }

    public String getSex() {
        return sex;
    }

    public long getStartInquiryTime() {
        return startInquiryTime;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getType() {
        return type;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setDrugArrayInfo(List<DrugSourceBean> drugArrayInfo) {
        this.drugArrayInfo = drugArrayInfo;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setImList(List<BaseMessage> imList) {
        this.imList = imList;
    }

    public void setImStartTime(long imStartTime) {
        this.imStartTime = imStartTime;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setInquiryType(String inquiryType) {
        this.inquiryType = inquiryType;
    }

    public void setInquiryTypeName(String inquiryTypeName) {
        this.inquiryTypeName = inquiryTypeName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPatientDesc(String patientDesc) {
        this.patientDesc = patientDesc;
    }

    public void setPatientDiseaseInfo(String patientDiseaseInfo) {
        this.patientDiseaseInfo = patientDiseaseInfo;
    }

    public void setPatientHeadUrl(String patientHeadUrl) {
        this.patientHeadUrl = patientHeadUrl;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientMobileNo(String patientMobileNo) {
        this.patientMobileNo = patientMobileNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPrescriptionDrugList(List<Drug> prescriptionDrugList) {
        this.prescriptionDrugList = prescriptionDrugList;
    }

    public void setPrescriptionIsNeed(String prescriptionIsNeed) {
        this.prescriptionIsNeed = prescriptionIsNeed;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStartInquiryTime(long startInquiryTime) {
        this.startInquiryTime = startInquiryTime;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
