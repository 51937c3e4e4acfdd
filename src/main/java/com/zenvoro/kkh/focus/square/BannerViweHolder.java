/*
 * Binds a list of banners to a paging view with an EventsAdapter and a CustomIndicator, and drives
 * auto-scrolling through an ImageHandler with a 5000 ms interval. Each setData call swaps in a new
 * adapter and replaces the page listener. Page changes are forwarded to the handler and mirrored
 * on the indicator. Auto-scrolling and indicator updates only happen when there is more than one
 * banner.
 */
package com.zenvoro.kkh.focus.square;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.home.adapter.EventsAdapter;
import com.zenvoro.kkh.home.bl.ImageHandler;
import com.zenvoro.kkh.view.CustomDurationViewPager;
import com.zenvoro.kkh.view.CustomIndicator;

import java.util.List;

public class BannerViweHolder extends RecyclerView.ViewHolder {

    private CustomDurationViewPager mEventsViewPager;
    private CustomIndicator mEventCustomIndicator;
    private Context mContext;
    /**
     * Created lazily on the first non-empty bind and then reused for every later bind of this
     * holder.
     */
    ImageHandler imageHandler = null;
    private CustomDurationViewPager.OnPageChangeListener mPageChangeListener;

    public BannerViweHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        mEventsViewPager = (CustomDurationViewPager) itemView.findViewById(R.id.view_pager);
        mEventCustomIndicator = (CustomIndicator) itemView.findViewById(R.id.indicator);
    }

    public void setData(final List<EventBean.EventDetailBean> banners) {
        // A null or empty list returns before any binding, so the pager keeps whatever adapter it
        // had.
        if (banners == null || banners.size() == 0) return;
        if (imageHandler == null) {
            imageHandler = new ImageHandler(mEventsViewPager,5000L);
        }
        mEventsViewPager.setAdapter(new EventsAdapter(mContext, banners, 2));
        mEventCustomIndicator.setCount(banners.size());
        // Removing the old listener first keeps a rebound holder from reporting each page change
        // once per earlier bind.
        if (mPageChangeListener != null) {
            mEventsViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new CustomDurationViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pager positions can exceed the banner count, so the indicator uses the
                // remainder: with 3 banners, position 7 lights dot 1.
                if (banners.size() > 1 ) {
                    imageHandler.sendMessage(Message.obtain(imageHandler, ImageHandler.MSG_PAGE_CHANGED,
                            position, 0));
                    //指示器跟着滑动变化
                    mEventCustomIndicator.setCurrentPosition(position % banners.size());
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (banners.size() > 1 ) {
                    imageHandler.sendMessage(Message.obtain(imageHandler, ImageHandler.MSG_PAGE_CHANGED,
                            position, 0));
                    //指示器跟着滑动变化
                    mEventCustomIndicator.setCurrentPosition(position % banners.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        };
        mEventsViewPager.addOnPageChangeListener(mPageChangeListener);
        if (banners.size() > 1 ) {
            // The first update message is posted after 5000 ms and is itself delayed another 5000
            // ms, so the first auto-advance message arrives about 10 seconds after binding.
            KKHApplicationLike.getMainThreadHandler().postDelayed(() -> imageHandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, 5000L),5000L);
        }
    }

}
