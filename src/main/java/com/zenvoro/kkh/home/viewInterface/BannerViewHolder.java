/*
 * Shows a home-screen banner carousel and five category shortcuts inside a RecyclerView row.
 * freshView builds the pager once. It pads a two-banner list to four, installs an adapter that
 * reports an effectively endless page count, and starts far from page 0 so the user can swipe both
 * ways. ImageHandler advances the page every event.speed milliseconds. The page-change and
 * scroll-state callbacks tell it the current page and pause or resume it, and an attach-state
 * listener drops pending work when the pager leaves the window. Tapping a category logs an
 * analytics hit and opens a product list for the matching ClassifyType.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.search.view.CategoryProductsActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.view.CustomDurationViewPager;
import com.zenvoro.kkh.view.CustomIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder implements RxViewUtil.RxViewClickListener {
    private final CustomDurationViewPager viewPager;
    private final CustomIndicator indicator;
    private final Context mContext;

    /**
     * Each of the five category views gets this holder as its click listener through RxViewUtil,
     * so taps arrive in rxViewClick.
     */
    public BannerViewHolder(View contentView, Context context) {
        super(contentView);
        mContext = context;
        viewPager = (CustomDurationViewPager) contentView.findViewById(R.id.view_pager);
        indicator = (CustomIndicator) contentView.findViewById(R.id.indicator);

        //点击分析
        RxViewUtil.newInstance().setOnclickListener(contentView.findViewById(R.id.classify_clothes), this);
        RxViewUtil.newInstance().setOnclickListener(contentView.findViewById(R.id.classify_bag), this);
        RxViewUtil.newInstance().setOnclickListener(contentView.findViewById(R.id.classify_shose), this);
        RxViewUtil.newInstance().setOnclickListener(contentView.findViewById(R.id.classify_jewelry), this);
        RxViewUtil.newInstance().setOnclickListener(contentView.findViewById(R.id.classify_cosmetic), this);
    }

    public void freshView(final EventBean event) {
        // Setup runs only while the pager has no adapter, so later calls on the same holder change
        // nothing.
        if (viewPager.getAdapter() == null) {
            final int size;
            final List<EventBean.EventDetailBean> events = event.events;
            // Exactly two banners are duplicated in place to A,B,A,B, while the indicator and size
            // stay at 2. The adapter reuses one ImageView per list index, and with only two views,
            // pages n-1 and n+1 would need the same view at once. Example: page 2001 shows list
            // index 2001 % 4 = 1 and dot 2001 % 2 = 1.
            if (events.size() == 2) {
                events.add(events.get(0));
                events.add(events.get(1));
                indicator.setCount(2);
                size = 2;
            } else {
                // With one banner, size is 1 and no rotation starts. An empty list gives size 0
                // and the adapter reports no pages.
                size = events.size();
                indicator.setCount(size);
            }

            // event.speed serves as the delay in milliseconds for every automatic advance and for
            // the first start.
            final ImageHandler handler = new ImageHandler(viewPager, event.speed);
            viewPager.setAdapter(new ViewPagerAdapter(mContext, events));
            viewPager.addOnPageChangeListener(new CustomDurationViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Every selection passes the raw pager position to the handler, so the next
                    // timed advance steps on from the page the user reached. The dot index is
                    // position % size; for example, position 3002 with size 3 gives dot 2.
                    if (events.size() > 1) {
                        handler.sendMessage(Message.obtain(handler,
                                ImageHandler.MSG_PAGE_CHANGED, position, 0));
                        indicator.setCurrentPosition(position % size);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Dragging sends MSG_KEEP_SILENT, which cancels the queued advance because
                    // handleMessage clears pending MSG_UPDATE_IMAGE first. Returning to idle
                    // schedules a fresh advance one interval later.
                    if (size > 1) {
                        switch (state) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, event.speed);
                                break;
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }
            });
            // 1000 × size is a multiple of size, so the pager opens on banner 0 with plenty of
            // room to swipe backwards; for example, size 5 starts at page 5000.
            viewPager.setCurrentItem(1000 * size);
            if (size > 1) {
                // The first advance comes after two intervals: start is posted with a delay of
                // speed, then it queues MSG_UPDATE_IMAGE with another delay of speed.
                final Runnable start = new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, event.speed);
                    }
                };
                KKHApplicationLike.getMainThreadHandler().postDelayed(start, event.speed);
                // Rotation stops while the pager is off the window and starts again when it returns.
                viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Removing start before posting it again keeps at most one copy pending on
                        // the shared main-thread handler across repeated attaches.
                        KKHApplicationLike.getMainThreadHandler().removeCallbacks(start);
                        KKHApplicationLike.getMainThreadHandler().postDelayed(start, event.speed);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Detaching drops both the pending start runnable and every queued handler
                        // message, so no page change is queued for a pager that is off the window.
                        KKHApplicationLike.getMainThreadHandler().removeCallbacks(start);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    }

    @Override
    public void rxViewClick(View view) {
        // Each case logs a custom hit with fixed labels, then opens CategoryProductsActivity with
        // the matching ClassifyType and a display title. Any other view id does nothing.
        switch (view.getId()) {
            case R.id.classify_clothes:
                PhoneUtils.KKHCustomHitBuilder("classify_clothing", 0L, "首页－分类", "首页_专题_衣服", "首页", "首页－分类－衣服");
                CategoryProductsActivity.newActivity(mContext, ClassifyType.CLOTH, "衣服");
                break;
            case R.id.classify_bag:
                PhoneUtils.KKHCustomHitBuilder("classify_bag", 0L, "首页－分类", "首页_专题_包", "首页", "首页－分类－包");
                CategoryProductsActivity.newActivity(mContext, ClassifyType.BAG, "包包");
                break;
            case R.id.classify_cosmetic:
                PhoneUtils.KKHCustomHitBuilder("classify_cosmetic", 0L, "首页－分类", "首页_专题_美妆", "首页", "首页－分类－护肤彩妆");
                CategoryProductsActivity.newActivity(mContext, ClassifyType.COSMETIC, "美妆");
                break;
            case R.id.classify_shose:
                PhoneUtils.KKHCustomHitBuilder("classify_shoes", 0L, "首页－分类", "首页_专题_美鞋", "首页", "首页－分类－鞋子");
                CategoryProductsActivity.newActivity(mContext, ClassifyType.SHOES, "美鞋");
                break;
            case R.id.classify_jewelry:
                PhoneUtils.KKHCustomHitBuilder("classify_jewelry", 0L, "首页－分类", "首页_专题_配饰", "首页", "首页－分类－配饰");
                CategoryProductsActivity.newActivity(mContext, ClassifyType.JEWELRY, "配饰");
                break;
        }
    }

    /**
     * Holds the rotation state for one pager. Being a static nested class, it keeps no reference
     * to the holder, only to the pager passed in.
     */
    static class ImageHandler extends Handler {
        protected static final int MSG_UPDATE_IMAGE = 1;
        protected static final int MSG_KEEP_SILENT = 2;
        protected static final int MSG_BREAK_SILENT = 3;
        protected static final int MSG_PAGE_CHANGED = 4;
        private long speed;//轮播间隔时间
        private CustomDurationViewPager viewPager;//轮播图控件
        private int currentItem = 0;//当前轮播页

        protected ImageHandler(CustomDurationViewPager viewPager, Long speed) {
            this.viewPager = viewPager;
            this.speed = speed;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewPager != null) {
                // Clearing a queued advance before handling any message keeps at most one
                // MSG_UPDATE_IMAGE pending. A MSG_PAGE_CHANGED also cancels it, which leaves the
                // next advance to the SCROLL_STATE_IDLE callback in freshView.
                if (hasMessages(MSG_UPDATE_IMAGE)) {
                    removeMessages(MSG_UPDATE_IMAGE);
                }
                switch (msg.what) {
                    case MSG_UPDATE_IMAGE:
                        // The step starts from the last page reported by MSG_PAGE_CHANGED; for
                        // example, after the user lands on page 2003, the next tick moves to 2004.
                        currentItem++;
                        viewPager.setCurrentItem(currentItem);
                        //准备下次播放
                        this.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, speed);
                        break;
                    case MSG_KEEP_SILENT:
                        //只要不发送消息就暂停了
                        break;
                    case MSG_BREAK_SILENT:
                        this.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, speed);
                        break;
                    case MSG_PAGE_CHANGED:
                        //记录当前的页号，避免播放的时候页面显示不正确
                        currentItem = msg.arg1;
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Creates one SimpleDraweeView per entry up front, loading each cover URL through
     * FileUtils.scaleImageUrl. That view is reused for every pager position that maps to its
     * index.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<ImageView> views;
        private List<EventBean.EventDetailBean> events;
        private Context mContext;

        public ViewPagerAdapter(Context context, List<EventBean.EventDetailBean> events) {
            this.events = events;
            this.mContext = context;
            views = new ArrayList<>();
            for (int i = 0; i < events.size(); i++) {
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                String url = FileUtils.scaleImageUrl(events.get(i).cover, "700w");
                imageView.setImageURI(Uri.parse(url));
                views.add(imageView);
            }
        }

        @Override
        public int getCount() {
            // With more than one banner it reports Integer.MAX_VALUE pages so the carousel seems
            // endless. With one or zero banners it reports the real count, so a single banner
            // cannot be swiped.
            return events.size() > 1 ? Integer.MAX_VALUE : events.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are not removed when they scroll away. Instead, instantiateItem detaches a reused
         * view from its old parent before adding it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the unbounded pager position onto a list index. The negative branch adds
            // views.size() back; for example, -1 % 4 = -1 becomes 3.
            int finalPosition = position % views.size();
            if (finalPosition < 0) {
                finalPosition = finalPosition + views.size();
            }
            final int clickPosition = finalPosition;
            ImageView view = views.get(finalPosition);
            // The view may still sit in a container from an earlier position, and
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent, so the view is detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);

            //点击分析
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBean.EventDetailBean detail = events.get(clickPosition);
                    PhoneUtils.KKHCustomHitBuilder("home_event_" + detail.id, 0L, "首页", "首页_活动_" + detail.title, null, "首页-活动页面");
                    //精准分析
                    UTTracker lTracker = UTAnalytics.getInstance().getDefaultTracker();
                    lTracker.setGlobalProperty("ProductSource1", "event_" + detail.title);
                    EventWebViewActivity.newActivity(mContext, detail.link, detail.cover,
                            detail.title, detail.id, detail.wechatFriend, detail.wechatMoment, detail.sinaWeibo, detail.shareLink);

                }
            });
            return view;
        }
    }

}
