/*
 * Top-level fragment with two tabs, "follow" and "square", each a page of a ViewPager fed by
 * FocusTabViewPagerAdapter. initView builds the tabs, puts custom tab views on them, sets their
 * red dots and labels from stored preferences, and registers with DynamicBroadCastReceiver;
 * onDestroy unregisters. onResume can switch to the square tab once through a preference flag and
 * reloads the user's avatar. Whenever both red dots and the square label end up GONE, the badge at
 * index 1 in MainActivity is turned off.
 */
package com.zenvoro.kkh.focus.new2.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.focus.new2.adapter.FocusTabViewPagerAdapter;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.person.view.PublishDynamicActivity;
import com.zenvoro.kkh.utils.DynamicBroadCastReceiver;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.KKTimeUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.CustomerTabView;
import com.lidroid.xutils.util.LogUtils;

public class DynamicFragment extends BaseFragment implements DynamicBroadCastReceiver.BroadCastReceiverListener {
    public static final String TAG = "focus_fragment2";
    public static final int TAB_FOCUS = 0;
    public static final int TAB_SQUARE = 1;
    private TabLayout mTabLayout;
    private CustomerTabView mFocusTab;
    private CustomerTabView mSquareTab;
    private ViewPager mViewPager;
    private MySimpleDraweeView mUserHeadIV;
    private RelativeLayout mFocusGuideRv;
    private FocusTabViewPagerAdapter mTabViewPagerAdapter;
    /**
     * Indexed by TAB_FOCUS and TAB_SQUARE, so the order here must match those constants and the
     * adapter's pages.
     */
    private final static String[] mTitles = new String[]{"关注", "广场"};

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_focus2, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabLayout = (TabLayout) fragmentContentView.findViewById(R.id.focusTL);
        mViewPager = (ViewPager) fragmentContentView.findViewById(R.id.focusVP);
        mUserHeadIV = (MySimpleDraweeView) fragmentContentView.findViewById(R.id.userHeadIV);
        mFocusGuideRv = (RelativeLayout) fragmentContentView.findViewById(R.id.focus_personal_reminder);
        // Logs an analytics event named after the selected tab, then opens the publish screen
        // tagged with this fragment's TAG.
        fragmentContentView.findViewById(R.id.ib_focus_publish).setOnClickListener(view -> {
            if (mTabLayout.getSelectedTabPosition() == TAB_FOCUS) {
                PhoneUtils.KKHSimpleHitBuilder("关注页面_发布", "关注页面");
            } else {
                PhoneUtils.KKHSimpleHitBuilder("广场页面_发布", "广场页面");
            }
            PublishDynamicActivity.newActivityByTag(getContext(), TAG);
        });
        mTabViewPagerAdapter = new FocusTabViewPagerAdapter(getChildFragmentManager(), mTitles);
        mViewPager.setAdapter(mTabViewPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the custom views below can only
        // be attached after this point.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mTabViewPagerAdapter);
        mFocusTab = new CustomerTabView(getContext());
        mSquareTab = new CustomerTabView(getContext());
        mFocusTab.setTitle(mTitles[TAB_FOCUS]);
        mSquareTab.setTitle(mTitles[TAB_SQUARE]);

        // getTabAt returns null if the adapter supplies fewer than two pages; the catch keeps
        // initView going so the red dots are still set and the receiver is still registered.
        try {
            mTabLayout.getTabAt(TAB_FOCUS).setCustomView(mFocusTab);
            mTabLayout.getTabAt(TAB_SQUARE).setCustomView(mSquareTab);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs mFocusTab and mSquareTab, which are created above.
        initTabRedDot();

        // Registered under TAG; onDestroy removes the same key.
        DynamicBroadCastReceiver.getInstance().addInterface(TAG, this);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This is a one-shot flag: it is cleared after switching tabs, so later resumes stay on
        // whatever tab the user picked.
        if (PreferenceUtils.getInstance().shouldGoToSquare()) {
            changeTab(TAB_SQUARE);
            PreferenceUtils.getInstance().setGoToSquare(false);
        }
        KKLogUtils.e("");
        // Scaled to "80w" and reloaded on every resume, so avatar changes made on other screens
        // appear here; updateUserHeader does the same on demand.
        mUserHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(PreferenceUtils.getInstance().readNewUserInfo().headpic, "80w")));
    }

    @Override
    protected void iniEvent() {
        mUserHeadIV.setOnClickListener((v) -> PersonalWardrobeActivity.newActivity(getContext(), PreferenceUtils.getInstance().getUserId()));
        // The guide shows while the stored flag is set; tapping it writes the preference and hides
        // the guide, so it should not appear on later visits.
        if (PreferenceUtils.getInstance().readFocusGuide()) {
            mFocusGuideRv.setVisibility(View.VISIBLE);
            mFocusGuideRv.setOnClickListener(view -> {
                PhoneUtils.KKHSimpleHitBuilder("我的动态引导logo", "我的动态引导logo");
                PreferenceUtils.getInstance().writeFocusGuide();
                mFocusGuideRv.setVisibility(View.GONE);
            });
        }
    }

    /**
     * The square "new" label wins over the square red dot: with 0 scan times only the label is
     * shown, and the news flag is never checked. The focus red dot also needs KKTimeUtils'
     * approval, and the current time is saved whenever the dot is shown.
     */
    private void initTabRedDot() {
        LogUtils.e("show new label " + PreferenceUtils.getInstance().getScanSquareTimes());
        if (PreferenceUtils.getInstance().getScanSquareTimes() == 0) {
            mSquareTab.setLabel(R.drawable.icon_follow_new);
            mSquareTab.setLabelVisibility(View.VISIBLE);
        } else if (PreferenceUtils.getInstance().isSquareDynamicHasNews()) {
            setTabRedDotVisibility(TAB_SQUARE, View.VISIBLE);
        }
        if (PreferenceUtils.getInstance().isFocusDynamicHasNews() && KKTimeUtils.shouldSetRedDot()) {
            setTabRedDotVisibility(TAB_FOCUS, View.VISIBLE);
            PreferenceUtils.getInstance().setLastShowDynamicNewsReDotTime(System.currentTimeMillis());
        }
    }

    public void setTabLabelVisibility(int postion, int visible) {
        LogUtils.e("show new label position " + postion);
        if (postion == TAB_FOCUS) {
            mFocusTab.setLabelVisibility(visible);
        } else {
            mSquareTab.setLabelVisibility(visible);
        }
        //如果两个子TabRedDot 都不在view
        if (mFocusTab.getRedDotVisibility() == View.GONE && mSquareTab.getRedDotVisibility() == View.GONE && mSquareTab.getLabelVisibility() == View.GONE) {
            ((MainActivity) getActivity()).showRedDot(1, false);
        }
    }

    public void setTabRedDotVisibility(int postion, int visible) {
        if (postion == TAB_FOCUS) {
            mFocusTab.setRedDotVisibility(visible);
        } else {
            mSquareTab.setRedDotVisibility(visible);
        }

        if (mFocusTab.getRedDotVisibility() == View.GONE && mSquareTab.getRedDotVisibility() == View.GONE && mSquareTab.getLabelVisibility() == View.GONE) {
            ((MainActivity) getActivity()).showRedDot(1, false);
        }
    }

    public void changeTab(int position) {
        // Only the upper bound is checked. Selecting the square tab also hides its "new" label,
        // which can clear the main badge.
        if (position < mTabLayout.getTabCount()) {
            mTabLayout.getTabAt(position).select();
            if (position == TAB_SQUARE) {
                setTabLabelVisibility(position, View.GONE);
            }
        }
    }

    public void removeDynamic(int momentID, int position) {
        // Unlike onReceiveDynamic, this does not check for null, so the focus page fragment must
        // already exist.
        mTabViewPagerAdapter.getFocusFragment().removeDynamic(momentID, position);
    }

    @Override
    public void onReceiveDynamic(Intent intent) {
        if (mTabViewPagerAdapter != null && mTabViewPagerAdapter.getFocusFragment() != null) {
            // Switches the inner focus fragment to its own first sub-tab and reloads its data with
            // true, so a newly received dynamic shows up.
            mTabViewPagerAdapter.getFocusFragment().changeTab(TAB_FOCUS);
            mTabViewPagerAdapter.getFocusFragment().loadFocusData(true);
        }
    }

    public void updateUserHeader() {
        mUserHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(PreferenceUtils.getInstance().readNewUserInfo().headpic, "80w")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the receiver from keeping this fragment and calling it after it is
        // destroyed.
        DynamicBroadCastReceiver.getInstance().removeInterface(TAG, this);
    }
}
