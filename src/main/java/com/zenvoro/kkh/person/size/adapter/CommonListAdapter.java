/*
 * Base for list adapters that can replace their items or append more.
 */
package com.zenvoro.kkh.person.size.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonListAdapter<T> extends BaseAdapter {

    public abstract void setList(List<T> list);

    public abstract void addList(List<T> list);
}
