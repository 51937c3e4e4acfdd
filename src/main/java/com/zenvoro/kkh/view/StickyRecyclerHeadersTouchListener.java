package com.zenvoro.kkh.view;

import android.support.v7.widget.RecyclerView;

/**
 * The library's header tap listener, over the app's StickyRecyclerHeadersDecoration.
 */
public class StickyRecyclerHeadersTouchListener extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener {

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        super(recyclerView, decor);
    }
}
