/*
 * Shared stateless listener: createLambda always hands out the same instance, which forwards each
 * success response string to InteractionUtil.onPostCidSuccess.
 */
package com.zenvoro.kkh.utils;

final class PostCidSuccessLambda implements InteractionUtil.InteractionSuccessListener {
    private final static PostCidSuccessLambda instance = new PostCidSuccessLambda();

    private PostCidSuccessLambda() {}

    public static InteractionUtil.InteractionSuccessListener createLambda() {
        return instance;
    }

    @Override
    public void onSuccess(String result) {
        InteractionUtil.onPostCidSuccess(result);
    }
}
