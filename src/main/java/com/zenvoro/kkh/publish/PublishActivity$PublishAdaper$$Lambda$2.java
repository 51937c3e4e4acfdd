/*
 * Click listener tied to one PublishActivity.PublishAdaper and one position; each click calls the
 * adapter's _lambda$onBindViewHolder$1 with that position and the clicked view.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$PublishAdaper$$Lambda$2 implements View.OnClickListener {
    private final PublishActivity.PublishAdaper arg$1;
    /**
     * Fixed at creation; if the adapter's data moves after this listener is made, the click still
     * reports this stored position.
     */
    private final int arg$2;

    private PublishActivity$PublishAdaper$$Lambda$2(PublishActivity.PublishAdaper publishAdaper, int position) {
        this.arg$1 = publishAdaper;
        this.arg$2 = position;
    }

    private static View.OnClickListener get$Lambda(PublishActivity.PublishAdaper publishAdaper, int position) {
        return new PublishActivity$PublishAdaper$$Lambda$2(publishAdaper, position);
    }

    /**
     * Builds a new listener per call, each keeping its own adapter reference and position.
     */
    public static View.OnClickListener lambdaFactory$(PublishActivity.PublishAdaper publishAdaper, int position) {
        return new PublishActivity$PublishAdaper$$Lambda$2(publishAdaper, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onBindViewHolder$1(this.arg$2, view);
    }
}
