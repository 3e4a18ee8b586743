package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What a row of the ask-life question search reports to its page: its question or a user was
 * tapped (the same as a row of the main question list).
 */
public interface ItemCallback extends AskLifeAdapterListener {
}
