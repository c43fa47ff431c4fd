/*
 * Pairs a NetEase NIM RecentContact with the display data for one recent-contact entry: patient
 * name, time, unread count, content, head image, IM id and a recover-order flag. The fields are
 * package-private and set only through setters. Nothing derives them from the RecentContact, so
 * the two can hold different values.
 */
package com.jalvera.doctor.phone.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentMemberBean {
    RecentContact recentContact;
    String patientName;
    /**
     * A long whose unit is not fixed here, defaulting to 0.
     */
    long time;
    /**
     * Defaults to 0 and is stored as given, with no check against negative values.
     */
    int unreadCount;
    String content;
    String headImg;
    String imId;

    /**
     * The field keeps the "is" prefix, while its accessors are isRecoverOrder and setRecoverOrder.
     * It defaults to false.
     */
    boolean isRecoverOrder;

    public String getContent() {
        return content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getImId() {
        return imId;
    }

    public String getPatientName() {
        return patientName;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isRecoverOrder() {
        return isRecoverOrder;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public void setRecoverOrder(boolean recoverOrder) {
        isRecoverOrder = recoverOrder;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
