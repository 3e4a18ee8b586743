package com.uu.uunavi.biz.bo;

import java.io.Serializable;

/**
 * Holds one traffic violation record. Plate, time and place are strings, and the penalty score and
 * fine amount are ints. Reason, handling status, legal number and agency also appear, but these
 * four have setters only, so they can be written but not read back through this class. Score and
 * fine amount stay 0 until set.
 */
public class ViolationDataBo implements Serializable{
	private String plateNumber;
	private String time;
	private String place;
	private int score;
	private int fineAmount; 
	private String reason;
	private String handleStatus;
	private String legalNum;
	private String agency;

	public final String getPlateNumber() {
		return plateNumber;
	}

	public final void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getPlace() {
		return place;
	}

	public final void setPlace(String place) {
		this.place = place;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setHandleStatus(String handleStatus) {
		this.handleStatus = handleStatus;
	}

	public final void setLegalNum(String legalNum) {
		this.legalNum = legalNum;
	}
	public final void setAgency(String agency) {
		this.agency = agency;
	}
	public final int getFineAmount() {
		return fineAmount;
	}

	public final void setFineAmount(int fineAmount) {
		this.fineAmount = fineAmount;
	}


}
