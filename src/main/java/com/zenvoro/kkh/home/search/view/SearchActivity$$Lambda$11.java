/*
 * Bundles a SearchActivity with a list, a SizeAdapter, a TextView, a View and an int, all fixed
 * when lambdaFactory$ builds the listener. Each list item click is then forwarded to
 * _lambda$choseSize$10 together with those stored values.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvoro.kkh.publish.SizeAdapter;

import java.util.List;

final class SearchActivity$$Lambda$11 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;
    private final List arg$2;
    private final SizeAdapter arg$3;
    private final TextView arg$4;
    private final View arg$5;
    /**
     * The int is copied once at construction, so every click sees this same value even if the
     * caller's variable changes later.
     */
    private final int arg$6;

    private SearchActivity$$Lambda$11(SearchActivity searchActivity, List list, SizeAdapter sizeAdapter, TextView textView, View view, int i) {
        this.arg$1 = searchActivity;
        this.arg$2 = list;
        this.arg$3 = sizeAdapter;
        this.arg$4 = textView;
        this.arg$5 = view;
        this.arg$6 = i;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity, List list, SizeAdapter sizeAdapter, TextView textView, View view, int i) {
        return new SearchActivity$$Lambda$11(searchActivity, list, sizeAdapter, textView, view, i);
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The five stored values go first in constructor order, followed by the four click
        // arguments. Reordering either side would hand the wrong objects to the activity.
        this.arg$1._lambda$choseSize$10(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, adapterView, view, i, j);
    }
}
