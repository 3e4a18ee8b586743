/*
 * Maps a balloon context entity's JSON object to the class it is read into, keyed on its integer
 * "code": 2 gives the text entity, 3 the audio entity, and any other value or a missing or
 * non-integer code gives the unknown entity class.
 */
package com.uu.engine.user.explore.balloon.bean.selector;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonUnKnownContextEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class BalloonContextEntitySelector implements JsonClassSelector {

	@Override
	public Class select(JSONObject jsonObject) {
		try {
			switch (jsonObject.getInt("code")) {
				case 2:
					return BalloonContextEntityText.class;
				case 3:
					return BalloonContextEntityAudio.class;
				default:
					return BalloonUnKnownContextEntity.class;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BalloonUnKnownContextEntity.class;
	}

	@Override
	public Class select(JSONObject jsonobject, Object obj, String s) {
		// This three-argument form makes no choice and returns null.
		return null;
	}

}
