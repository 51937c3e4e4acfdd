/*
 * Adapts an AdapterView item click to the activity's _lambda$choseSize$27. It captures the size
 * list, SizeAdapter, TextView, item view and index when built and puts them in front of the four
 * click arguments. The captured values never change per instance, so a listener built with index 2
 * passes 2 on every click.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvoro.kkh.publish.SizeAdapter;

import java.util.List;

final class ChoseSizeItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryProductsActivity activity;
    /**
     * Raw List, so its element type is not checked here; it is handed on as is.
     */
    private final List sizes;
    private final SizeAdapter adapter;
    private final TextView textView;
    private final View itemView;
    private final int index;

    private ChoseSizeItemClickListener(CategoryProductsActivity activity, List sizes, SizeAdapter adapter, TextView textView, View itemView, int index) {
        this.activity = activity;
        this.sizes = sizes;
        this.adapter = adapter;
        this.textView = textView;
        this.itemView = itemView;
        this.index = index;
    }

    private static AdapterView.OnItemClickListener get$Lambda(CategoryProductsActivity activity, List sizes, SizeAdapter adapter, TextView textView, View itemView, int index) {
        return new ChoseSizeItemClickListener(activity, sizes, adapter, textView, itemView, index);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(CategoryProductsActivity activity, List sizes, SizeAdapter adapter, TextView textView, View itemView, int index) {
        return new ChoseSizeItemClickListener(activity, sizes, adapter, textView, itemView, index);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Argument order matters: the five captured values come first, then parent, view, position
        // and id exactly as the AdapterView supplied them.
        activity._lambda$choseSize$27(sizes, adapter, textView, itemView, index, parent, view, position, id);
    }
}
