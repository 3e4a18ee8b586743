package com.uu.uunavi.uicell.traveldialy;

/**
 * The text or voice publish panel has saved its note (or was closed without one).
 */
public interface PublishFinishedListener {

	void onPublishFinished(boolean saved);
}
