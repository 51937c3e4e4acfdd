/*
 * Click listener that ties a view chosen when the listener is built to the activity's
 * _lambda$setTags$17 handler.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$18 implements View.OnClickListener {
    private final NewEditProductActivity arg$1;
    /**
     * The view captured at creation time; it is separate from the view that is clicked later.
     */
    private final View arg$2;

    private NewEditProductActivity$$Lambda$18(NewEditProductActivity newEditProductActivity, View view) {
        this.arg$1 = newEditProductActivity;
        this.arg$2 = view;
    }

    private static View.OnClickListener get$Lambda(NewEditProductActivity newEditProductActivity, View view) {
        return new NewEditProductActivity$$Lambda$18(newEditProductActivity, view);
    }

    public static View.OnClickListener lambdaFactory$(NewEditProductActivity newEditProductActivity, View view) {
        // Each call makes a new listener, so separate views can each carry their own bound view.
        return new NewEditProductActivity$$Lambda$18(newEditProductActivity, view);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Argument order matters: the captured view comes first and the clicked view comes second.
        this.arg$1._lambda$setTags$17(this.arg$2, view);
    }
}
