/*
 * Static shortcuts that pass each call unchanged to the VoiceStore singleton, so every call from
 * here reaches that one instance.
 */
package com.uu.uunavi.biz.feedback;

public class VoiceStoreHelper {
    /**
     * Read once when this class is initialized; a later change to VoiceStore.instance does not
     * reach this field.
     */
    public static VoiceStore store = VoiceStore.getInstance();

    public static String saveVoice(byte[] bts) {
        return store.saveVoice(bts);
    }

    public static String saveImage(byte[] bts) {
        return store.saveImage(bts);
    }

    public static String saveImageAlt(byte[] bts) {
        return store.saveImageAlt(bts);
    }

    public static void setInputMode(int mode) {
        store.setInputMode(mode);
    }

    public static int getInputMode() {
        return store.getInputMode();
    }

    public static void setShowTime(long time) {
        store.setShowTime(time);
    }

    public static long getShowTime() {
        return store.getShowTime();
    }

    public static boolean hasStorageDirs() {
        return store.hasStorageDirs();
    }

    public static boolean deleteFile(String filePath) {
        return store.deleteFile(filePath);
    }
}
