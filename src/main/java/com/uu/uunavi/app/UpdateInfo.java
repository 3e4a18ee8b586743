/*
 * Binds JSON of the shape {"update": {"lastUpdateTime": ...}} for Gson: the outer key fills
 * updateRecord and the inner key fills its string.
 */
package com.uu.uunavi.app;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
	@SerializedName("update")
	private UpdateRecord updateRecord;
	
	public UpdateRecord getUpdateRecord() {
		return updateRecord;
	}

	public void setUpdateRecord(UpdateRecord updateRecord) {
		this.updateRecord = updateRecord;
	}

	/**
	 * Static nested, so it is built without an enclosing UpdateInfo.
	 */
	public static class UpdateRecord {
		@SerializedName("lastUpdateTime")
		private String lastUpdateTime;
		
		public String getLastUpdateTime() {
			return lastUpdateTime;
		}
		public void setLastUpdateTime(String lastUpdateTime) {
			this.lastUpdateTime = lastUpdateTime;
		}
		
	}
}
