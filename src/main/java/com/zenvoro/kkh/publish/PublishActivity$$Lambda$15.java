/*
 * Connects GetPhotoPop's take-photo callback to one PublishActivity, running its
 * _lambda$takePhoto$14 whenever takePhtoto is called.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.view.GetPhotoPop;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$15 implements GetPhotoPop.SelectTakePhotoListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$15(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static GetPhotoPop.SelectTakePhotoListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$15(publishActivity);
    }

    public static GetPhotoPop.SelectTakePhotoListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$15(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void takePhtoto() {
        this.arg$1._lambda$takePhoto$14();
    }
}
