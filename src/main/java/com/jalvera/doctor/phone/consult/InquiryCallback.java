/*
 * Receives the results of InquiryRepository's queue, detail, status and order-accept requests; a
 * method runs only when a callback has been set on the repository.
 */
package com.jalvera.doctor.phone.consult;

import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;

public interface InquiryCallback {
    void onQueueLoaded(boolean success, QueueDataBean queueDataBean);

    void onDetailsLoaded(DetailsBean detailsBean);

    void onStatusChanged(String doctorStatus);

    void onError(String error);

    void onOrderAccepted(InquiryOrderInfo orderInfo);

    void onAcceptFailed();
}
