package com.zenvoro.kkh.message;

import android.support.v4.app.Fragment;

/**
 * The four tabs of MessageFragment: 0 关注, 1 评论, 2 私信, 3 降价通知.
 */
public class MessageFragmentFactory {
    private static MessageFragmentFactory instance = new MessageFragmentFactory();

    public static MessageFragmentFactory getInstance() {
        return instance;
    }

    public Fragment createFragment(int position) {
        if (position == 0) {
            return new MessageFocusFragment();
        } else if (position == 1) {
            return new MessageCommentFragment();
        } else if (position == 2) {
            return new MessageOrderFragment();
        }
        return new MessageOnSaleFragment();
    }
}
