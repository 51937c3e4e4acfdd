/*
 * Adapts GetPhotoPop's picture-selection callback to one activity: when selectPicture fires, the
 * captured PublishActivity's _lambda$takePhoto$13 runs.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.view.GetPhotoPop;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$14 implements GetPhotoPop.SelectPictureListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$14(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static GetPhotoPop.SelectPictureListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$14(publishActivity);
    }

    public static GetPhotoPop.SelectPictureListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$14(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void selectPicture() {
        this.arg$1._lambda$takePhoto$13();
    }
}
