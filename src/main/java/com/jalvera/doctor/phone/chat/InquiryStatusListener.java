package com.jalvera.doctor.phone.chat;

/**
 * 问诊状态监听（通话）
 */

public interface InquiryStatusListener {
    //问诊状态发生改变
    void onInquiryStatusChanged(int  status);
    //问诊订单取消
    void onOrderCancelled();
}
