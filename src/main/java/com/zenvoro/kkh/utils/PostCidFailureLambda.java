/*
 * One shared stateless listener: createLambda always returns the same instance. That instance
 * forwards each failure, with its HttpException and message, to InteractionUtil.onPostCidFailure.
 */
package com.zenvoro.kkh.utils;

import com.lidroid.xutils.exception.HttpException;

final class PostCidFailureLambda implements InteractionUtil.InteractionFailureListener {
    private final static PostCidFailureLambda instance = new PostCidFailureLambda();

    private PostCidFailureLambda() {}

    public static InteractionUtil.InteractionFailureListener createLambda() {
        return instance;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        InteractionUtil.onPostCidFailure(error, msg);
    }
}
