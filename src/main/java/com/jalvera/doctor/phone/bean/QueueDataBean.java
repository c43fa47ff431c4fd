/*
 * Holds one page of the doctor's consultation queue plus summary counters. pageNum, pageSize,
 * pageCount, recordCount, rowStart and rowEnd describe the paging. queueCount, imageCount,
 * videoCount and backCount total the queue, the pending image-text and video consultations and the
 * returned orders. queueList holds the page's entries as QueueListBean items. Unlike the two
 * prescription beans it does not extend RootPojo, and its nested class is static.
 */
package com.jalvera.doctor.phone.bean;

import java.util.List;

public class QueueDataBean {
    private int backCount;//退单数量

    public int getBackCount() {
        return backCount;
    }

    /**
     * Each getter and setter reads or writes the field of the same name declared below the
     * accessors. Every int field starts at 0 and the list at null.
     */
    public int getImageCount() {
        return imageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public List<QueueListBean> getQueueList() {
        return queueList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getRowEnd() {
        return rowEnd;
    }

    public int getRowStart() {
        return rowStart;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setBackCount(int backCount) {
        this.backCount = backCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueueCount(int queueCount) {
        this.queueCount = queueCount;
    }

    public void setQueueList(List<QueueListBean> queueList) {
        this.queueList = queueList;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setRowEnd(int rowEnd) {
        this.rowEnd = rowEnd;
    }

    public void setRowStart(int rowStart) {
        this.rowStart = rowStart;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * With int counters, 0 cannot be told apart from a value that was never set.
     */
    private int imageCount;//待医生回复图文问诊数量
    /**
     * The paging values are stored as given. Nothing here derives pageCount from recordCount and
     * pageSize, or checks rowStart against rowEnd. For example, recordCount 45 with pageSize 20
     * would need pageCount 3, but the class keeps whatever pageCount it receives.
     */
    private int pageCount;
    private int pageNum;
    private int pageSize;
    private int queueCount;//总排队数量
    /**
     * Null until setQueueList is called. The getter and setter pass the same list reference
     * through without copying it.
     */
    private List<QueueListBean> queueList;
    private int recordCount;
    private int rowEnd;
    private int rowStart;
    private int videoCount;//待医生回复视频问诊数量

    /**
     * Static nested, so new QueueDataBean.QueueListBean() works without an outer instance.
     */
    public static class QueueListBean {
        /**
         * age is an int here, so a missing age reads as 0, while the prescription beans keep age
         * as a string.
         */
        private int age;
        private String backReason;//退单原因
        /**
         * A long with no unit or epoch fixed by this class, and 0 when unset.
         */
        private long createDate;//创建时间
        private String doctorId;    //医生id
        private String inquiryTypeName; //问诊类型
        private String orderNo; //订单id

        public int getAge() {
            return age;
        }

        public String getBackReason() {
            return backReason;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getDoctorId() {
            return doctorId;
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

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBackReason(String backReason) {
            this.backReason = backReason;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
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

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * These fields are declared after the accessors. status and type are free strings, and no
         * set of allowed values is checked here.
         */
        private String patientDesc; //患者描述
        private String patientHeadUrl;  //患者头像
        private String patientId;   //患者id
        private String patientMobileNo; //患者号码
        private String patientName; //患者姓名
        /**
         * sex is free text with no fixed set of values.
         */
        private String sex;
        private String status;  //问诊状态
        private String type; // 问诊分类
    }
}
