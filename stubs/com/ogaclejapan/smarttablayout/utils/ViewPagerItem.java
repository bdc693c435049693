/*
 * Stand-in for com.ogaclejapan.smarttablayout.utils.ViewPagerItem (the SmartTabLayout library), which no
 * registry serves here: one page of ViewPagerItems, its title and the layout that makes its view.
 */
package com.ogaclejapan.smarttablayout.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerItem {

    private final CharSequence title;
    private final int layoutResource;

    public ViewPagerItem(CharSequence title, int layoutResource) {
        this.title = title;
        this.layoutResource = layoutResource;
    }

    public CharSequence getTitle() {
        return title;
    }

    /** Inflates the page's layout for the given pager, not yet attached to it. */
    public View initiate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(layoutResource, container, false);
    }
}
