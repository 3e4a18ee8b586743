/*
 * Gson-mapped record of one parking session: its id, whether it is paid, the lot name, a prepaid
 * duration and a charge type.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

public class ParkingRecord {

	@SerializedName("parking_record_id")
	private String recordId;
	@SerializedName("is_paid")
	private boolean paid;
	@SerializedName("parking_name")
	private String parkingName;
	@SerializedName("prepay_duration")
	private int prepayDuration;
	/**
	 * Stays -1 when the JSON has no charge_type, which keeps it distinct from an explicit 0.
	 */
	@SerializedName("charge_type")
	private int chargeType = -1;

	public int getChargeType() {
		return chargeType;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getParkingName() {
		return parkingName;
	}

	public int getPrepayDuration() {
		return prepayDuration;
	}

	public String getRecordId() {
		return recordId;
	}
}
