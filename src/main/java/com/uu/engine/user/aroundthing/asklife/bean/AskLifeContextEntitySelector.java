/*
 * Picks the class that a content item's JSON object is read into, by its integer "code" field. The
 * picture and text codes map to their own classes; any other value, or a missing code read as -1,
 * maps to the unknown type.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONObject;

/**
 * 按 "code" 选内容项的类型；不认识的（或没有code的）存为 AskLifeUnKnownContextEntity
 */
public class AskLifeContextEntitySelector implements JsonClassSelector {

	@Override
	public Class select(JSONObject object) {
		switch (object.optInt("code", -1)) {
		case AskLiftContextEntity.CODE_PICTURE:
			return AskLifePictureContextEntity.class;
		case AskLiftContextEntity.CODE_TEXT:
			return AskLifeTextContextEntity.class;
		default:
			return AskLifeUnKnownContextEntity.class;
		}
	}

	@Override
	public Class select(JSONObject object, Object parent, String context) {
		return null;
	}
}
