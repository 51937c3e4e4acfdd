package com.zenvoro.kkh.view;

import android.graphics.Rect;
import android.util.SparseArray;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.reflect.Field;

/**
 * The library's sticky-header decoration, with header taps limited to items still on screen: the
 * library keeps the last drawn bounds of every header, so a tap could otherwise hit a header whose
 * item has scrolled away.
 */
public class StickyRecyclerHeadersDecoration extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration {

    private final ItemVisibilityAdapter visibilityAdapter;
    private final SparseArray<Rect> headerRects;

    @SuppressWarnings("unchecked")
    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter, ItemVisibilityAdapter visibilityAdapter) {
        super(adapter);
        this.visibilityAdapter = visibilityAdapter;
        try {
            Field field = com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration.class.getDeclaredField("mHeaderRects");
            field.setAccessible(true);
            headerRects = (SparseArray<Rect>) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            int position = headerRects.keyAt(i);
            if (headerRects.valueAt(i).contains(x, y) && visibilityAdapter.isPositionVisible(position)) {
                return position;
            }
        }
        return -1;
    }
}
