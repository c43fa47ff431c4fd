/*
 * Request codes for media actions such as capturing video, picking files or images, and previewing
 * images; each of the seven is distinct, from 1 to 7.
 */
package com.jalvera.doctor.phone.chat.constants;

public class RequestCode {
    public final static int CAPTURE_VIDEO = 1;
    public final static int GET_LOCAL_VIDEO = 2;
    public final static int GET_LOCAL_FILE = 3;
    public final static int PICK_IMAGE = 4;
    public final static int PICKER_IMAGE_PREVIEW = 5;
    public final static int PREVIEW_IMAGE_FROM_CAMERA = 6;
    public final static int GET_LOCAL_IMAGE = 7;
}
