package com.uu.uunavi.biz.model;

import android.text.SpannableString;

/**
 * One row of the search tip list as list_item_single_textview shows it: the row number as title,
 * the highlighted name in the price slot, the address and the distance (or keyword) as subtitle.
 */
public class TipItemInfo {

    private String title;
    private SpannableString price;
    private String address;
    private String subtitle;

    public TipItemInfo(String title, SpannableString price, String address, String subtitle) {
        this.title = title;
        this.price = price;
        this.address = address;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public SpannableString getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
