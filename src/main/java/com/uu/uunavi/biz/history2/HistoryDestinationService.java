/*
 * Thread-safe front end to HistoryDestinationDb: each operation takes one shared lock, opens the
 * database, performs a single call and closes it again. No connection stays open between calls,
 * and the lock keeps concurrent callers from closing each other's connection. The single instance
 * is built in the static initializer, so getInstance never returns null.
 */
package com.uu.uunavi.biz.history2;

import com.uu.uunavi.biz.favorite.model.Favorite;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 历史上的目的地服务类
 */
public class HistoryDestinationService {
    private static HistoryDestinationService instance = null;
    /**
     * Static, so every user of the service goes through the same database singleton.
     */
    private static HistoryDestinationDb db;
    /**
     * Static lock shared by all operations; it must wrap the whole open, call and close sequence,
     * because close() shuts the singleton's connection for everyone.
     */
    private static ReentrantLock lock = new ReentrantLock();

    public static HistoryDestinationService getInstance() {
        return instance;
    }

    private HistoryDestinationService() {
        db = HistoryDestinationDb.getInstance();
    }

    public boolean add(Favorite favorite) {
        boolean result = false;
        lock.lock();
        db.open();
        result = db.addOrUpdate(favorite);
        db.close();
        lock.unlock();
        return result;
    }

    public boolean clearAll() {
        boolean result = false;
        lock.lock();
        db.open();
        result = db.clearAll();
        db.close();
        lock.unlock();
        return result;
    }

    /**
     * The list comes straight from the database call, newest first, and is empty rather than null
     * when reading fails.
     */
    public ArrayList<Favorite> getAll() {
        ArrayList<Favorite> list = null;

        lock.lock();
        db.open();
        list = db.getAll();
        db.close();
        lock.unlock();
        return list;
    }

    public void updateTime(Favorite favorite) {
        lock.lock();
        db.open();
        db.updateTime(favorite);
        db.close();
        lock.unlock();
    }

    static {
        instance = new HistoryDestinationService();
    }
}
