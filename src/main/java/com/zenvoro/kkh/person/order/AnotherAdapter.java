package com.zenvoro.kkh.person.order;

import android.content.Context;

/**
 * The other express companies (any status but 1) of ExperssListActivity, by name: the same list as TuijianAdapter.
 */
public class AnotherAdapter extends TuijianAdapter {

    public AnotherAdapter(Context context) {
        super(context);
    }
}
