/*
 * Hosts the dynamic-message screen: a ViewPager fed by NewsFeedPageAdapter, with comments at page
 * 0 and likes at page 1, linked to a TabLayout. Each tab gets a CustomerTabView that can show a
 * red dot. Page selections are reported through PhoneUtils.KKHSimpleHitBuilder with a per-tab
 * label, and the header's left button closes the screen. setTabRedDotVisibility lets callers
 * toggle each tab's dot.
 */
package com.zenvoro.kkh.message.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.message.adapter.NewsFeedPageAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.CustomerTabView;
import com.zenvoro.kkh.view.HeadView;

public class DynamicNewsFeedActivity extends BaseActivity {

    private HeadView mHeadView;
    private TabLayout mTabLayout;
    private CustomerTabView mPriseTabView, mCommentTabView;
    private NewsFeedPageAdapter mAdapter;
    private ViewPager mViewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_news_feed);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabTL);
        mViewPager = (ViewPager) findViewById(R.id.newsVP);
        mAdapter = new NewsFeedPageAdapter(getSupportFragmentManager(), baseContext);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // exist when the custom views are set below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mPriseTabView = new CustomerTabView(this);
        mPriseTabView.setTitle(R.string.tab_msg_news_feed_prise);
        mCommentTabView = new CustomerTabView(this);
        mCommentTabView.setTitle(R.string.tab_msg_news_feed_comment);
        // Tab order must match the adapter, with index 0 for the comment page and index 1 for the
        // like page; swapping them would put the wrong title over each page.
        mTabLayout.getTabAt(0).setCustomView(mCommentTabView);
        mTabLayout.getTabAt(1).setCustomView(mPriseTabView);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    PhoneUtils.KKHSimpleHitBuilder("动态消息_评论tab", "动态消息");
                }else if (position == 1){
                    PhoneUtils.KKHSimpleHitBuilder("动态消息_点赞tab", "动态消息");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setViewEvent() {
        mHeadView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
    }


    /**
     * Position 0 targets the comment tab; any other position, not only 1, targets the like tab.
     */
    public void setTabRedDotVisibility(int position, int visibility){
        if (position == 0) {
            mCommentTabView.setRedDotVisibility(visibility);
        } else {
            mPriseTabView.setRedDotVisibility(visibility);
        }
    }
}
