/*
 * Click listener that carries a list and an int, both fixed at creation, into the activity's
 * _lambda$setTags$19 handler along with the clicked view.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final /* synthetic */ class NewEditProductActivity$$Lambda$20 implements View.OnClickListener {
    private final NewEditProductActivity arg$1;
    /**
     * Stored as the reference given, so changes made to the list later are visible when the click
     * arrives.
     */
    private final List arg$2;
    /**
     * Int captured per listener, so listeners built with different values stay distinct.
     */
    private final int arg$3;

    private NewEditProductActivity$$Lambda$20(NewEditProductActivity newEditProductActivity, List list, int i) {
        this.arg$1 = newEditProductActivity;
        this.arg$2 = list;
        this.arg$3 = i;
    }

    private static View.OnClickListener get$Lambda(NewEditProductActivity newEditProductActivity, List list, int i) {
        return new NewEditProductActivity$$Lambda$20(newEditProductActivity, list, i);
    }

    public static View.OnClickListener lambdaFactory$(NewEditProductActivity newEditProductActivity, List list, int i) {
        return new NewEditProductActivity$$Lambda$20(newEditProductActivity, list, i);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Order passed: list, int, then the clicked view.
        this.arg$1._lambda$setTags$19(this.arg$2, this.arg$3, view);
    }
}
