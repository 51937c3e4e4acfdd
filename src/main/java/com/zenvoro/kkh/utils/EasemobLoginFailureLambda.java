/*
 * Stateless listener kept as one shared instance; each failure it receives, with its HttpException
 * and message, is forwarded to the static InteractionUtil.onEasemobLoginFailure.
 */
package com.zenvoro.kkh.utils;

import com.lidroid.xutils.exception.HttpException;

final class EasemobLoginFailureLambda implements InteractionUtil.InteractionFailureListener {
    private final static EasemobLoginFailureLambda instance = new EasemobLoginFailureLambda();

    private EasemobLoginFailureLambda() {}

    public static InteractionUtil.InteractionFailureListener createLambda() {
        return instance;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        InteractionUtil.onEasemobLoginFailure(error, msg);
    }
}
