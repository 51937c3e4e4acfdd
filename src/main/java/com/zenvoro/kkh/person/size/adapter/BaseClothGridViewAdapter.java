/*
 * Adds nothing to ClothSizeAdapter and only passes the context up, so all listing and highlighting
 * comes from the parent.
 */
package com.zenvoro.kkh.person.size.adapter;

import android.content.Context;

/**
 * 设置尺码页面的尺码格子, 选中的尺码高亮
 */
public class BaseClothGridViewAdapter extends ClothSizeAdapter {

    public BaseClothGridViewAdapter(Context context) {
        super(context);
    }
}
