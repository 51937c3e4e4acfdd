/*
 * Click listener that captures a PublishActivity, two lists and an index, and on each click calls
 * the activity's _lambda$setTags$19 with the first list, the second list, the index and the
 * clicked view, in that order.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final class PublishActivity$$Lambda$20 implements View.OnClickListener {
    private final PublishActivity arg$1;
    /**
     * The listener holds the list objects passed in, not copies, so changes made to them after
     * creation are visible when the click fires.
     */
    private final List arg$2;
    private final List arg$3;
    /**
     * Index is fixed at creation and passed on as is, with no bounds check against either list.
     */
    private final int arg$4;

    private PublishActivity$$Lambda$20(PublishActivity publishActivity, List list, List otherList, int index) {
        this.arg$1 = publishActivity;
        this.arg$2 = list;
        this.arg$3 = otherList;
        this.arg$4 = index;
    }

    private static View.OnClickListener get$Lambda(PublishActivity publishActivity, List list, List otherList, int index) {
        return new PublishActivity$$Lambda$20(publishActivity, list, otherList, index);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity publishActivity, List list, List otherList, int index) {
        return new PublishActivity$$Lambda$20(publishActivity, list, otherList, index);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setTags$19(this.arg$2, this.arg$3, this.arg$4, view);
    }
}
