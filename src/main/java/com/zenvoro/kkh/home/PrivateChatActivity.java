/*
 * Hosts the chat screen by placing an EaseChatFragment in the container and handing it the
 * launching Intent's extras as its arguments.
 */
package com.zenvoro.kkh.home;

import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.easeui.ui.EaseChatFragment;

/**
 * 与买家或卖家私聊，Intent的参数原样交给聊天界面
 */
public class PrivateChatActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        // Skipped on recreation because the fragment manager restores the existing fragment;
        // adding again would stack a second chat.
        if (savedInstanceState == null) {
            EaseChatFragment chatFragment = new EaseChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }
}
