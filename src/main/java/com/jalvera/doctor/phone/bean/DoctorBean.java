/*
 * Wraps one doctor profile in a response type that extends RootPojo. The outer bean adds only the
 * data field, and the inner Doctor class carries twenty-five text fields, each with a plain getter
 * and setter. Nothing is parsed or validated, so dates, status values and identifiers stay as raw
 * strings and are null until set.
 */
package com.jalvera.doctor.phone.bean;

public class DoctorBean extends RootPojo {

	/**
	 * Null until setData is called, so callers should check getData before reading any profile
	 * field.
	 */
	Doctor data;

	public Doctor getData() {
		return data;
	}

	public void setData(Doctor data) {
		this.data = data;
	}

	/**
	 * Doctor is a non-static inner class, so each instance holds a hidden reference to an
	 * enclosing DoctorBean. Code outside the bean can only create one through an existing
	 * DoctorBean, as bean.new Doctor().
	 */
	public class Doctor{

		/**
		 * Fields have package access, so code in this package can assign them directly without the
		 * setters. The field name adress is spelled as shown, and its getter and setter use the
		 * same spelling.
		 */
		String adress;
		String birthDate;
		String certificateStatus;
		String cityName;
		String customerId;
		String deptId;
		String deptName;
		String description;
		String doctorName;
		String headImageUrl;
		String hospitalId;
		String hospitalName;
		String idNo;
		String imNo;
		String imToken;
		String personalGood;
		String postCode;
		String practiceNo;
		String provinceName;
		String qualificationNo;
		String sex;
		String titleName;
		/**
		 * token is returned unchanged by getToken, and no expiry or format is checked here. Values
		 * such as validDate and certificateStatus have to be interpreted by the caller.
		 */
		String token;
		/**
		 * validDate is held as text, so comparing it with a date means parsing it first from its
		 * stored format.
		 */
		String validDate;
		String workUnit;

		 public String getAdress() {
			 return adress;
		 }

		 public String getBirthDate() {
			 return birthDate;
		 }

		 public String getCertificateStatus() {
			 return certificateStatus;
		 }

		 public String getCityName() {
			 return cityName;
		 }

		 public String getCustomerId() {
			 return customerId;
		 }

		 public String getDeptId() {
			 return deptId;
		 }

		 public String getDeptName() {
			 return deptName;
		 }

		 public String getDescription() {
			 return description;
		 }

		 public String getDoctorName() {
			 return doctorName;
		 }

		 public String getHeadImageUrl() {
			 return headImageUrl;
		 }

		 public String getHospitalId() {
			 return hospitalId;
		 }

		 public String getHospitalName() {
			 return hospitalName;
		 }

		 public String getIdNo() {
			 return idNo;
		 }

		 public String getImNo() {
			 return imNo;
		 }

		 public String getImToken() {
			 return imToken;
		 }

		 public String getPersonalGood() {
			 return personalGood;
		 }

		 public String getPostCode() {
			 return postCode;
		 }

		 public String getPracticeNo() {
			 return practiceNo;
		 }

		 public String getProvinceName() {
			 return provinceName;
		 }

		 public String getQualificationNo() {
			 return qualificationNo;
		 }

		 public String getSex() {
			 return sex;
		 }

		 public String getTitleName() {
			 return titleName;
		 }

		 public String getToken() {
			 return token;
		 }

		 public String getValidDate() {
			 return validDate;
		 }

		 public String getWorkUnit() {
			 return workUnit;
		 }

		 public void setAdress(String adress) {
			 this.adress = adress;
		 }

		 public void setBirthDate(String birthDate) {
			 this.birthDate = birthDate;
		 }

		 public void setCertificateStatus(String certificateStatus) {
			 this.certificateStatus = certificateStatus;
		 }

		 public void setCityName(String cityName) {
			 this.cityName = cityName;
		 }

		 public void setCustomerId(String customerId) {
			 this.customerId = customerId;
		 }

		 public void setDeptId(String deptId) {
			 this.deptId = deptId;
		 }

		 public void setDeptName(String deptName) {
			 this.deptName = deptName;
		 }

		 public void setDescription(String description) {
			 this.description = description;
		 }

		 public void setDoctorName(String doctorName) {
			 this.doctorName = doctorName;
		 }

		 public void setHeadImageUrl(String headImageUrl) {
			 this.headImageUrl = headImageUrl;
		 }

		 public void setHospitalId(String hospitalId) {
			 this.hospitalId = hospitalId;
		 }

		 public void setHospitalName(String hospitalName) {
			 this.hospitalName = hospitalName;
		 }

		 public void setIdNo(String idNo) {
			 this.idNo = idNo;
		 }

		 public void setImNo(String imNo) {
			 this.imNo = imNo;
		 }

		 public void setImToken(String imToken) {
			 this.imToken = imToken;
		 }

		 public void setPersonalGood(String personalGood) {
			 this.personalGood = personalGood;
		 }

		 public void setPostCode(String postCode) {
			 this.postCode = postCode;
		 }

		 public void setPracticeNo(String practiceNo) {
			 this.practiceNo = practiceNo;
		 }

		 public void setProvinceName(String provinceName) {
			 this.provinceName = provinceName;
		 }

		 public void setQualificationNo(String qualificationNo) {
			 this.qualificationNo = qualificationNo;
		 }

		 public void setSex(String sex) {
			 this.sex = sex;
		 }

		 public void setTitleName(String titleName) {
			 this.titleName = titleName;
		 }

		 public void setToken(String token) {
			 this.token = token;
		 }

		 public void setValidDate(String validDate) {
			 this.validDate = validDate;
		 }

		 public void setWorkUnit(String workUnit) {
			 this.workUnit = workUnit;
		 }
	 }
}
