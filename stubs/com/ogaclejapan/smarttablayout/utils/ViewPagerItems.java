/*
 * Stand-in for com.ogaclejapan.smarttablayout.utils.ViewPagerItems (the SmartTabLayout library), which no
 * registry serves here: the pages of a pager, each a title and a layout, built with
 * ViewPagerItems.with(context).add(title, layout)....a and shown by the project's pager adapter.
 */
package com.ogaclejapan.smarttablayout.utils;

import android.content.Context;

import java.util.ArrayList;

public class ViewPagerItems extends ArrayList<ViewPagerItem> {

    private final Context context;

    public ViewPagerItems(Context context) {
        this.context = context;
    }

    /** The context whose inflater makes the pages. */
    public Context getContext() {
        return context;
    }

    public static Creator with(Context context) {
        return new Creator(new ViewPagerItems(context));
    }

    public static class Creator {

        /** The pages added so far (named a, as its callers read it). */
        public final ViewPagerItems a;

        Creator(ViewPagerItems items) {
            a = items;
        }

        public Creator add(CharSequence title, int layoutResource) {
            a.add(new ViewPagerItem(title, layoutResource));
            return this;
        }
    }
}
