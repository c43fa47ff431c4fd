/*
 * Holds one drug's source details as eleven text fields with plain getters and setters. Count,
 * unit and usage are strings too, so any arithmetic on drugCount needs parsing first.
 */
package com.jalvera.doctor.phone.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be passed wherever a Serializable is required; every
 * field is a String, which is itself serializable.
 */
public class DrugSourceBean implements Serializable {

	/**
	 * Package access lets code in this package set fields directly and skip the setters; all
	 * fields start as null.
	 */
	String drugApvlNo;
	String drugBarcode;
	/**
	 * drugCount is text, so Integer.parseInt on it throws NumberFormatException for null, empty or
	 * non-numeric values, and callers must guard against that.
	 */
	String drugCount;
	String drugMfrs;
	String drugName;
	String drugProdName;
	String drugSpcf;
	String drugTpId;
	String drugTradeName;
	String drugUnit;
	String drugUse;

	public String getDrugApvlNo() {
		return drugApvlNo;
	}

	public String getDrugBarcode() {
		return drugBarcode;
	}

	public String getDrugCount() {
		return drugCount;
	}

	public String getDrugMfrs() {
		return drugMfrs;
	}

	public String getDrugName() {
		return drugName;
	}

	public String getDrugProdName() {
		return drugProdName;
	}

	public String getDrugSpcf() {
		return drugSpcf;
	}

	public String getDrugTpId() {
		return drugTpId;
	}

	public String getDrugTradeName() {
		return drugTradeName;
	}

	public String getDrugUnit() {
		return drugUnit;
	}

	public String getDrugUse() {
		return drugUse;
	}

	public void setDrugApvlNo(String drugApvlNo) {
		this.drugApvlNo = drugApvlNo;
	}

	public void setDrugBarcode(String drugBarcode) {
		this.drugBarcode = drugBarcode;
	}

	public void setDrugCount(String drugCount) {
		this.drugCount = drugCount;
	}

	public void setDrugMfrs(String drugMfrs) {
		this.drugMfrs = drugMfrs;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public void setDrugProdName(String drugProdName) {
		this.drugProdName = drugProdName;
	}

	public void setDrugSpcf(String drugSpcf) {
		this.drugSpcf = drugSpcf;
	}

	public void setDrugTpId(String drugTpId) {
		this.drugTpId = drugTpId;
	}

	public void setDrugTradeName(String drugTradeName) {
		this.drugTradeName = drugTradeName;
	}

	public void setDrugUnit(String drugUnit) {
		this.drugUnit = drugUnit;
	}

	public void setDrugUse(String drugUse) {
		this.drugUse = drugUse;
	}
}
