/*
 * Links the take-photo option of GetPhotoPop to the activity: when takePhtoto fires, it calls
 * _lambda$takePhoto$14 on the captured NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.view.GetPhotoPop;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$15 implements GetPhotoPop.SelectTakePhotoListener {
    /**
     * Activity that handles the choice; it is fixed when the listener is built.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$15(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static GetPhotoPop.SelectTakePhotoListener get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$15(newEditProductActivity);
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static GetPhotoPop.SelectTakePhotoListener lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$15(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void takePhtoto() {
        // The callback carries no data, so the handler takes no arguments.
        this.arg$1._lambda$takePhoto$14();
    }
}
