/*
 * Copies fields from a JSON object held in a PlaceRecord's parent name into a FeedbackMessage,
 * with one method per message kind. Each method parses the string, casts its first value to a
 * JSONObject and sets only the fields whose keys are present, so the others keep their earlier
 * values. Any failure, such as a malformed string, a value that is not an object, or a key of the
 * wrong type, is caught and printed, and fields set before the failure stay set.
 */
package com.uu.uunavi.ui.viewmodel;

import com.uu.uunavi.biz.search.model.FeedbackMessage;
import com.uu.uunavi.biz.search.model.PlaceRecord;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ItemJsonParser {
	public void parseText(PlaceRecord item, FeedbackMessage message) {
		try {
			// nextValue reads only the first JSON value and ignores text after it; if that value
			// is a plain string or an array, the cast throws ClassCastException, which the catch
			// below handles.
			JSONTokener jsonParser = new JSONTokener(item.getParentName());
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if (jsonobj.has("text")) {
				message.text = jsonobj.getString("text");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parseLocation(PlaceRecord item, FeedbackMessage message) {
		try {
			JSONTokener jsonParser = new JSONTokener(item.getParentName());
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if (jsonobj.has("lon")) {
				// Degrees are multiplied by 2560 × 3600 = 9,216,000 and truncated toward zero to a
				// long; for example, 116.5 becomes 1,073,664,000.
				message.longitude = (long) (jsonobj.getDouble("lon") * 2560.0 * 3600.0);
			}
			if (jsonobj.has("lat")) {
				message.latitude = (long) (jsonobj.getDouble("lat") * 2560.0 * 3600.0);
			}
			// Unlike the coordinates, a missing addr or name is reset to an empty string, so an
			// earlier value does not survive; if reading lon or lat throws first, neither is
			// touched.
			if (jsonobj.has("addr")) {
				message.address = jsonobj.getString("addr");
			} else {
				message.address = "";
			}
			if (jsonobj.has("name")) {
				message.name = jsonobj.getString("name");
			} else {
				message.name = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the six local and server image paths, with local_small going into imagePath.
	 */
	public void parseImages(PlaceRecord item, FeedbackMessage message) {
		try {
			JSONTokener jsonParser = new JSONTokener(item.getParentName());
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if (jsonobj.has("local_small")) {
				message.imagePath = jsonobj.getString("local_small");
			}
			if (jsonobj.has("local_big")) {
				message.localBig = jsonobj.getString("local_big");
			}
			if (jsonobj.has("local_source")) {
				message.localSource = jsonobj.getString("local_source");
			}
			if (jsonobj.has("server_small")) {
				message.serverSmall = jsonobj.getString("server_small");
			}
			if (jsonobj.has("server_big")) {
				message.serverBig = jsonobj.getString("server_big");
			}
			if (jsonobj.has("server_source")) {
				message.serverSource = jsonobj.getString("server_source");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the same image keys as parseImages, then local_audio, server_audio and audio_len; if
	 * audio_len is not numeric, getInt throws after the earlier fields are already set.
	 */
	public void parseAudioImages(PlaceRecord item, FeedbackMessage message) {
		try {
			JSONTokener jsonParser = new JSONTokener(item.getParentName());
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if (jsonobj.has("local_small")) {
				message.imagePath = jsonobj.getString("local_small");
			}
			if (jsonobj.has("local_big")) {
				message.localBig = jsonobj.getString("local_big");
			}
			if (jsonobj.has("local_source")) {
				message.localSource = jsonobj.getString("local_source");
			}
			if (jsonobj.has("server_small")) {
				message.serverSmall = jsonobj.getString("server_small");
			}
			if (jsonobj.has("server_big")) {
				message.serverBig = jsonobj.getString("server_big");
			}
			if (jsonobj.has("server_source")) {
				message.serverSource = jsonobj.getString("server_source");
			}
			if (jsonobj.has("local_audio")) {
				message.audioUrl = jsonobj.getString("local_audio");
			}
			if (jsonobj.has("server_audio")) {
				message.serverAudio = jsonobj.getString("server_audio");
			}
			if (jsonobj.has("audio_len")) {
				message.voiceLength = jsonobj.getInt("audio_len");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the same image keys as parseImages, then the text key that parseText reads.
	 */
	public void parseTextImages(PlaceRecord item, FeedbackMessage message) {
		try {
			JSONTokener jsonParser = new JSONTokener(item.getParentName());
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if (jsonobj.has("local_small")) {
				message.imagePath = jsonobj.getString("local_small");
			}
			if (jsonobj.has("local_big")) {
				message.localBig = jsonobj.getString("local_big");
			}
			if (jsonobj.has("local_source")) {
				message.localSource = jsonobj.getString("local_source");
			}
			if (jsonobj.has("server_small")) {
				message.serverSmall = jsonobj.getString("server_small");
			}
			if (jsonobj.has("server_big")) {
				message.serverBig = jsonobj.getString("server_big");
			}
			if (jsonobj.has("server_source")) {
				message.serverSource = jsonobj.getString("server_source");
			}
			if (jsonobj.has("text")) {
				message.text = jsonobj.getString("text");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads audio under the shorter keys local, source and len rather than the local_audio,
	 * server_audio and audio_len keys used by parseAudioImages.
	 */
	public void parseAudio(PlaceRecord item, FeedbackMessage message) {
		try {
			JSONTokener jsonParser = new JSONTokener(item.getParentName());
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if (jsonobj.has("local")) {
				message.audioUrl = jsonobj.getString("local");
			}

			if (jsonobj.has("source")) {
				message.serverAudio = jsonobj.getString("source");
			}
			if (jsonobj.has("len")) {
				message.voiceLength = jsonobj.getInt("len");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
