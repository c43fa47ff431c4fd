/*
 * Stores the logged-in doctor's profile in AppPreferences under keys prefixed dt_. saveDoctor
 * writes every field of a DoctorBean.Doctor plus the login phone, and each getter reads one key
 * back, giving an empty string when it was never written. The object caches nothing, so every call
 * reads storage and a later saveDoctor is seen at once. Each key string appears twice, once in
 * saveDoctor and once in its getter, and the two must match exactly.
 */
package com.jalvera.doctor.phone.consult;

import com.jalvera.doctor.phone.bean.DoctorBean;
import com.jalvera.doctor.phone.utils.AppPreferences;

public class DoctorPrefs {

    private static DoctorPrefs instance;

    /**
     * Same double-checked lazy singleton as DialogHelper; the object itself holds no data.
     */
    public static DoctorPrefs getInstance() {
        if (instance == null ) {
            synchronized(DoctorPrefs.class) {
                if (instance == null) {
                    instance = new DoctorPrefs();
                }
            }
        }

        return instance;
    }

    /**
     * doctor must be non-null. phone is stored as the caller passes it, not taken from doctor.
     * Each call rewrites all 26 keys, so saving a new doctor replaces the previous profile field
     * by field.
     */
    public void saveDoctor(String phone,DoctorBean.Doctor doctor) {
        AppPreferences.putString("dt_token", doctor.getToken());
        AppPreferences.putString("dt_phone", phone);
        AppPreferences.putString("dt_CustomerId", doctor.getCustomerId());
        AppPreferences.putString("dt_DoctorName", doctor.getDoctorName());
        AppPreferences.putString("dt_ImNo", doctor.getImNo());
        AppPreferences.putString("dt_ImToken", doctor.getImToken());
        AppPreferences.putString("dt_HospitalName", doctor.getHospitalName());
        AppPreferences.putString("dt_HospitalId", doctor.getHospitalId());
        AppPreferences.putString("dt_PersonalGood", doctor.getPersonalGood());
        AppPreferences.putString("dt_Sex", doctor.getSex());
        AppPreferences.putString("dt_BirthDate", doctor.getBirthDate());
        AppPreferences.putString("dt_HeadImageUrl", doctor.getHeadImageUrl());
        AppPreferences.putString("dt_QualificationNo", doctor.getQualificationNo());
        AppPreferences.putString("dt_PracticeNo", doctor.getPracticeNo());
        AppPreferences.putString("dt_IdNo", doctor.getIdNo());
        AppPreferences.putString("dt_ProvinceName", doctor.getProvinceName());
        AppPreferences.putString("dt_CityName", doctor.getCityName());
        AppPreferences.putString("dt_TitleName", doctor.getTitleName());
        AppPreferences.putString("dt_Description", doctor.getDescription());
        AppPreferences.putString("dt_DeptName", doctor.getDeptName());
        AppPreferences.putString("dt_DeptId", doctor.getDeptId());
        AppPreferences.putString("dt_ValidDate", doctor.getValidDate());
        AppPreferences.putString("dt_CertificateStatus", doctor.getCertificateStatus());
        AppPreferences.putString("dt_Adress", doctor.getAdress());
        AppPreferences.putString("dt_PostCode", doctor.getPostCode());
        AppPreferences.putString("dt_WorkUnit", doctor.getWorkUnit());
    }

    /**
     * Returns an empty string, never this method's null, when nothing is stored, so callers
     * compare against empty rather than null.
     */
    public String getToken() {
        return AppPreferences.getStringOrDefault("dt_token", "");
    }

    public String getPhone() {
        return AppPreferences.getStringOrDefault("dt_phone", "");
    }
    /**
     * DialogHelper passes this id to every InquiryRepository call; before any saveDoctor it is an
     * empty string.
     */
    public String getCustomerId() {
        return AppPreferences.getStringOrDefault("dt_CustomerId", "");
    }


    /**
     * InquirySession reads this name when it fills the greeting draft.
     */
    public String getDoctorName() {
        return AppPreferences.getStringOrDefault("dt_DoctorName", "");
    }

    public String getImNo() {
        return AppPreferences.getStringOrDefault("dt_ImNo", "");
    }

    public String getImToken() {
        return AppPreferences.getStringOrDefault("dt_ImToken", "");
    }

    public String getHospitalName() {
        return AppPreferences.getStringOrDefault("dt_HospitalName", "");
    }

    public String getPersonalGood() {
        return AppPreferences.getStringOrDefault("dt_PersonalGood", "");
    }

    public String getSex() {
        return AppPreferences.getStringOrDefault("dt_Sex", "");
    }

    public String getHeadImageUrl() {
        return AppPreferences.getStringOrDefault("dt_HeadImageUrl", "");
    }

    public String getIdNo() {
        return AppPreferences.getStringOrDefault("dt_IdNo", "");
    }

    public String getProvinceName() {
        return AppPreferences.getStringOrDefault("dt_ProvinceName", "");
    }

    public String getCityName() {
        return AppPreferences.getStringOrDefault("dt_CityName", "");
    }

    public String getTitleName() {
        return AppPreferences.getStringOrDefault("dt_TitleName", "");
    }

    public String getDescription() {
        return AppPreferences.getStringOrDefault("dt_Description", "");
    }

    public String getDeptName() {
        return AppPreferences.getStringOrDefault("dt_DeptName", "");
    }

    public String getCertificateStatus() {
        return AppPreferences.getStringOrDefault("dt_CertificateStatus", "");
    }

    /**
     * Reads the dt_Adress key exactly as saveDoctor spells it. The method name differs from the
     * key, so the key string must be changed in both places together.
     */
    public String getAddress() {
        return AppPreferences.getStringOrDefault("dt_Adress", "");
    }

    public String getPostCode() {
        return AppPreferences.getStringOrDefault("dt_PostCode", "");
    }
}
