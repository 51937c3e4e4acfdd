package com.zenvoro.kkh.message;

import android.support.v4.app.Fragment;

import com.zenvoro.kkh.person.order.buyer.ItemHavePayFragment;
import com.zenvoro.kkh.person.order.seller.ItemHaveSellFragment;

/**
 * The two tabs of the order screen (AccountActivity): 0 bought, 1 sold.
 */
public class MyAccountFragmentFactory {
    private static MyAccountFragmentFactory instance = new MyAccountFragmentFactory();

    public static MyAccountFragmentFactory getInstance() {
        return instance;
    }

    public Fragment createFragment(int position) {
        if (position == 0) {
            return new ItemHavePayFragment();
        }
        return new ItemHaveSellFragment();
    }
}
