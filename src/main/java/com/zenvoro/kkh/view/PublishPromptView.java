/*
 * Controls a publish prompt overlay that sits in an activity's own layout. getView must run first,
 * because it looks up the frame, image and close button that every other method uses. Closing by
 * hand and the new-user timeout both hide the frame and record the closure in preferences.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class PublishPromptView {

    private FrameLayout publishPromptFL;
    private ImageView publisPromptIV, closeIV;

    public void getView(Activity activity) {
        publishPromptFL = (FrameLayout) activity.findViewById(R.id.fl_publish_prompt);
        publisPromptIV = (ImageView) activity.findViewById(R.id.iv_publish_prompt);
        closeIV = (ImageView) activity.findViewById(R.id.prompt_close);
        closeIV.setOnClickListener((v) -> {
            publishPromptFL.setVisibility(View.GONE);
            PreferenceUtils.getInstance().setHasClosedPublishPrompt();
        });
    }

    public void showNewUserView() {
        publisPromptIV.setImageResource(R.drawable.publish_new);
        publishPromptFL.setVisibility(View.VISIBLE);
        // The new-user image hides itself after 5000 ms and counts as closed, just as if the close
        // button had been tapped.
        publishPromptFL.postDelayed(() -> {
            publishPromptFL.setVisibility(View.GONE);
            PreferenceUtils.getInstance().setHasClosedPublishPrompt();
        }, 5000L);
    }

    public void showPublishPromptView() {
        // isShown also requires every ancestor to be visible, unlike isShow, which checks only
        // this frame's own visibility.
        if (!publishPromptFL.isShown()) {
            publisPromptIV.setImageResource(R.drawable.publish);
            publishPromptFL.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShow() {
        return publishPromptFL.getVisibility() == View.VISIBLE;
    }

    public void hideView() {
        publishPromptFL.setVisibility(View.GONE);
    }
}
