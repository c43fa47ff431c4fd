/*
 * Builds an InquiryOrderInfo either from a full order detail or from a queue entry. The queue path
 * fills fewer fields, so the rest keep whatever InquiryOrderInfo holds on creation.
 */
package com.jalvera.doctor.phone.utils;

import com.jalvera.doctor.phone.bean.InquiryOrderDetailBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;

/**
 * 转换问诊相关的实体类
 */

public class InquiryOrderConverter {
    /**
     * A null orderDetail throws on its first getter.
     */
    public static InquiryOrderInfo fromDetailBean(InquiryOrderDetailBean orderDetail) {
        InquiryOrderInfo orderInfo = new InquiryOrderInfo();
        orderInfo.setChiefComplaint(orderDetail.getChiefComplaint());
        orderInfo.setPatientDesc(orderDetail.getPatientDesc());
        orderInfo.setPatientName(orderDetail.getPatientName());
        orderInfo.setSex(orderDetail.getSex());
        // Age is stored as text through String.valueOf.
        orderInfo.setAge(String.valueOf(orderDetail.getAge()));
        orderInfo.setOrderNo(orderDetail.getOrderNo());
        orderInfo.setPatientId(orderDetail.getPatientId());
        // The patient's IM id is what fills imId.
        orderInfo.setImId(orderDetail.getPatientImId());
        orderInfo.setImList(orderDetail.getImList());
        orderInfo.setPrescriptionIsNeed(orderDetail.getPrescriptionIsNeed());
        orderInfo.setInquiryType(orderDetail.getInquiryType());
        orderInfo.setInquiryTypeName(orderDetail.getInquiryTypeName());
        orderInfo.setChiefComplaint(orderDetail.getChiefComplaint());
        // The IM start time is the send time of the first message in the list. A null or empty
        // list leaves it unset.
        if (orderInfo.getImList() != null && orderInfo.getImList().size() > 0)
            orderInfo.setImStartTime(orderInfo.getImList().get(0).getSendtime());
        return orderInfo;
    }

    public static InquiryOrderInfo fromQueueItem(QueueDataBean.QueueListBean orderInQueue) {
        InquiryOrderInfo orderInfo = new InquiryOrderInfo();
        // The queue entry's patient description fills the chief complaint, and its back reason
        // becomes the reason.
        orderInfo.setChiefComplaint(orderInQueue.getPatientDesc());
        orderInfo.setPatientName(orderInQueue.getPatientName());
        orderInfo.setSex(orderInQueue.getSex());
        orderInfo.setAge(String.valueOf(orderInQueue.getAge()));
        orderInfo.setOrderNo(orderInQueue.getOrderNo());
        orderInfo.setPatientId(orderInQueue.getPatientId());
        orderInfo.setReason(orderInQueue.getBackReason());
        return orderInfo;
    }
}
