/*
 * A bottom tab bar with five tabs (home, focus, publish, message, person), inflated from
 * button_view. Each tap reaches onClick, which records an analytics hit, hides the tab's red dot
 * on every tab but focus, and forwards the tap to the OnButtonIconClickListener. Every tab except
 * home first goes through InteractionUtil's showGoLoginDialog check; when that check blocks the
 * tap, a static Constants flag naming the tab is set instead. The highlight is driven from outside
 * through changeButtonColor, which stores the position read by getIndex. Red dots are driven
 * through showRedDot, keyed by the INDEX_ constants.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ButtonView extends PercentLinearLayout implements View.OnClickListener {
    /**
     * Tab positions accepted by showRedDot and changeButtonColor. Values outside 0 to 4 match no
     * case in either switch.
     */
    public static final int INDEX_HOME = 0;
    public static final int INDEX_FOCUS = 1;
    public static final int INDEX_PUBLISH = 2;
    public static final int INDEX_MSG = 3;
    public static final int INDEX_PERSON = 4;

    public ButtonView(Context context) {
        this(context, null);
    }

    /**
     * The XML constructor, which the one-argument constructor also reaches. Both paths end in
     * initView, so the bar builds its own children and needs no inflation by the caller.
     */
    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can resolve them at once.
        LayoutInflater.from(getContext()).inflate(R.layout.button_view, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivFocus = (ImageView) findViewById(R.id.iv_focus);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        ivPerson = (ImageView) findViewById(R.id.iv_person);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        ivHomeNews = (ImageView) findViewById(R.id.new_home);
        ivFocusNews = (ImageView) findViewById(R.id.new_focus);
        ivPublishNews = (ImageView) findViewById(R.id.new_publish);
        ivMsgNews = (ImageView) findViewById(R.id.new_msg);
        ivPersonNews = (ImageView) findViewById(R.id.new_person);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_focus).setOnClickListener(this);
        findViewById(R.id.rl_publish).setOnClickListener(this);
        findViewById(R.id.rl_message).setOnClickListener(this);
        findViewById(R.id.rl_mine).setOnClickListener(this);
        // Home starts highlighted, which matches the default index of 0. onClick reads ivHome's
        // selected state to tell whether home is already the current tab.
        ivHome.setSelected(true);
        tvHome.setSelected(true);
        //是否显示关注红点
        if (PreferenceUtils.getInstance().isClickedFocus()) {
            showRedDot(INDEX_FOCUS, true);
        }
    }

    /**
     * The last position passed to changeButtonColor, returned by getIndex. It stays 0 until
     * changeButtonColor is first called.
     */
    private int index;

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing at all: no analytics hit, no red-dot change and
        // no login check.
        if (onButtonIconClickListener != null) {
            if (v.getId() == R.id.ll_home) {
                //精选统计埋点
                PhoneUtils.KKHCustomHitBuilder("tab_home", 0L, "首页－Tab选项卡", "Tab_首页", null, "首页－精选");
                showRedDot(INDEX_HOME, false);
                //已在首页时不再切换
                if (!ivHome.isSelected()) {
                    onButtonIconClickListener.clickHome();
                }
            } else if (!InteractionUtil.getInstance().showGoLoginDialog(getContext())) {
                switch (v.getId()) {
                    case R.id.ll_focus:
                        //关注统计埋点
                        PhoneUtils.KKHCustomHitBuilder("tab_focus", 0L, "首页－Tab选项卡", "Tab_关注", null, "首页－关注");
                        onButtonIconClickListener.clickFocus();
                        break;
                    case R.id.rl_publish:
                        //发布统计埋点
                        PhoneUtils.KKHCustomHitBuilder("tab_publish", 0L, "首页－Tab选项卡", "Tab_发布商品", null, "首页－发布宝贝");
                        showRedDot(INDEX_PUBLISH, false);
                        onButtonIconClickListener.clickPublish();
                        break;
                    case R.id.rl_message:
                        //消息统计埋点
                        PhoneUtils.KKHCustomHitBuilder("tab_message", 0L, "首页－Tab选项卡", "Tab_消息", null, "首页－消息");
                        showRedDot(INDEX_MSG, false);
                        onButtonIconClickListener.clickMessage();
                        break;
                    case R.id.rl_mine:
                        //个人中心统计埋点
                        PhoneUtils.KKHCustomHitBuilder("tab_person", 0L, "首页－Tab选项卡", "Tab_个人中心", null, "首页－个人中心");
                        showRedDot(INDEX_PERSON, false);
                        onButtonIconClickListener.clickPerson();
                        break;
                }
            } else {
                //拦截后，记录下点击哪个按钮
                switch (v.getId()) {
                    case R.id.ll_focus:
                        // These static flags are only set here; this view never reads or clears
                        // them.
                        Constants.goFocusFragment = true;
                        break;
                    case R.id.rl_publish:
                        Constants.goPublishFragment = true;
                        break;
                    case R.id.rl_message:
                        Constants.goMessageFragment = true;
                        break;
                    case R.id.rl_mine:
                        Constants.goPersonFragment = true;
                        break;
                }
            }
        }
    }

    /**
     * Clears all four highlight pairs through resetButton, then highlights the pair chosen by the
     * switch and stores position in index. INDEX_PERSON and unknown values match no case, so every
     * tab is left unhighlighted while index still takes the value.
     */
    public void changeButtonColor(int position) {
        resetButton();
        switch (position) {
            case INDEX_HOME:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                break;
            case INDEX_FOCUS:
                ivFocus.setSelected(true);
                tvFocus.setSelected(true);
                break;
            case INDEX_PUBLISH:
                ivMessage.setSelected(true);
                tvMessage.setSelected(true);
                break;
            case INDEX_MSG:
                ivPerson.setSelected(true);
                tvPerson.setSelected(true);
                break;
        }
        index = position;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only the home, focus, message and person icon and label pairs are deselected; the publish
     * tab has no pair here.
     */
    private void resetButton() {
        ivHome.setSelected(false);
        ivFocus.setSelected(false);
        ivMessage.setSelected(false);
        ivPerson.setSelected(false);
        tvHome.setSelected(false);
        tvFocus.setSelected(false);
        tvMessage.setSelected(false);
        tvPerson.setSelected(false);
    }

    /**
     * Publish is looked up by id, while the getters below return the parent view of each tab's
     * icon.
     */
    public View getPublishView() {
        return findViewById(R.id.rl_publish);
    }

    public View getPersonView() {
        return (View) ivPerson.getParent();
    }

    public View getMessageView() {
        return (View) ivMessage.getParent();
    }

    public View getFocusView() {
        return (View) ivFocus.getParent();
    }

    public View getHomeView() {
        return (View) ivHome.getParent();
    }

    /**
     * Replaces any earlier listener. Passing null makes every tap a no-op, as the check in onClick
     * shows.
     */
    public void setOnButtonIconClickListener(OnButtonIconClickListener listener) {
        onButtonIconClickListener = listener;
    }

    private ImageView ivHome;
    private ImageView ivFocus;
    private ImageView ivMessage;
    private ImageView ivPerson;

    private TextView tvHome;
    private TextView tvFocus;
    private TextView tvMessage;
    private TextView tvPerson;

    /**
     * Red-dot indicators, one per tab, toggled only through showRedDot.
     */
    private ImageView ivHomeNews;
    private ImageView ivFocusNews;
    private ImageView ivPublishNews;
    private ImageView ivMsgNews;
    private ImageView ivPersonNews;
    private OnButtonIconClickListener onButtonIconClickListener;

    /**
     * 显示小红点
     */
    public void showRedDot(int index, boolean flag) {
        // Dispatches flag to the helper for the tab at index. Unknown indices are ignored, so an
        // out-of-range call changes nothing.
        switch (index) {
            case INDEX_HOME:
                showHomeNew(flag);
                break;
            case INDEX_FOCUS:
                showFocusNew(flag);
                break;
            case INDEX_PUBLISH:
                showPublishNew(flag);
                break;
            case INDEX_MSG:
                showMsgNew(flag);
                break;
            case INDEX_PERSON:
                showPersonNew(flag);
                break;
        }
    }

    private void showPersonNew(boolean flag) {
        if (flag) {
            ivPersonNews.setVisibility(View.GONE);
        } else {
            ivPersonNews.setVisibility(View.GONE);
        }
    }

    private void showFocusNew(boolean flag) {
        if (flag) {
            ivFocusNews.setVisibility(View.VISIBLE);
        } else {
            ivFocusNews.setVisibility(View.GONE);
        }
    }

    private void showHomeNew(boolean flag) {
        if (flag) {
            ivHomeNews.setVisibility(View.VISIBLE);
        } else {
            ivHomeNews.setVisibility(View.GONE);
        }
    }

    private void showMsgNew(boolean flag) {
        if (flag) {
            ivMsgNews.setVisibility(View.VISIBLE);
        } else {
            ivMsgNews.setVisibility(View.GONE);
        }
    }

    private void showPublishNew(boolean flag) {
        if (flag) {
            ivPublishNews.setVisibility(View.VISIBLE);
        } else {
            ivPublishNews.setVisibility(View.GONE);
        }
    }

    /**
     * Tap callbacks, called from onClick after the analytics hit and the login check. onClick
     * never calls freshHome.
     */
    public interface OnButtonIconClickListener {
        void clickHome();

        void clickFocus();

        void clickPublish();

        void clickMessage();

        void clickPerson();

        void freshHome();
    }
}
