/*
 * Stores downloaded voice clips and images as files and keeps a small feedback settings file,
 * reached through a lazily created singleton. The save methods write non-empty byte arrays to a
 * new file with a random name and return its path, or null. The settings are JSON under an
 * "android" object holding verCode, input_mode and show_time. Every getter and setter first calls
 * readSettings, which rewrites the file with defaults whenever it cannot be parsed or its verCode
 * is not 1, so a read can reset stored values. Setters read the whole file, change one key and
 * write it all back.
 */
package com.uu.uunavi.biz.feedback;

import android.content.Context;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class VoiceStore {
    public static VoiceStore instance = null;
    public Context context = BaseApplication.appContext;

    public static VoiceStore getInstance() {
        if (instance == null) {
            instance = new VoiceStore();
        }
        return instance;
    }

    /**
     * Returns null for null or empty input and when getting the audio directory or writing fails;
     * the file gets a random UUID name ending in ".amr".
     */
    public String saveVoice(byte[] bts) {
        String filePath = null;
        if (null != bts && 0 != bts.length) {
            try {
                File file = PathUtil.getAudioDir();
                File targetFile = new File(file, DeviceIdUtil.randomUuid() + ".amr");
                filePath = writeFile(bts, targetFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Works like saveVoice, but writes into the directory from getLdPictureDir and adds no
     * extension.
     */
    public String saveImage(byte[] bts) {
        String filePath = null;
        if (null != bts && 0 != bts.length) {
            try {
                File file = PathUtil.getLdPictureDir();
                File targetFile = new File(file, DeviceIdUtil.randomUuid());
                filePath = writeFile(bts, targetFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * The body matches saveImage line for line.
     */
    public String saveImageAlt(byte[] bts) {
        String filePath = null;
        if (null != bts && 0 != bts.length) {
            try {
                File file = PathUtil.getLdPictureDir();
                File targetFile = new File(file, DeviceIdUtil.randomUuid());
                filePath = writeFile(bts, targetFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    private String writeFile(byte[] data, File destination) {
        String resultPath = null;
        if (null != destination) {
            FileOutputStream fos = null;
            try {
                // An existing file is removed first, so createNewFile can succeed and the write
                // starts empty.
                if (destination.exists()) {
                    SdCardUtils.deletePath(destination.getPath());
                }
                // Data is written only when createNewFile returns true.
                if (destination.createNewFile()) {
                    fos = new FileOutputStream(destination);
                    fos.write(data);
                    fos.flush();
                }
                // the path is handed back even when the file could not be created anew
                resultPath = destination.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the partial file is deleted and null is returned.
                destination.delete();
            } finally {
                // Closed in finally so the stream is released even when write or flush throws.
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultPath;
    }

    public void setInputMode(int mode) {
        String settings = readSettings();
        try {
            JSONObject settingsJson = new JSONObject(settings);
            JSONObject androidJson = settingsJson.getJSONObject("android");
            // put replaces any earlier input_mode before the whole settings object is written
            // back.
            androidJson.put("input_mode", mode);
            FileUtils.writeEncodedFile(PathUtil.getFeedbackSettingFile(), settingsJson.toString());
        } catch (Exception e) {
            // Calling readSettings here rewrites the file with defaults if it is still unreadable,
            // so the next read can be parsed; the new mode is not saved.
            readSettings();
            e.printStackTrace();
        }
    }

    public int getInputMode() {
        String settings = readSettings();
        // 1 matches the default that readSettings writes and is returned when the key or file
        // cannot be read.
        int mode = 1;
        try {
            JSONObject settingsJson = new JSONObject(settings);
            JSONObject androidJson = settingsJson.getJSONObject("android");
            mode = androidJson.getInt("input_mode");
        } catch (Exception e) {
            readSettings();
            e.printStackTrace();
        }
        return mode;
    }

    public void setShowTime(long time) {
        String settings = readSettings();
        try {
            JSONObject settingsJson = new JSONObject(settings);
            JSONObject androidJson = settingsJson.getJSONObject("android");
            androidJson.put("show_time", time);
            FileUtils.writeEncodedFile(PathUtil.getFeedbackSettingFile(), settingsJson.toString());
        } catch (Exception e) {
            readSettings();
            e.printStackTrace();
        }
    }

    public long getShowTime() {
        String settings = readSettings();
        // 0 matches the default show_time that readSettings writes.
        long time = 0L;
        try {
            JSONObject settingsJson = new JSONObject(settings);
            JSONObject androidJson = settingsJson.getJSONObject("android");
            time = androidJson.getLong("show_time");
        } catch (Exception e) {
            readSettings();
            e.printStackTrace();
        }
        return time;
    }

    // Reads the settings file; rewrites it with defaults when it is unreadable or of another version
    protected String readSettings() {
        String settings = null;
        try {
            settings = FileUtils.readDecodedFile(PathUtil.getFeedbackSettingFile());
            JSONObject settingsJson = new JSONObject(settings);
            JSONObject androidJson = settingsJson.getJSONObject("android");
            int version = androidJson.getInt("verCode");
            // Only verCode 1 is accepted; any other value drops every stored key and writes
            // verCode 1, input_mode 1 and show_time 0.
            if (1 != version) {
                settingsJson = new JSONObject("{'android':{}}");
                androidJson = settingsJson.getJSONObject("android");
                androidJson.put("verCode", 1);
                androidJson.put("input_mode", 1);
                androidJson.put("show_time", 0);
                FileUtils.writeEncodedFile(PathUtil.getFeedbackSettingFile(), settingsJson.toString());
                settings = settingsJson.toString();
            }
        } catch (Exception e) {
            // Reached when the file is missing, is not JSON, or lacks "android" or verCode, and
            // the same defaults are written. If this write fails too, settings keeps what the read
            // returned, possibly null, and the callers' parsing then falls into their own catch.
            try {
                JSONObject settingsJson = new JSONObject("{'android':{}}");
                JSONObject androidJson = settingsJson.getJSONObject("android");
                androidJson.put("verCode", 1);
                androidJson.put("input_mode", 1);
                androidJson.put("show_time", 0);
                FileUtils.writeEncodedFile(PathUtil.getFeedbackSettingFile(), settingsJson.toString());
                settings = settingsJson.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return settings;
    }

    public boolean hasStorageDirs() {
        // All three clears run before the results are combined, so one failure skips none of the
        // others; the result is true only when every directory was cleared.
        boolean isWork1 = SdCardUtils.clearDirectory(PathUtil.getAudioDir());
        boolean isWork2 = SdCardUtils.clearDirectory(PathUtil.getHdPictureDir());
        boolean isWork3 = SdCardUtils.clearDirectory(PathUtil.getLdPictureDir());
        return (isWork1 && isWork2 && isWork3);
    }

    public boolean deleteFile(String filePath) {
        boolean result = false;
        try {
            // Exceptions from deletePath are logged and reported as false.
            result = SdCardUtils.deletePath(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
