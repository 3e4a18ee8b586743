/*
 * Fills a FeedbackInfoBo from the JSON object held in a FeedBackBo's contact string, with one
 * static method per contact layout: plain text, a map position, image paths, images with audio,
 * images with text, and audio alone. Each method tokenizes the contact, casts the first value to
 * JSONObject and copies only the keys that are present. Fields for absent keys keep whatever the
 * target already held, except name and address in parsePosition. Any failure, such as malformed
 * JSON, a non-object value or a wrong value type, is printed and swallowed, and the fields
 * assigned before the failure stay in place.
 */
package com.uu.uunavi.ui.vo.feedback;

import com.uu.uunavi.biz.bo.FeedBackBo;
import com.uu.uunavi.biz.bo.FeedbackInfoBo;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Contact格式不同,  有的是文字，有的是多媒体，还有经纬度格式  等等
 * 这里是解析JSON字符串，封装成bo对象的方法。
 *
 */
public class FeedbackVo {

    public static void parseText(FeedBackBo tempFeedBackBo, FeedbackInfoBo feedbackInfoBo){
        try {
            // A contact that is a JSON array or a bare string makes this cast throw
            // ClassCastException, which the catch below swallows like a parse error.
            JSONObject jo = (JSONObject) new JSONTokener(tempFeedBackBo.getContact()).nextValue();
            if(jo.has("text")){
                feedbackInfoBo.text = jo.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parsePosition(FeedBackBo tempFeedBackBo, FeedbackInfoBo feedbackInfoBo){
        try {
            JSONObject jo = (JSONObject) new JSONTokener(tempFeedBackBo.getContact()).nextValue();
            if(jo.has("lon")){
                // Degrees are multiplied by 9,216,000 and truncated toward zero by the long cast;
                // for example, lon 116.5 becomes 1,073,664,000. A non-numeric lon throws here and
                // skips lat, addr and name.
                feedbackInfoBo.longitude = (long)(jo.getDouble("lon") * 2560 * 3600);
            }

            if(jo.has("lat")){
                feedbackInfoBo.latitude = (long)(jo.getDouble("lat") * 2560 * 3600);
            }

            // Unlike the other keys, a missing addr or name resets the field to an empty string
            // rather than leaving the previous value.
            if(jo.has("addr")){
                feedbackInfoBo.address = jo.getString("addr");
            }else{
                feedbackInfoBo.address = "";
            }

            if(jo.has("name")){
                feedbackInfoBo.name = jo.getString("name");
            }else{
                feedbackInfoBo.name = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the three local and three server image paths. parseImagesAndAudio and
     * parseImagesAndText repeat these same six reads, so a key change must be made in all three.
     */
    public static void parseImagePaths(FeedBackBo tempFeedBackBo, FeedbackInfoBo feedbackInfoBo){
        try {
            JSONObject jo = (JSONObject) new JSONTokener(tempFeedBackBo.getContact()).nextValue();
            if(jo.has("local_small")){
                feedbackInfoBo.localSmall = jo.getString("local_small");
            }

            if(jo.has("local_big")){
                feedbackInfoBo.localBig = jo.getString("local_big");
            }
            if(jo.has("local_source")){
                feedbackInfoBo.localSource = jo.getString("local_source");
            }

            if(jo.has("server_small")){
                feedbackInfoBo.serverSmall = jo.getString("server_small");
            }
            if(jo.has("server_big")){
                feedbackInfoBo.serverBig = jo.getString("server_big");
            }
            if(jo.has("server_source")){
                feedbackInfoBo.serverSource = jo.getString("server_source");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseImagesAndAudio(FeedBackBo tempFeedBackBo, FeedbackInfoBo feedbackInfoBo){
        try {
            JSONObject jo = (JSONObject) new JSONTokener(tempFeedBackBo.getContact()).nextValue();
            if(jo.has("local_small")){
                feedbackInfoBo.localSmall = jo.getString("local_small");
            }

            if(jo.has("local_big")){
                feedbackInfoBo.localBig = jo.getString("local_big");
            }
            if(jo.has("local_source")){
                feedbackInfoBo.localSource = jo.getString("local_source");
            }

            if(jo.has("server_small")){
                feedbackInfoBo.serverSmall = jo.getString("server_small");
            }
            if(jo.has("server_big")){
                feedbackInfoBo.serverBig = jo.getString("server_big");
            }
            if(jo.has("server_source")){
                feedbackInfoBo.serverSource = jo.getString("server_source");
            }
            if(jo.has("local_audio")){
                feedbackInfoBo.localAudio = jo.getString("local_audio");
            }

            if(jo.has("server_audio")){
                feedbackInfoBo.serverAudio = jo.getString("server_audio");
            }

            // getInt coerces the value to an int where it can and throws otherwise. Because this
            // is the last key, a failure here loses nothing else.
            if(jo.has("audio_len")){
                feedbackInfoBo.audioLength = jo.getInt("audio_len");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseImagesAndText(FeedBackBo tempFeedBackBo, FeedbackInfoBo feedbackInfoBo){
        try {
            JSONObject jo = (JSONObject) new JSONTokener(tempFeedBackBo.getContact()).nextValue();
            if(jo.has("local_small")){
                feedbackInfoBo.localSmall = jo.getString("local_small");
            }

            if(jo.has("local_big")){
                feedbackInfoBo.localBig = jo.getString("local_big");
            }
            if(jo.has("local_source")){
                feedbackInfoBo.localSource = jo.getString("local_source");
            }

            if(jo.has("server_small")){
                feedbackInfoBo.serverSmall = jo.getString("server_small");
            }
            if(jo.has("server_big")){
                feedbackInfoBo.serverBig = jo.getString("server_big");
            }
            if(jo.has("server_source")){
                feedbackInfoBo.serverSource = jo.getString("server_source");
            }
            if(jo.has("text")){
                feedbackInfoBo.text = jo.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Standalone audio contacts use the shorter keys local, source and len. They map onto the same
     * localAudio, serverAudio and audioLength fields that parseImagesAndAudio fills from
     * local_audio, server_audio and audio_len.
     */
    public static void parseAudio(FeedBackBo tempFeedBackBo, FeedbackInfoBo feedbackInfoBo){
        try {
            JSONObject jo = (JSONObject) new JSONTokener(tempFeedBackBo.getContact()).nextValue();
            if(jo.has("local")){
                feedbackInfoBo.localAudio = jo.getString("local");
            }

            if(jo.has("source")){
                feedbackInfoBo.serverAudio = jo.getString("source");
            }

            if(jo.has("len")){
                feedbackInfoBo.audioLength = jo.getInt("len");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
