/*
 * Serves as the fallback entity the selector returns for missing or unrecognised codes. It keeps
 * its data as a raw JSONObject under a fixed JSON key.
 */
package com.uu.engine.user.note.bean;

import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

public class NoteUnKnownContextEntity extends NoteContextEntity {

	private JSONObject unknownInfo;

	@JSON(name="name_unknown_data_type_by_pro")
	public JSONObject getUnknownInfo() {
		return unknownInfo;
	}

	@JSON(name="name_unknown_data_type_by_pro")
	public void setUnknownInfo(JSONObject unknownInfo) {
		this.unknownInfo = unknownInfo;
	}
}
