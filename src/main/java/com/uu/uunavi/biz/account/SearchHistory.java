/*
 * Keeps recent search inputs per label in one JSON document,
 * {"android":{"verCode":2,"history":[...]}}, read and written whole through FileUtils at
 * PathUtil.getHistoryInputFile(). Each label owns ids 100*labelId to 100*labelId+99 in the shared
 * history array. An entry is removed by stripping its id, input and time keys, which leaves an
 * empty object whose slot a later save refills. saveHistory, removeHistory and loadHistory each
 * hold the same ReentrantLock for their whole read-modify-write, while repairHistoryFile is
 * static, takes no lock, and replaces the document with an empty version-2 one on a read failure
 * or a verCode other than 2.
 */
package com.uu.uunavi.biz.account;

import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHistory {

    private HistoryBase cache = null;

    /**
     * Held per instance, so it orders calls only on the same SearchHistory object.
     */
    private ReentrantLock lock = new ReentrantLock();

    private int count = 0;

    private class HistoryBase extends DatabaseOpener {

        protected HistoryBase() {
            super(null, null, null, 0);
        }
    }

    /**
     * Returns a new array of the first limit items when the input is longer, otherwise the same
     * array; for 7 items and limit 5 it returns items 0 to 4.
     */
    public RankedItem[] truncateArray(RankedItem[] rankedItems, int limit) {

        if (rankedItems.length > limit) {
            RankedItem[] tndArray = new RankedItem[limit];
            for (int ri = 0; ri < rankedItems.length; ri++) {
                if (limit == ri) {
                    break;
                }
                tndArray[ri] = rankedItems[ri];
            }
            rankedItems = tndArray;
        }

        return rankedItems;
    }

    public boolean saveHistory(int labelId, String input) {

        lock.lock();
        // each label owns the ids [100 * labelId, 100 * labelId + 100)
        int startId = 100 * labelId;
        int endId = startId + 100;
        try {
            // Label 4096 keeps up to 20 entries, every other label up to 5.
            int rAmount = labelId == 4096 ? 20 : 5;
            File oHis = PathUtil.getHistoryInputFile();
            // Any exception in this block, such as a missing file, bad JSON or an absent "android"
            // or "history" key, lands in the catch, which repairs the file and returns false.
            String decContent = FileUtils.readDecodedFile(oHis);
            JSONObject historyObj = new JSONObject(decContent);

            JSONObject phone = historyObj.getJSONObject("android");
            JSONArray array = phone.getJSONArray("history");
            List<HistoryEntry> messageList = new ArrayList<HistoryEntry>();
            // take out the entries of this label, leaving their slots empty
            for (int i = 0; i < array.length(); i++) {
                // Entries of this label are copied out and their objects emptied, so the
                // write-back loop below refills those slots instead of adding duplicates.
                JSONObject messageObject = (JSONObject) array.getJSONObject(i);
                if (messageObject.has("id")
                        && (messageObject.getInt("id") >= startId)
                        && (messageObject.getInt("id") < endId)) {
                    HistoryEntry entry = new HistoryEntry();
                    entry.setId(messageObject.getInt("id"));
                    entry.setInput(messageObject.getString("input"));
                    entry.setTime(messageObject.getLong("time"));

                    messageList.add(entry);
                    messageObject.remove("id");
                    messageObject.remove("input");
                    messageObject.remove("time");
                }
            }
            boolean isContain = false;

            // Repeating an input that is already stored only refreshes its time; its id and slot
            // stay.
            for (int i = 0; i < messageList.size(); i++) {
                HistoryEntry entry = messageList.get(i);
                if (entry.getInput().equals(input)) {
                    isContain = true;
                    entry.setTime(System.currentTimeMillis());
                    break;
                }
            }
            if (!isContain) {
                int id = startId;
                // Picks the lowest id in the label's range not held by an entry; with ids 200 and
                // 201 taken for label 2, the new entry gets 202.
                for (int i = startId; i < endId; i++) {
                    boolean flag = false;
                    for (int j = 0; j < messageList.size(); j++) {
                        HistoryEntry tmpEntry = messageList.get(j);
                        if (i == tmpEntry.getId()) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        id = i;
                        break;
                    }
                }
                // Below the cap the input becomes a new entry; at the cap the oldest entry is
                // overwritten in place and keeps its id.
                if (messageList.size() < rAmount) {

                    HistoryEntry newEntry = new HistoryEntry();
                    newEntry.setId(id);
                    newEntry.setInput(input);
                    newEntry.setTime(System.currentTimeMillis());

                    messageList.add(newEntry);
                } else {
                    // list is full: reuse the oldest entry
                    Collections.sort(messageList);
                    // After the sort, index 0 holds the least recently used input.
                    if (messageList.size() > 0) {
                        HistoryEntry entry = messageList.get(0);
                        entry.setInput(input);
                        entry.setTime(System.currentTimeMillis());
                        messageList.set(0, entry);
                    }
                }
            }

            for (int i = 0; i < messageList.size(); i++) {
                HistoryEntry entry = messageList.get(i);
                boolean hasBeenHandled = false;
                // Each entry goes into the first empty object anywhere in the array, including
                // slots emptied by removeHistory for other labels; a new object is appended only
                // when none is left.
                for (int j = 0; j < array.length(); j++) {
                    JSONObject element = array.getJSONObject(j);

                    if (!element.has("id")) {
                        element.put("id", entry.getId());
                        element.put("input", entry.getInput());
                        element.put("time", entry.getTime());
                        hasBeenHandled = true;
                        break;
                    }
                }
                if (!hasBeenHandled) {
                    JSONObject element = new JSONObject();
                    element.put("id", entry.getId());
                    element.put("input", entry.getInput());
                    element.put("time", entry.getTime());
                    array.put(element);
                }
            }

            // The whole document is rewritten, so entries of other labels are kept as they were
            // read.
            FileUtils.writeEncodedFile(oHis, historyObj.toString());
            return true;
        } catch (Exception e) {
            repairHistoryFile();
            return false;
        } finally {
            lock.unlock();
        }

    }

    /**
     * Reads the document and keeps it only when android.verCode is 2. Otherwise, or when reading
     * or parsing fails, it writes a fresh {"android":{"verCode":2,"history":[]}}, which drops all
     * stored history. A failure of that second write is only printed.
     */
    public static void repairHistoryFile() {
        try {
            String decContent = FileUtils.readDecodedFile(PathUtil
                    .getHistoryInputFile());
            JSONObject historyObj = new JSONObject(decContent);

            int verCode = historyObj.getJSONObject("android").getInt("verCode");
            if (verCode != 2) {

                historyObj = new JSONObject("{'android':{}}");
                JSONObject phone;
                phone = historyObj.getJSONObject("android");
                phone.put("verCode", 2);
                phone.put("history", new JSONArray());
            }
            // Writes back even when the version already matches, so an unchanged document is
            // stored again.
            FileUtils.writeEncodedFile(PathUtil.getHistoryInputFile(),
                    historyObj.toString());
        } catch (Exception e) {

            try {
                JSONObject historyObj = new JSONObject("{'android':{}}");
                JSONObject phone;
                phone = historyObj.getJSONObject("android");
                phone.put("verCode", 2);
                phone.put("history", new JSONArray());
                FileUtils.writeEncodedFile(PathUtil.getHistoryInputFile(),
                        historyObj.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Empties every object whose id is in the label's range and leaves the empty objects in place
     * for saveHistory to reuse. Returns true after writing, or repairs the file and returns false
     * on any exception.
     */
    public boolean removeHistory(int labelId) {
        lock.lock();
        int startId = 100 * labelId;

        try {

            int endId = startId + 100;
            try {
                File oHis = PathUtil.getHistoryInputFile();
                String decContent = FileUtils.readDecodedFile(oHis);
                JSONObject historyObj = new JSONObject(decContent);

                JSONObject phone = historyObj.getJSONObject("android");
                JSONArray array = phone.getJSONArray("history");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject messageObject = (JSONObject) array
                            .getJSONObject(i);
                    if (messageObject.has("id")
                            && (messageObject.getInt("id") >= startId)
                            && (messageObject.getInt("id") < endId)) {
                        messageObject.remove("id");
                        messageObject.remove("input");
                        messageObject.remove("time");
                    }
                }

                FileUtils.writeEncodedFile(oHis, historyObj.toString());
                return true;
            } catch (Exception e) {
                repairHistoryFile();
                return false;
            }
        } finally {
            lock.unlock();
        }
    }

    public RankedItemList loadHistory(int labelId) {
        lock.lock();
        // Repairing first turns a missing or outdated file into an empty version-2 document before
        // it is read.
        repairHistoryFile();

        RankedItemList rankedList = new RankedItemList();

        try {
            int startId = 100 * labelId;

            int endId = startId + 100;
            String decContent = FileUtils.readDecodedFile(PathUtil
                    .getHistoryInputFile());
            JSONObject historyObj = new JSONObject(decContent);
            JSONObject phone = historyObj.getJSONObject("android");
            JSONArray array = phone.getJSONArray("history");
            List<HistoryEntry> messageList = new ArrayList<HistoryEntry>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject messageObject = (JSONObject) array.getJSONObject(i);
                if (messageObject.has("id")
                        && (messageObject.getInt("id") >= startId)
                        && (messageObject.getInt("id") < endId)) {
                    HistoryEntry entry = new HistoryEntry();
                    entry.setId(messageObject.getInt("id"));
                    entry.setInput(messageObject.getString("input"));
                    entry.setTime(messageObject.getLong("time"));

                    messageList.add(entry);
                }

            }

            // Each entry becomes a RankedItem with order set to its id, name to its input and
            // score to its time in milliseconds as a string.
            RankedItem[] rankedItems = new RankedItem[messageList.size()];
            for (int i = 0; i < messageList.size(); i++) {
                HistoryEntry entry = messageList.get(i);
                rankedItems[i] = new RankedItem();
                rankedItems[i].setOrder(entry.getId());
                rankedItems[i].setName(entry.getInput());
                rankedItems[i].setScore(entry.getTime() + "");
            }
            Arrays.sort(rankedItems);
            // At most 5 items are returned for every label, including 4096, which saveHistory lets
            // grow to 20.
            int disai = 5;
            if (disai < rankedItems.length) {

                rankedItems = truncateArray(rankedItems, disai);
            }

            // The selected index is set to the item count after truncation, e.g. 3 for three
            // stored inputs.
            rankedList.setSelectedIndex(rankedItems.length);
            rankedList.setItems(rankedItems);
        } catch (Exception e) {
            // On failure the list is returned with no items or index set by this method.
            repairHistoryFile();
        } finally {
            lock.unlock();
        }

        return rankedList;
    }

    /**
     * A stored input with its id and the time it was last used.
     */
    class HistoryEntry implements Comparable {
        int historyId;
        String input;
        long time;


        @Override
        public int compareTo(Object obj) {
            return compareByTime((HistoryEntry) obj);
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getId() {
            return historyId;
        }

        public void setId(int historyId) {
            this.historyId = historyId;
        }

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        /**
         * Returns 1 when this entry is newer and -1 otherwise, never 0, so equal times compare as
         * -1 in both directions; an ascending sort puts the oldest entry first.
         */
        public int compareByTime(HistoryEntry another) {
            if (getTime() > another.getTime()) {
                return 1;
            }
            return -1;
        }
    }
}
