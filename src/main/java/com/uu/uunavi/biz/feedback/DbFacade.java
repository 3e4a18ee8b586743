/*
 * Wraps every feedback-store operation in its own open, call and close sequence on one shared
 * FeedbackStore instance, so callers never hold the store open. Methods that change data run only
 * when open reports a writable store, while methods that read also accept a read-only one. When
 * the store cannot be used, each method returns a fixed fallback instead of throwing. That
 * fallback is false, an empty list, -1, -1.0 or null, depending on the return type.
 */
package com.uu.uunavi.biz.feedback;

import com.uu.uunavi.biz.search.model.PlaceRecord;

import java.util.ArrayList;

public class DbFacade {
    // open() yields 2 when the store can be written and 1 when it can only be read
    public static FeedbackStore db = FeedbackStore.getInstance();

    /**
     * Returns what insertFeedback reports, or false without writing when the store is not
     * writable.
     */
    public static boolean insert(PlaceRecord record) {
        boolean success = false;

        if (db.open() == 2) {
            success = db.insertFeedback(record);
        }

        // close runs whatever open returned, including a failed open.
        db.close();

        return success;
    }

    /**
     * Empties the store through deleteAllFeedbacks and returns its result.
     */
    public static boolean isReady() {
        // Like the other methods this one calls close, and a read-only open returns false
        // without deleting anything.
        boolean success = db.open() == 2 ? db.deleteAllFeedbacks() : false;

        db.close();

        return success;
    }

    public static ArrayList<PlaceRecord> getRecords() {
        int result = db.open();
        // This empty list is returned when open gives neither 1 nor 2, so callers get a list,
        // never null.
        ArrayList<PlaceRecord> feedbacks = new ArrayList<PlaceRecord>();

        if (result == 2 || result == 1) {
            feedbacks = db.getRecentFeedbacks();
        }

        db.close();

        return feedbacks;
    }

    public static ArrayList<PlaceRecord> getHistory() {
        int result = db.open();
        ArrayList<PlaceRecord> feedbacks = new ArrayList<PlaceRecord>();

        if (result == 2 || result == 1) {
            feedbacks = db.getUnreadFeedbacks();
        }

        db.close();

        return feedbacks;
    }

    public static boolean updateRecord(String record, String feedback) {
        boolean success = false;

        if (db.open() == 2) {
            success = db.updateContent(record, feedback);
        }

        db.close();

        return success;
    }

    public static boolean clearAll() {
        boolean success = false;

        if (db.open() == 2) {
            success =db.markAllRead();
        }

        db.close();

        return success;
    }

    public static boolean remove(String entry) {
        boolean success = false;

        if (db.open() == 2) {
            success =db.markAudioRead(entry);
        }

        db.close();

        return success;
    }

    public static boolean insertAt(int id, String path) {
        boolean success = false;

        if (db.open() == 2) {
            success =db.updateStatus(id, path);
        }

        db.close();

        return success;
    }

    public static int count() {
        int result = db.open();
        // -1 is returned when open gives neither 1 nor 2, which keeps it apart from a count of 0.
        int c = -1;

        if (result == 1 || result == 2) {
            c =db.countAll();
        }

        db.close();

        return c;
    }

    public static ArrayList<PlaceRecord> queryRange(int start, int pageSize) {
        int result = db.open();
        ArrayList<PlaceRecord> feedbacks = new ArrayList<PlaceRecord>();

        if (result == 2 || result == 1) {
            feedbacks =db.getFeedbackPage(start, pageSize);
        }

        db.close();

        return feedbacks;
    }

    public static PlaceRecord findByName(String record) {
        // Stays null both when the store cannot be opened and when getFeedbackById yields null.
        PlaceRecord feedback = null;
        int result = db.open();

        if (result == 2 || result == 1) {
            feedback = db.getFeedbackById(record);
        }

        db.close();

        return feedback;
    }

    public static double getDistance() {
        int result = db.open();
        // -1.0 is the fallback when the store cannot be read; otherwise getTimestamp's value is
        // passed through.
        double timestamp = -1.0;

        if (result == 1 || result == 2) {
            timestamp = db.getTimestamp();
        }

        db.close();

        return timestamp;
    }

    public static boolean updateDistance(double ts) {
        boolean success = false;

        if (db.open() == 2) {
            success = db.saveTimestamp(ts);
        }

        db.close();

        return success;
    }

    /**
     * Hands both ints to changeStatus only on a writable open.
     */
    public static boolean updateRange(int start, int count) {
        boolean success = false;

        if (db.open() == 2) {
            success = db.changeStatus(start, count);
        }

        db.close();

        return success;
    }

    public static double getDuration() {
        int result = db.open();
        double duration = -1.0;

        if (result == 1 || result == 2) {
            duration = db.getLatestLocalTime();
        }

        db.close();

        return duration;
    }

    /**
     * The ids reach getFeedbacksByType as an array; a call with no arguments passes an empty
     * array.
     */
    public static ArrayList<PlaceRecord> queryByIds(int... feedbackIds) {
        int result = db.open();
        ArrayList<PlaceRecord> feedbacks = new ArrayList<PlaceRecord>();

        if (result == 2 || result == 1) {
            feedbacks = db.getFeedbacksByType(feedbackIds);
        }

        db.close();

        return feedbacks;
    }

    /**
     * Passes both values to updateServerTime only on a writable open.
     */
    public static boolean saveWithLabel(double serverTime, String timestamp) {
        boolean success = false;
        if (db.open() == 2) {
            success = db.updateServerTime(serverTime, timestamp);
        }
        db.close();
        return success;
    }
}
