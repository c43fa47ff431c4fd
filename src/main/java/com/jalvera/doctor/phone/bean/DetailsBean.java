/*
 * Pairs a doctor status string with a list of inquiry order details; both stay null until set.
 */
package com.jalvera.doctor.phone.bean;

import java.util.List;

public class DetailsBean {

	private String doctorStatus;
	
	private List<InquiryOrderDetailBean> orderList;


	public String getDoctorStatus() {
		return doctorStatus;
	}


	public List<InquiryOrderDetailBean> getOrderList() {
		return orderList;
	}

	public void setDoctorStatus(String doctorStatus) {
		this.doctorStatus = doctorStatus;
	}


	/**
	 * Keeps the caller's list itself, so later changes to it show through getOrderList.
	 */
	public void setOrderList(List<InquiryOrderDetailBean> orderList) {
		this.orderList = orderList;
	}

}
