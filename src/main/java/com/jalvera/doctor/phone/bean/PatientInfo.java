/*
 * Holds the patient details entered when prescribing: name, sex, age and phone number, all as
 * plain strings. It has an empty constructor and a four-argument one, plus getters and setters,
 * and implements Serializable so an instance can go through Java serialization.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;

/**
 * 开药时的信息
 */
public class PatientInfo implements Serializable {
    private String patientName;//姓名
    private String patientSex;//性别
    /**
     * Age is kept as text, not a number, so no range or format check is applied.
     */
    private String patientAge;//年龄
    private String patientPhone;//手机号码

    /**
     * Leaves every field null until the setters fill them.
     */
    public PatientInfo(){

    }

    /**
     * Arguments run name, sex, age, phone. All four are strings, so swapping two still compiles.
     */
    public PatientInfo(String patientName, String patientSex, String patientAge, String patientPhone) {
        this.patientName = patientName;
        this.patientSex = patientSex;
        this.patientAge = patientAge;
        this.patientPhone = patientPhone;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }
}
