/*
 * Carries a login made of account, token and an optional app key. It can be passed either as an
 * Android Parcel or through Java serialization.
 */
package com.jalvera.doctor.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class IMLoginInfo implements Parcelable, Serializable {

    private String account;
    private String token;
    private String appKey;


    /**
     * Reads the three strings in the same order that writeToParcel writes them, so changing only
     * one of the two orders would swap values. The account read here is not lowercased again.
     */
    protected IMLoginInfo(Parcel in) {
        account = in.readString();
        token = in.readString();
        appKey = in.readString();
    }

    public static final Creator<IMLoginInfo> CREATOR = new Creator<IMLoginInfo>() {
        @Override
        public IMLoginInfo createFromParcel(Parcel in) {
            return new IMLoginInfo(in);
        }

        @Override
        public IMLoginInfo[] newArray(int size) {
            return new IMLoginInfo[size];
        }
    };

    public IMLoginInfo(String account, String token) {
        // Lowercases the account with the default locale, so "AbC" becomes "abc"; a null account
        // stays null.
        this.account = account == null ? null : account.toLowerCase();
        this.token = token;
    }

    public IMLoginInfo(String account, String token, String appKey) {
        // Delegates to the two-argument constructor so the account is lowercased the same way,
        // then sets appKey, which otherwise stays null.
        this(account, token);
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * True only when account and token are both non-null and non-empty. appKey is not checked, so
     * new IMLoginInfo("abc", "t") counts as valid.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(token);
        dest.writeString(appKey);
    }
}
