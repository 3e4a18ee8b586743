/*
 * Holds an object and a callback so that whoever calls run, such as a thread or executor, triggers
 * the callback with that object.
 */
package com.solvevel.uuindoor.util;

public class UUIDRunnable implements Runnable {

    private UUIDRunnableInterface listener;
    private Object obj;
    private Object rslt;

    public UUIDRunnable(Object o, UUIDRunnableInterface ac) {
        obj = o;
        this.listener = ac;
    }

    public interface UUIDRunnableInterface {
        void task(Object o);
    }

    public void setRslt(Object rslt) {
        this.rslt = rslt;
    }

    @Override
    public void run() {
        // A null listener makes run throw NullPointerException.
        listener.task(obj);
    }
}
