/*
 * Base of the server response classes. It holds five String fields: the timestamp, the error code
 * and its description, the signature and the nonce, each with a getter and setter and no checks.
 * Subclasses such as UpgradeBean add their own data field beside these.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;

/**
 * The server envelope; subclasses add their "data".
 */
public class RootPojo implements Serializable {
    private String timestamp;
    private String errCode;
    private String errDesc;
    private String signature;
    private String nonce;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * errCode is kept as text, so any check against it is a string comparison.
     */
    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
