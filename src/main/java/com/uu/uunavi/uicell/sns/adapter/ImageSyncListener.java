package com.uu.uunavi.uicell.sns.adapter;

/**
 * The screen behind an ImageSyncListAdapter (its listener field); the adapter calls nothing on it.
 */
public interface ImageSyncListener {
}
