/*
 * Process-wide singleton holding the listeners that ContactManager notifies after loading contact
 * details. The list is created on the first add.
 */
package com.uu.uunavi.biz.appupdate;

import java.util.ArrayList;
import java.util.List;

public class ContactListenerRegistry {
    private static ContactListenerRegistry instance;
    private List<ContactListener> listeners;

    public static ContactListenerRegistry getInstance() {
        synchronized (ContactListenerRegistry.class) {
            if (instance == null) {
                instance = new ContactListenerRegistry();
            }
        }
        return instance;
    }

    public List<ContactListener> getListeners() {
        return listeners;
    }

    /**
     * Replaces the list without taking the lock used by add and remove.
     */
    public void setListeners(List<ContactListener> listeners) {
        this.listeners = listeners;
    }

    public void addListener(ContactListener contactListener) {
        // Add and remove lock on ContactManager.class, the same monitor that
        // ContactManager.getInstance uses. Duplicates are allowed, and removeListener drops one
        // occurrence per call.
        synchronized (ContactManager.class) {
            List<ContactListener> listeners = this.getListeners();
            if (listeners == null) {
                listeners = new ArrayList<ContactListener>();
                this.setListeners(listeners);
            }
            listeners.add(contactListener);
        }

    }

    public void removeListener(ContactListener contactListener) {
        synchronized (ContactManager.class) {
            List<ContactListener> listeners = this.getListeners();
            if (listeners != null && listeners.contains(contactListener)) {
                listeners.remove(contactListener);
            }
        }
    }
}
