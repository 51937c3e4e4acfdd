/*
 * Builds the enrolment-history screen: a ViewPager with two tabs whose fragments come from
 * HistoryAdapter, linked to a TabLayout labelled from the same title list. initView sets up the
 * whole screen and registers the back-button and page-change listeners. Each listener logs an
 * analytics hit through PhoneUtils before acting. newActivity opens the screen.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class EnrolHistoryActivity extends BaseActivity {

    public final static int WAIT_AUDIT = 1;//待审核
    public final static int WAIT_ONLINE = 2;//审核通过(待上线)
    public final static int REJECTED = 3;//审核不通过
    public final static int ONLINE = 4;//已上线
    public final static int OFFLINE = 5;//已下线

    public static int EDITOR_CHOICE_HISTORY = 101;
    public static int SUBJECT_HISTORY = 102;

    private RelativeLayout mBackIv;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_enrol_history);
        mBackIv = (RelativeLayout) findViewById(R.id.back_btn);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Title order fixes tab order. Index 0 must stay paired with the editor-choice fragment
        // and index 1 with the subject fragment in HistoryAdapter.getItem.
        mTitleList.add("精选");
        mTitleList.add("专题");

        mViewPager.setAdapter(new HistoryAdapter(getSupportFragmentManager(), mTitleList));
        // Creates one tab per adapter page, labelled by getPageTitle, so it must come after
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        // Logs the hit before finish so the event is recorded as the screen closes.
        mBackIv.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("报名记录_返回", "报名记录_返回", "报名记录");
            finish();
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 logs the editor-choice hit; any other position logs the subject hit.
                if (position == 0) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("报名记录_精选报名", "报名记录_精选报名", "报名记录");
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("报名记录_专题报名", "报名记录_专题报名", "报名记录");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Starts the screen from the given activity with no extras.
     */
    public static void newActivity(Activity mContext) {
        Intent intent = new Intent(mContext, EnrolHistoryActivity.class);
        mContext.startActivity(intent);
    }

    private class HistoryAdapter extends FragmentPagerAdapter {

        /**
         * After construction this holds the activity's mTitleList by reference, so page count and
         * titles follow that list.
         */
        private List<String> titleList = new ArrayList<>();

        public HistoryAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }

        /**
         * FragmentPagerAdapter calls this only for a position whose fragment the FragmentManager
         * does not already hold. Position 1 and any out-of-range position both yield the subject
         * fragment.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new EnrolEditorChoiceHistoryFragment();
                    break;
                case 1:
                    fragment = new EnrolSubjectHistoryFragment();
                    break;
                default:
                    fragment = new EnrolSubjectHistoryFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two titles give two pages.
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) { //获取当前tab的名字
            return titleList.get(position);
        }
    }
}
