/*
 * Supplies the fragments for a tabbed personal wardrobe page. Each tab title in the list gives one
 * page. Page 0 is a product fragment that gets the user id and a notice, and every other page is a
 * dynamic fragment that gets only the user id. The getters return whichever instance of each kind
 * getItem built last, and they are null before that.
 */
package com.zenvoro.kkh.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.zenvoro.kkh.person.view.PersonalWardrobeDynamicFragment;
import com.zenvoro.kkh.person.view.PersonalWardrobeProductFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 适配器
 */
public class PersonalWardrobeAdapter extends FragmentStatePagerAdapter {

    private List<String> list = new ArrayList<>();

    private PersonalWardrobeDynamicFragment dynamicFragment;
    private PersonalWardrobeProductFragment productFragment;

    private int masterID;

    private String notice;

    public PersonalWardrobeAdapter(FragmentManager fm, List<String> list, int masterID, String notice) {
        super(fm);
        this.list = list;
        this.masterID = masterID;
        // A null or empty notice is stored as "", so the product fragment always receives a
        // non-null string.
        this.notice = TextUtils.isEmpty(notice) ? "" : notice;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", masterID);
        // Every position other than 0 builds a dynamic fragment, so a third title would give a
        // second dynamic page.
        if (position == 0) {
            bundle.putString("notice", notice);
            productFragment = new PersonalWardrobeProductFragment();
            productFragment.setArguments(bundle);
            return productFragment;
        } else {
            // getItem can be called again when the state adapter recreates pages, and each call
            // replaces the field that the getter returns.
            dynamicFragment = new PersonalWardrobeDynamicFragment();
            dynamicFragment.setArguments(bundle);
            return dynamicFragment;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    public PersonalWardrobeDynamicFragment getDynamicFragment() {
        return dynamicFragment;
    }

    public PersonalWardrobeProductFragment getProductFragment() {
        return productFragment;
    }
}
