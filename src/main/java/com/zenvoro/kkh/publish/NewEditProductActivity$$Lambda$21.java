/*
 * Links the positive button of a DialogUtils dialog to _lambda$showExitDlg$20 on one
 * NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.DialogUtils;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$21 implements DialogUtils.PositiveClickListener {
    /**
     * Activity that handles the confirmation; it is fixed when the listener is built.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$21(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static DialogUtils.PositiveClickListener get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$21(newEditProductActivity);
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static DialogUtils.PositiveClickListener lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$21(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void positiveClick() {
        // The positive-click callback carries no data, so the handler takes no arguments.
        this.arg$1._lambda$showExitDlg$20();
    }
}
