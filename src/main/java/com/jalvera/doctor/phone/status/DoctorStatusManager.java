package com.jalvera.doctor.phone.status;

import com.jalvera.doctor.phone.utils.AppPreferences;

/**
 * The doctor's state for this process, shared by every screen: the receiving status ("0" resting
 * or stopped, "1"/"2" receiving, "3" paused; never null), the waiting counts from the last queue
 * load, the busy flag during a video inquiry and the status-changed flag of the prescription
 * screen.
 * <p>
 * Some callers use other names for the same value: getDoctorStatus/setDoctorStatus are the
 * status, getCount is the queue count, setImageCount/getTextCount are the picture-and-text count.
 */
public class DoctorStatusManager {

    private static DoctorStatusManager instance;

    private String status = "0";
    private int queueCount;
    private int textCount;
    private int videoCount;
    private boolean available = true;
    private boolean statusChanged;

    public static DoctorStatusManager getInstance() {
        if (instance == null) {
            synchronized (DoctorStatusManager.class) {
                if (instance == null) {
                    instance = new DoctorStatusManager();
                }
            }
        }
        return instance;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A null status is ignored, so getStatus never returns null.
     */
    public void setStatus(String status) {
        if (status != null) {
            this.status = status;
        }
    }

    public String getDoctorStatus() {
        return getStatus();
    }

    public void setDoctorStatus(String status) {
        setStatus(status);
    }

    public int getQueueCount() {
        return queueCount;
    }

    public void setQueueCount(int queueCount) {
        this.queueCount = queueCount;
    }

    public int getCount() {
        return getQueueCount();
    }

    public int getTextCount() {
        return textCount;
    }

    public void setImageCount(int imageCount) {
        this.textCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * False while the doctor is busy in a video inquiry.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setStatusChanged(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }

    /**
     * Logged in once LoginActivity has cleared "need_login_app"; logging out sets it again.
     */
    public boolean isLoggedIn() {
        return !AppPreferences.getBooleanOrDefault("need_login_app", true);
    }
}
