/*
 * Pairs a map point with an address string; the fields have no setters, and the class can be
 * passed between Android components as a Parcelable.
 */
package com.uu.uunavi.ui.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class RecordCarInfo implements Parcelable{
	private LatLonPoint point;
	private String address;

	public RecordCarInfo(LatLonPoint point, String address) {
		this.point = point;
		this.address = address;
	}


	public LatLonPoint getPoint() {
		return point;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The address is written first and the point second; the Parcel constructor must read them
		// in that same order, or the values misalign.
		dest.writeString(address);
		dest.writeParcelable(point,flags);
	}

	protected RecordCarInfo(Parcel in) {
		this.address = in.readString();
		// The point is read with LatLonPoint's class loader so its type can be rebuilt from the
		// parcel.
		this.point = in.readParcelable(LatLonPoint.class.getClassLoader());
	}

	public static final Creator<RecordCarInfo> CREATOR = new Creator<RecordCarInfo>() {
		@Override
		public RecordCarInfo createFromParcel(Parcel source) {
			return new RecordCarInfo(source);
		}

		@Override
		public RecordCarInfo[] newArray(int size) {
			return new RecordCarInfo[size];
		}
	};
}
