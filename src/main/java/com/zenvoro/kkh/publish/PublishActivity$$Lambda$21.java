/*
 * Click listener that remembers a PublishActivity, a list and an index, then forwards the list,
 * the index and the clicked view to the activity's _lambda$setTags$20.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final class PublishActivity$$Lambda$21 implements View.OnClickListener {
    private final PublishActivity arg$1;
    /**
     * The list object itself is held, so items added or removed after creation are seen at click
     * time.
     */
    private final List arg$2;
    /**
     * Captured once; if the list shrinks before the click, this index is still passed unchanged
     * and any range check falls to the activity method.
     */
    private final int arg$3;

    private PublishActivity$$Lambda$21(PublishActivity publishActivity, List list, int index) {
        this.arg$1 = publishActivity;
        this.arg$2 = list;
        this.arg$3 = index;
    }

    private static View.OnClickListener get$Lambda(PublishActivity publishActivity, List list, int index) {
        return new PublishActivity$$Lambda$21(publishActivity, list, index);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity publishActivity, List list, int index) {
        return new PublishActivity$$Lambda$21(publishActivity, list, index);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setTags$20(this.arg$2, this.arg$3, view);
    }
}
