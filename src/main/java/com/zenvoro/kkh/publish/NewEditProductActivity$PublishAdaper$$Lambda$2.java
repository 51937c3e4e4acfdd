/*
 * Click listener that remembers one adapter and one list position, and on each click passes that
 * position and the clicked view to the adapter's _lambda$onBindViewHolder$1.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class NewEditProductActivity$PublishAdaper$$Lambda$2 implements View.OnClickListener {
    private final NewEditProductActivity.PublishAdaper arg$1;
    /**
     * Position is fixed when the listener is built and never updated, so a click reports the value
     * given at creation.
     */
    private final int arg$2;

    private NewEditProductActivity$PublishAdaper$$Lambda$2(NewEditProductActivity.PublishAdaper publishAdaper, int position) {
        this.arg$1 = publishAdaper;
        this.arg$2 = position;
    }

    private static View.OnClickListener get$Lambda(NewEditProductActivity.PublishAdaper publishAdaper, int position) {
        return new NewEditProductActivity$PublishAdaper$$Lambda$2(publishAdaper, position);
    }

    /**
     * Each call builds a separate listener carrying its own position.
     */
    public static View.OnClickListener lambdaFactory$(NewEditProductActivity.PublishAdaper publishAdaper, int position) {
        return new NewEditProductActivity$PublishAdaper$$Lambda$2(publishAdaper, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onBindViewHolder$1(this.arg$2, view);
    }
}
