/*
 * Shows an auto-rotating banner: a pager in an inflated layout shows one ImageView per event
 * cover, and an indicator tracks which real banner is on screen. freshView builds everything once,
 * on the first call. It wires the adapter, a page-change listener and an ImageHandler together.
 * The listener feeds the handler the selected page, and pauses or resumes its timed advance on
 * drag and idle. A delayed start task and an attach-state listener start and stop the loop, and
 * the adapter maps an effectively endless page range back onto its fixed views by modulo.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.ThemeAndSubjectBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.CustomDurationViewPager;
import com.zenvoro.kkh.view.CustomIndicator;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerViewItem {

    private View contentView;

    private final CustomDurationViewPager viewPager;

    private final CustomIndicator indicator;

    private Context mContext;

    /**
     * Inflated with a null root, so the caller attaches getContentView() wherever the banner
     * belongs.
     */
    public BannerViewItem(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.banner_view, null);
        viewPager = (CustomDurationViewPager) contentView.findViewById(R.id.view_pager);
        indicator = (CustomIndicator) contentView.findViewById(R.id.indicator);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 刷新数据
     */
    public void freshView(final ThemeAndSubjectBean.Event event, int position) {
        // 先检查有没有设置adapter, 没有设置adapter就创建用户从新的数据
        if (null == viewPager.getAdapter()) {
            // 先把图片添加到view中
            final List<ThemeAndSubjectBean.Events> events = event.events;
            // Number of distinct banners, used for the indicator and the modulo; this can differ
            // from events.size().
            final int size;
            // With two banners, the pager's neighbours on each side would map to the same
            // ImageView (items 1999, 2000, 2001 give 1, 0, 1). So the list is doubled to four
            // entries, while the indicator still counts two.
            if (events.size() == 2) {
                events.add(events.get(0));
                events.add(events.get(1));
                indicator.setCount(2);
                size = 2;
            } else {
                size = events.size();
                // 创建指示器
                indicator.setCount(size);
            }

            // 创建handler实例
            final ImageHandler handler = new ImageHandler(viewPager, event.speed);

            // 使用适配器绑定view
            viewPager.setAdapter(new ViewPagerAdapter(mContext, events));
            // Registered before the initial setCurrentItem(size * 1000), so that jump reaches
            // onPageSelected and the handler's counter starts at, say, 2000 rather than 0. A start
            // that is a multiple of size, far from zero, shows the first banner and leaves room to
            // swipe backwards.
            viewPager.addOnPageChangeListener(new CustomDurationViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (events.size() > 1) {
                        handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
                        // Maps the huge pager position back to a banner, e.g. page 2001 with two
                        // banners gives indicator 1.
                        indicator.setCurrentPosition(position % size);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 如果只有一页, 就不执行消息循环
                    if (size > 1) {
                        // A drag sends MSG_KEEP_SILENT, which only clears the queued advance.
                        // Returning to idle queues a new advance after the configured interval.
                        switch (state) {
                            case ViewPager.SCROLL_STATE_IDLE:// 手势结束
                                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                                                                event.speed);
                                break;
                            case ViewPager.SCROLL_STATE_DRAGGING:// 滑动
                                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                                break;
                        }
                    }
                }
            });
            // 设置初始位置
            viewPager.setCurrentItem(size * 1000);

            // 开始轮播效果
            if (size > 1) {
                // 发送一条消息, 开启消息循环
                final Runnable startLoop = new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, event.speed);
                    }
                };
                // First advance after one interval, posted on the main-thread handler so it can be
                // cancelled separately on detach.
                KKHApplicationLike.getMainThreadHandler().postDelayed(startLoop, event.speed);
                // Restarts the loop on each reattach and clears both the start task and every
                // queued handler message on detach.
                viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, event.speed);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        KKHApplicationLike.getMainThreadHandler().removeCallbacks(startLoop);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    }

    /**
     * ViewPager适配器
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        /**
         * One ImageView per event, built once and reused for every page position that maps to it.
         */
        private List<ImageView> views;
        private List<ThemeAndSubjectBean.Events> events;
        private Context mContext;

        public ViewPagerAdapter(Context mContext, List<ThemeAndSubjectBean.Events> events) {
            this.events = events;
            this.mContext = mContext;
            views = new ArrayList<>();
            for (int i = 0; i < events.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each cover is loaded once here, not on each instantiateItem.
                Glide.with(mContext).load(events.get(i).cover).into(imageView);
                views.add(imageView);
            }
        }

        /**
         * More than one banner gives Integer.MAX_VALUE pages, which makes wrapping possible; zero
         * or one banner gives its real count, so no looping.
         */
        @Override
        public int getCount() {
            // ViewPager每次会自动取前中后3个View, 这里为了实现无限循环, 返回view最大数量, 表示可以无限循环
            return events.size() > 1 ? Integer.MAX_VALUE : events.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself.
            return view == object;
        }

        /**
         * Views are never removed here, so a reused ImageView may still sit in the container;
         * instantiateItem detaches it first.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 销毁的时候什么也不做
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int finalPosition) {
            // Folds the position into 0..views.size()-1, e.g. 2001 with four views gives 1.
            int position = finalPosition % views.size();
            if (position < 0) {
                position = position + views.size();
            }
            ImageView view = views.get(position);
            // The same ImageView is shared by every position with the same remainder, so it must
            // leave its old parent before addView.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            final int clickPosition = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the folded index, so duplicated entries open the same event as their
                    // originals.
                    ThemeAndSubjectBean.Events events = ViewPagerAdapter.this.events.get(clickPosition);
                    PhoneUtils.KKHCustomHitBuilder("home_event_" + events.id, 0L, "首页",
                            "首页_活动_" + events.title, null, "首页-活动页面");
                    EventWebViewActivity.newActivity(mContext, events.link, events.cover,
                            events.title, events.id, events.wechatFriend, events.wechatMoment,
                            events.sinaWeibo, events.shareLink);
                }
            });
            return view;
        }
    }

    /**
     * Drives the timed advance on the thread whose looper it was created on. Each message first
     * drops any pending MSG_UPDATE_IMAGE, so at most one advance stays queued.
     */
    private static class ImageHandler extends Handler {
        protected static final int MSG_UPDATE_IMAGE = 1;
        protected static final int MSG_KEEP_SILENT = 2;
        protected static final int MSG_BREAK_SILENT = 3;
        protected static final int MSG_PAGE_CHANGED = 4;

        /**
         * Mirrors the pager's position; it is overwritten by MSG_PAGE_CHANGED so that an advance
         * continues from where a swipe left off.
         */
        private int currentItem = 0;

        // 轮播间隔
        private long speed;
        private CustomDurationViewPager viewPager;

        protected ImageHandler(CustomDurationViewPager viewPager, Long speed) {
            this.viewPager = viewPager;
            this.speed = speed;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //更新活动view
            if (viewPager != null) {
                //移除UPDATE_IMAGE消息,让其不执行,以防刷新期间挂在消息队列,频繁加载
                if (hasMessages(MSG_UPDATE_IMAGE)) {
                    // Any message, including a page change, cancels the pending advance. After a
                    // page change, the next one is queued again when the pager reports idle.
                    removeMessages(MSG_UPDATE_IMAGE);
                }

                switch (msg.what) {
                    case MSG_UPDATE_IMAGE:
                        currentItem++;
                        // Steps one page forward from the last recorded position, then schedules
                        // the next step.
                        viewPager.setCurrentItem(currentItem);
                        // 延时滑动
                        sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, speed);
                        break;
                    case MSG_KEEP_SILENT:
                        // 什么都不做
                        break;
                    case MSG_BREAK_SILENT:
                        sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, speed);
                        break;
                    // arg1 carries the position passed by onPageSelected.
                    case MSG_PAGE_CHANGED:
                        // 记录当前的页号，避免播放的时候页面显示不正确
                        currentItem = msg.arg1;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
