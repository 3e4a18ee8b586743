/*
 * Declares an empty class with no fields, methods or state.
 */
package com.uu.uunavi.ui.vo;

public class PopupVO {
}
