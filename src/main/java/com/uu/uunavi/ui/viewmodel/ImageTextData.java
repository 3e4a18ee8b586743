/*
 * Plain holder for an icon with title, subtitle and hint strings, read and written only through
 * getters and setters.
 */
package com.uu.uunavi.ui.viewmodel;

import android.graphics.drawable.Drawable;

/**
 * Its fields match ImageTextInfo one for one, but the two types are unrelated, so values must be
 * copied field by field between them.
 */
public class ImageTextData {
    private Drawable icon;
    private String title;
    private String subtitle;
    private String hint;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
