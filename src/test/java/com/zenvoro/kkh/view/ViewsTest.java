/*
 * Checks two list views. LoadMoreRecyclerView must ask its listener for more data only when its
 * end is visible, and only once until loadComplete. LoadMoreHeaderGridView must give a header a
 * full row of positions. The recycler helper lays out a list of a given size on a plain activity,
 * and the tests then feed in each scroll event by hand.
 */
package com.zenvoro.kkh.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list rules the paging screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Rows of at least 100 pixels make the item count decide whether the list's end is on screen:
     * 3 rows fit, 200 do not. Idling the main looper runs the layout before the test reads
     * positions.
     */
    private LoadMoreRecyclerView recycler(int items) {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new TextView(parent.getContext());
                row.setMinimumHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void recyclerAsksOnceAtTheEndUntilLoadComplete() {
        LoadMoreRecyclerView list = recycler(3);
        int[] loads = {0};
        list.setLoadMoreDataListener(() -> loads[0]++);
        // Two idle events in a row must yield one load, since the second arrives while the first
        // is still unfinished.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // The looper is idled after loadComplete so any work it posts has run before the next idle
        // event, which then asks again.
        list.loadComplete();
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }

    @Test
    public void recyclerAwayFromTheEndDoesNotAsk() {
        LoadMoreRecyclerView list = recycler(200);
        int[] loads = {0};
        list.setLoadMoreDataListener(() -> loads[0]++);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);
    }

    @Test
    public void headerGridHeaderTakesAWholeRow() {
        LoadMoreHeaderGridView grid = new LoadMoreHeaderGridView(activity);
        grid.setNumColumns(2);
        grid.addHeaderView(new TextView(activity));
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // With 2 columns the header fills a whole row, the header plus one empty filler. That
        // makes 1 + 1 + 3 items = 5 positions, with the first item, "a", at position 2.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("a", grid.getItemAtPosition(2));
    }
}
