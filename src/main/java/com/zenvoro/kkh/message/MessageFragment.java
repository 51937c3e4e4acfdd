/*
 * Hosts four notification tabs in a ViewPager whose pages come from MessageFragmentFactory. A line
 * under the four tab icons slides with the pager, and each tab takes a quarter of the screen
 * width. initView injects views, loads max ids when none is stored and records a hit per selected
 * page. getData installs the adapter and measures the screen, and iniEvent wires the indicator and
 * shows pending red dots. Child tabs call disableRedDot back once their data arrives. setRedDot
 * reads a type string from MainActivity and clears it afterwards.
 */
package com.zenvoro.kkh.message;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.message.bl.MessageIdUtils;
import com.zenvoro.kkh.utils.OnPageChangeListenerAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 消息界面
 */
public class MessageFragment extends BaseFragment {
    /**
     * 主界面的view pager
     */
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    /**
     * 横线
     */
    @ViewInject(R.id.line)
    View line;

    /**
     * Set in getData; the indicator math divides it into four equal slots.
     */
    private int screenWidth;
    /**
     * Stays -1 until getData installs the adapter, then holds the last selected page.
     */
    private int currentIndex = -1;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(mActivity).inflate(R.layout.message_fragment, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewUtils.inject(this, getView());

        // 最多缓存4页
        mViewPager.setOffscreenPageLimit(4);

        //set max id
        if(PreferenceUtils.getInstance(mActivity).getMaxFocusId()==-1){
            // -1 is read as "never stored", so the max ids are requested from the network only
            // once.
            MessageIdUtils.readMaxIdsFromNet(mActivity);
        }

        // A second page listener is added in iniEvent; this one only records a hit per selected
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i==0){
                    PhoneUtils.KKHCustomHitBuilder("message_attention", 0L, "消息" , "消息_关注", null, null);
                } else if (i==1){
                    PhoneUtils.KKHCustomHitBuilder("message_comment", 0L, "消息" , "消息_评论", null, null);
                } else if (i==2){
                    PhoneUtils.KKHCustomHitBuilder("message_private_message", 0L, "消息" , "消息_私信", null, null);
                } else if (i==3){
                    PhoneUtils.KKHCustomHitBuilder("message_on_sale", 0L, "消息" , "消息_降价通知", null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void getData() {
        // Pages are created through the child fragment manager, so each tab's getParentFragment()
        // returns this fragment and its red-dot calls reach disableRedDot.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(0);
        currentIndex = 0;
        screenWidth = UIUtils.getScreenWidth(getActivity());

        // Starts the indicator at 23dp, before any scroll sets its left margin.
        line.setTranslationX(UIUtils.dip2px(getActivity(), 23));
    }

    @Override
    protected void iniEvent() {
        mViewPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The cast requires the line's parent in the layout to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                // 根据滑动偏移移动指示横线，每页占屏宽的四分之一
                if (currentIndex == position)
                {
                    // Dragging toward the next page: with screenWidth 1080 each slot is 270, so
                    // currentIndex 1 at offset 0.5 gives 135 + 270 = 405.
                    lp.leftMargin = (int) (positionOffset * (screenWidth / 4.0)
                            + currentIndex * (screenWidth / 4.0));
                } else if (currentIndex >= position)
                {

                    // Dragging back toward the previous page, position is one less than
                    // currentIndex; currentIndex 1, position 0 and offset 0.5 give -0.5*270 + 270
                    // = 135.
                    lp.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth / 4.0) + currentIndex
                            * (screenWidth / 4.0));
                }

                line.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Updated on selection so later scrolls measure from the new page.
                currentIndex = position;
                disableRedDot(position);
            }
        });

        // Pending red dots are shown once, when events are wired.
        setRedDot(false);
    }

    /**
     * 点击事件
     * @param v view
     */
    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4})
    public void clickListener(View v){
        // Icon ids map to page indexes 0 to 3 in the same order as the pager.
        switch (v.getId()) {
            case R.id.iv_1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.iv_2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_3:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.iv_4:
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }


    /**
     * view pager的adapter
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return (MessageFragmentFactory.getInstance()).createFragment(i);
        }

        @Override
        public int getCount() {
            // Four pages; the offscreen limit, the hit mapping, the click handler and
            // disableRedDot all assume indexes 0 to 3.
            return 4;
        }
    }


    /**
     * 显示红点
     */
    public void setRedDot(boolean isMessagePager){
        // Requires the host activity to be MainActivity, otherwise the cast throws.
        String mGeTuiTypeStr = ((MainActivity)mActivity).getGeTuiType();

        // Each digit is tested on its own, so "13" shows both the praise and message dots. After
        // every check the stored message and type string are cleared, so dots appear only once per
        // pending type.
        if(mGeTuiTypeStr.contains("1")){
            mActivity.findViewById(R.id.praise_red_dot).setVisibility(View.VISIBLE);
        }

        if(mGeTuiTypeStr.contains("2")){
            mActivity.findViewById(R.id.comment_red_dot).setVisibility(View.VISIBLE);
        }

        if(mGeTuiTypeStr.contains("3")){
            mActivity.findViewById(R.id.message_red_dot).setVisibility(View.VISIBLE);
        }

        if(mGeTuiTypeStr.contains("4")){
            mActivity.findViewById(R.id.on_sale_red_dot).setVisibility(View.VISIBLE);
        }

        if(mGeTuiTypeStr.contains("5")){
            // Type "5" lights the same praise dot as type "1".
            mActivity.findViewById(R.id.praise_red_dot).setVisibility(View.VISIBLE);
        }

        //clear
        PreferenceUtils.getInstance(mActivity).clearGeTuiMsg();
        ((MainActivity)mActivity).setGeTuiType("");
    }

    /**
     * 隐藏红点
     */
    public void disableRedDot(int position){
        // The null check covers callbacks arriving when no activity is attached.
        if(mActivity!=null) {
            if(position==0) {
                mActivity.findViewById(R.id.praise_red_dot).setVisibility(View.GONE);
            }else if(position==1) {
                mActivity.findViewById(R.id.comment_red_dot).setVisibility(View.GONE);
            }else if(position==2) {
                mActivity.findViewById(R.id.message_red_dot).setVisibility(View.GONE);
            }else if(position==3) {
                mActivity.findViewById(R.id.on_sale_red_dot).setVisibility(View.GONE);
            }

            // The new_msg indicator is hidden whichever tab is cleared.
            mActivity.findViewById(R.id.new_msg).setVisibility(View.GONE);

            NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(mActivity.NOTIFICATION_SERVICE);
            // Notification ids are page index plus one; e.g. clearing page 1 cancels notification
            // 2.
            notificationManager.cancel(position+1);
        }
    }
}
