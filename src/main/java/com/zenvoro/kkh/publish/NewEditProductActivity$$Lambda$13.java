/*
 * Turns a click on a view into a call to _lambda$setViewEvent$12 on one NewEditProductActivity,
 * passing the clicked view along.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$13 implements View.OnClickListener {
    /**
     * Activity that receives every click this listener handles; it is set once in the constructor
     * and never changes.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$13(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static View.OnClickListener get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$13(newEditProductActivity);
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$13(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$12(view);
    }
}
