/*
 * Drives an image banner pager that loops without end. The constructor builds one image view per
 * event that has a picture. getCount reports Integer.MAX_VALUE when there is more than one event.
 * instantiateItem folds any page number back onto those views, re-parents the chosen view and
 * attaches a click handler. The handler logs analytics according to the screen type and then opens
 * the event's target.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.utils.JumpActivityUtils;
import com.zenvoro.kkh.utils.KKHDataUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动图
 */
public class EventsAdapter extends PagerAdapter {
    private List<ImageView> views;
    private Context mContext;
    private List<EventBean.EventDetailBean> events;
    private String url;
    /**
     * The value is overwritten by the constructor; it decides which analytics call a click makes.
     */
    private int type = 1;
    public static final int TYPE_HOME_MAIN = 1;
    public static final int TYPE_DYNAMIC_SQUARE = 2;

    /**
     * One image view is built per event that has a non-null pic; only those events are kept, so
     * view and event indices match. Two such events get four views, so neighbouring pages never
     * share one.
     */
    public EventsAdapter(Context mContext, List<EventBean.EventDetailBean> events,int type) {
        // Keeps only the events that got a view, so events and views share indices, apart from the
        // duplicates added for the two-event case.
        this.events = new ArrayList<>();
        this.mContext = mContext;
        this.type = type;
        views = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            // A view is created for every event, but it is kept only when the event has a picture.
            ImageView imageView = new SimpleDraweeView(mContext);
            if (events.get(i).pic != null) {
                imageView.setImageURI(Uri.parse(events.get(i).pic));
                views.add(imageView);
                this.events.add(events.get(i));
            }
        }
        if (views.size() == 2) {
            for (int i = 0; i < 2; i++) {
                ImageView imageView = new SimpleDraweeView(mContext);
                imageView.setImageURI(Uri.parse(this.events.get(i).pic));
                views.add(imageView);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are kept and reused, so nothing is removed here
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages map onto views cyclically: with 4 views, page 6 uses view 2. Java's % keeps the
        // dividend's sign, so -1 % 3 gives -1, which the next step turns into 2.
        int finalPosition = position % views.size();
        if (finalPosition < 0) {
            finalPosition = finalPosition + views.size();
        }

        final ImageView view = views.get(finalPosition);
        // The same view can still sit in the pager under another page number, and a view with a
        // parent cannot be added again, so it is detached first.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        // This maps duplicated views back to their events: with 2 events and 4 views, view 3 opens
        // event 1.
        final int clickPosition = finalPosition % events.size();
        view.setOnClickListener(v -> {
            EventBean.EventDetailBean events1 = events.get(clickPosition);
            if (TYPE_HOME_MAIN == type) {
                PhoneUtils.KKHCustomHitBuilder("home_event_" + events1.id, 0,
                        "首页", "首页_活动_" + events1.title, null, "首页-活动页面");
            } else if (TYPE_DYNAMIC_SQUARE == type) {
                PhoneUtils.KKHSimpleHitBuilder("记录广场banner_" + events1.id, "广场banner");
            }
            UTTracker lTracker = UTAnalytics.getInstance().getDefaultTracker();
            lTracker.setGlobalProperty("ProductSource1","event_"+events1.title);
            JumpActivityUtils utils = new JumpActivityUtils();
            // The context must be a BaseActivity, or this cast throws when the banner is clicked.
            utils.getJumpClz((BaseActivity) mContext, KKHDataUtils.eventBeanToMessageBean(events1));
        });
        return view;
    }

    @Override
    public int getCount() {
        // With one event the count is 1 and there is no looping; with none the pager is empty.
        return events.size() > 1 ? Integer.MAX_VALUE : events.size();
    }
}
