/*
 * Wraps two counts, history and today, as strings in a type that extends RootPojo; data is null
 * until set.
 */
package com.jalvera.doctor.phone.bean;

public class InquiryNumBean extends RootPojo {

	InquiryNum data;

	public InquiryNum getData() {
		return data;
	}

	public void setData(InquiryNum data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each InquiryNum needs an enclosing InquiryNumBean and is
	 * created as bean.new InquiryNum().
	 */
	public class InquiryNum {
		String historySum;
		String todaySum;

		public String getHistorySum() {
			return historySum;
		}

		public String getTodaySum() {
			return todaySum;
		}

		public void setHistorySum(String historySum) {
			this.historySum = historySum;
		}

		public void setTodaySum(String todaySum) {
			this.todaySum = todaySum;
		}
	}
}
