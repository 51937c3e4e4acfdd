/*
 * Hosts one EaseChatFragment in R.id.container and gives it the launching Intent's extras as its
 * arguments.
 */
package com.zenvoro.kkh.person.view;

import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.easeui.ui.EaseChatFragment;

/**
 * 与客服聊天，Intent的参数原样交给聊天界面
 */
public class ChatActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would put a second chat on top of it.
        if (savedInstanceState == null) {
            EaseChatFragment chatFragment = new EaseChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }
}
