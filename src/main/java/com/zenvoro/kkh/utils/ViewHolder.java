/*
 * Caches the child views of a list item in a SparseArray stored as that item view's tag, so
 * findViewById runs once for each id on each recycled item view. get is static and keeps no state
 * of its own; everything lives on the views' tags.
 */
package com.zenvoro.kkh.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：每个item的控件查找一次后存在该item的tag里(SparseArray)
 */
public class ViewHolder {

    private static ViewHolder instance = new ViewHolder();

    private ViewHolder() {
    }

    public static ViewHolder getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The item view's tag must be left for this cache; any other tag type makes this cast
        // throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id stores null, which reads as a cache miss, so the lookup runs again on
            // the next call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
