/*
 * Serializable record of a station entry with String fields and a list of BeanFoodShop merchants,
 * read and written only through getters and setters.
 */
package com.melrinia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanStationFood implements Serializable{
	
	private String bookingState;
	private String deptureDate;
	private String deptureTime;
	/**
	 * secret and secretMd5 are set independently; nothing here derives one from the other, so they
	 * can disagree.
	 */
	private String secret;
	private String secretMd5;
	private String stationCode;
	private String stationName;
	
	/**
	 * Starts as an empty ArrayList, so getMerchantList is non-null until setMerchantList(null) is
	 * called.
	 */
	private ArrayList<BeanFoodShop> merchantList = new ArrayList<>();
	
	


	public ArrayList<BeanFoodShop> getMerchantList() {
		return merchantList;
	}

	/**
	 * Replaces the list with the caller's reference rather than copying it; changes the caller
	 * makes later show through getMerchantList.
	 */
	public void setMerchantList(ArrayList<BeanFoodShop> merchantList) {
		this.merchantList = merchantList;
	}

	public String getBookingState() {
		return bookingState;
	}

	public void setBookingState(String bookingState) {
		this.bookingState = bookingState;
	}

	public String getDeptureDate() {
		return deptureDate;
	}

	public void setDeptureDate(String deptureDate) {
		this.deptureDate = deptureDate;
	}

	public String getDeptureTime() {
		return deptureTime;
	}

	public void setDeptureTime(String deptureTime) {
		this.deptureTime = deptureTime;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getSecretMd5() {
		return secretMd5;
	}

	public void setSecretMd5(String secretMd5) {
		this.secretMd5 = secretMd5;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	

}
