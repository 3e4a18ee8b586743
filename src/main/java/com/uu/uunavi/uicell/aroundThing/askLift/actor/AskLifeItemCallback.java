package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What a row of the ask-life main list reports to the main page: its question or a user was
 * tapped (the same as a row of any ask-life question list).
 */
public interface AskLifeItemCallback extends AskLifeAdapterListener {
}
