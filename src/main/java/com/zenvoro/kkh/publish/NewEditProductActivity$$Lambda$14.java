/*
 * Links the picture-choice option of GetPhotoPop to the activity: when selectPicture fires, it
 * calls _lambda$takePhoto$13 on the captured NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.view.GetPhotoPop;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$14 implements GetPhotoPop.SelectPictureListener {
    /**
     * Activity that handles the choice; it is fixed when the listener is built.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$14(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static GetPhotoPop.SelectPictureListener get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$14(newEditProductActivity);
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static GetPhotoPop.SelectPictureListener lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$14(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void selectPicture() {
        // The callback carries no data, so the handler takes no arguments.
        this.arg$1._lambda$takePhoto$13();
    }
}
