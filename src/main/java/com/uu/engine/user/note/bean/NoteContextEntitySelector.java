/*
 * Picks the concrete context-entity class for a JSON object from its integer "code" field. This
 * lets a note's mixed context array be read back into the right subclasses.
 */
package com.uu.engine.user.note.bean;

import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteContextEntitySelector implements JsonClassSelector{

	@SuppressWarnings("rawtypes") 
	@Override
	public Class select(JSONObject jsonObject, Object oringinalObject,
			String propertyName) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class select(JSONObject jsonObject) {
		
		// A missing or non-integer "code" makes getInt throw JSONException, whose stack trace is
		// printed. Both that case and an unmatched code such as 5 fall through to the
		// unknown-entity class.
		try {
			int code = jsonObject.getInt("code");
			switch (code) {
			case NoteContextEntity.CODE_PICTURE:
				return NotePictureContextEntity.class;
			case NoteContextEntity.CODE_TEXT:
				return NoteTextContextEntity.class;
			case NoteContextEntity.CODE_AUDIO:
				return NoteAudioContextEntity.class;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return NoteUnKnownContextEntity.class;
	}

}
