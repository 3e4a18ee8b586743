/*
 * Records which of four areas (IM, SNS, AskLife, Mood) have an update, as booleans mapped to JSON
 * keys that keep the is prefix.
 */
package com.uu.engine.user.pull.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class PushUpdateInfo extends JSONable implements Cloneable {

	/**
	 * Each flag starts false, so a fresh instance reports no updates.
	 */
	private boolean isIMUpdate=false;
	private boolean isSNSUpdate=false;
	private boolean isAskLifeUpdate=false;
	private boolean isMoodUpdate=false;
	@JSON(name="isIMUpdate")
	public boolean isIMUpdate() {
		return isIMUpdate;
	}
	@JSON(name="isIMUpdate")
	public void setIMUpdate(boolean isIMUpdate) {
		this.isIMUpdate = isIMUpdate;
	}
	@JSON(name="isSNSUpdate")
	public boolean isSNSUpdate() {
		return isSNSUpdate;
	}
	@JSON(name="isSNSUpdate")
	public void setSNSUpdate(boolean isSNSUpdate) {
		this.isSNSUpdate = isSNSUpdate;
	}
	@JSON(name="isAskLifeUpdate")
	public boolean isAskLifeUpdate() {
		return isAskLifeUpdate;
	}
	@JSON(name="isAskLifeUpdate")
	public void setAskLifeUpdate(boolean isAskLifeUpdate) {
		this.isAskLifeUpdate = isAskLifeUpdate;
	}
	@JSON(name="isMoodUpdate")
	public boolean isMoodUpdate() {
		return isMoodUpdate;
	}
	@JSON(name="isMoodUpdate")
	public void setMoodUpdate(boolean isMoodUpdate) {
		this.isMoodUpdate = isMoodUpdate;
	}
	
	/**
	 * super.clone makes a field-by-field copy, which is fully independent here because every field
	 * is a primitive boolean. Implementing Cloneable keeps that call from throwing
	 * CloneNotSupportedException. The method stays protected.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	
}
