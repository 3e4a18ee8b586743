package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * The type of the participate page's dragTitleBar field; the page declares the field and uses none
 * of its members.
 */
final class DragTitleBar {
}
