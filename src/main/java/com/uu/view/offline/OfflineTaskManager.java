package com.uu.view.offline;

/**
 * Gives access to the tasks of the store it was made with.
 */
public class OfflineTaskManager
{
    private final OfflineStore store;
    
    OfflineTaskManager(OfflineStore store)
    {
        this.store = store;
    }
}
