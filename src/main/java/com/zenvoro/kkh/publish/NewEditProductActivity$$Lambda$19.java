/*
 * Click listener that carries two lists and an int, all fixed at creation, into the activity's
 * _lambda$setTags$18 handler along with the clicked view.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final /* synthetic */ class NewEditProductActivity$$Lambda$19 implements View.OnClickListener {
    private final NewEditProductActivity arg$1;
    /**
     * Both lists are stored as the references given, so the handler sees any changes made to them
     * after this listener was built.
     */
    private final List arg$2;
    private final List arg$3;
    /**
     * Int captured when the listener is made; each listener keeps its own value.
     */
    private final int arg$4;

    private NewEditProductActivity$$Lambda$19(NewEditProductActivity newEditProductActivity, List list, List list2, int i) {
        this.arg$1 = newEditProductActivity;
        this.arg$2 = list;
        this.arg$3 = list2;
        this.arg$4 = i;
    }

    private static View.OnClickListener get$Lambda(NewEditProductActivity newEditProductActivity, List list, List list2, int i) {
        return new NewEditProductActivity$$Lambda$19(newEditProductActivity, list, list2, i);
    }

    public static View.OnClickListener lambdaFactory$(NewEditProductActivity newEditProductActivity, List list, List list2, int i) {
        return new NewEditProductActivity$$Lambda$19(newEditProductActivity, list, list2, i);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Order passed: first list, second list, int, then the clicked view.
        this.arg$1._lambda$setTags$18(this.arg$2, this.arg$3, this.arg$4, view);
    }
}
