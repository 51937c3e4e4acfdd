/*
 * Handles an item click in an AdapterView by calling SearchActivity's _lambda$choseSize$417 with
 * five values captured when the listener is built (a List, a SizeAdapter, a TextView, a View and
 * an int), followed by the four usual click arguments.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvoro.kkh.publish.SizeAdapter;

import java.util.List;

final class SearchActivity$$Lambda$13 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;
    private final SizeAdapter arg$2;
    private final int arg$3;
    private final View arg$4;
    private final List arg$5;
    private final TextView arg$6;

    /**
     * Field numbers do not follow parameter order: the list goes to arg$5, the adapter to arg$2,
     * the TextView to arg$6, the View to arg$4 and the int to arg$3.
     */
    private SearchActivity$$Lambda$13(SearchActivity searchActivity, List list, SizeAdapter sizeAdapter, TextView textView, View view, int index) {
        this.arg$1 = searchActivity;
        this.arg$5 = list;
        this.arg$2 = sizeAdapter;
        this.arg$6 = textView;
        this.arg$4 = view;
        this.arg$3 = index;
    }

    private static AdapterView.OnItemClickListener get$Lambda(SearchActivity searchActivity, List list, SizeAdapter sizeAdapter, TextView textView, View view, int index) {
        return new SearchActivity$$Lambda$13(searchActivity, list, sizeAdapter, textView, view, index);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity, List list, SizeAdapter sizeAdapter, TextView textView, View view, int index) {
        return new SearchActivity$$Lambda$13(searchActivity, list, sizeAdapter, textView, view, index);
    }

    /**
     * Reading arg$5, arg$2, arg$6, arg$4 and arg$3 restores the constructor's order, so the
     * activity receives list, adapter, TextView, View and int; keep both sides in step if either
     * changes.
     */
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.arg$1._lambda$choseSize$417(this.arg$5, this.arg$2, this.arg$6, this.arg$4, this.arg$3, adapterView, view, position, id);
    }
}
