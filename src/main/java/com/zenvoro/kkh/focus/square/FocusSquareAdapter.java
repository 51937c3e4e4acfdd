/*
 * Lays out a feed that can hold an optional event banner, an optional hot section (a title plus
 * one hot moment), a title for the choice list and then the choice moments. Three flags, set in
 * setAllData and add, decide which leading rows exist. getItemViewType, getItemCount and
 * onBindViewHolder each map a position to a row using the same offsets, so any change to the row
 * order must be made in all three.
 */
package com.zenvoro.kkh.focus.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ActivityBean;
import com.zenvoro.kkh.bean.FocusSquareBean;
import com.zenvoro.kkh.utils.KKUtils;

import java.util.List;

public class FocusSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private FocusSquareBean data;
    private boolean hasHot=false, hasBanner=false;
    private boolean hasChoice=true;

    public FocusSquareAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        data = new FocusSquareBean();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the holder; anything that is not banner, hot title
        // or choice title, that is CONTENT, gets a ContentViewHolder.
        return viewType==StyleType.BANNER ? new BannerViweHolder(mInflater.inflate(R.layout.viewpager_header, null), mContext) :
                viewType==StyleType.TITLE_HOT ? new HotTitleViewHolder(mInflater.inflate(R.layout.focus_square_hot_title, null), mContext) :
                        viewType==StyleType.TITLE_GREAT ? new GreatTitleViewHolder(mInflater.inflate(R.layout.focus_square_great_title, null)) : new ContentViewHolder(mInflater.inflate(R.layout.layout_focus_viewholder, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BannerViweHolder) {
            ((BannerViweHolder) holder).setData(data.getEventVO().events);
        } else if(holder instanceof ContentViewHolder) {
            // The single hot moment sits right after the hot title: position 2 when a banner
            // leads, position 1 without one.
            if(hasHot && hasBanner && 2==position) {
                ((ContentViewHolder) holder).setData(data.getMomentHotList().get(0), ContentViewHolder.TYPE_SQUARE_HOT, true);
            } else if(hasHot && !hasBanner && 1==position) {
                ((ContentViewHolder) holder).setData(data.getMomentHotList().get(0), ContentViewHolder.TYPE_SQUARE_HOT, true);
            } else {
                // The offset counts the rows before the first choice item: the choice title (1),
                // the banner (1) and the hot title plus hot item (2). With all of them present i
                // is 4, so position 4 binds choice item 0.
                int i = 1;
                if(hasBanner) {
                    i=1 + i;
                }
                if(hasHot) {
                    i=2 + i;
                }
                ((ContentViewHolder) holder).setData(data.getMomentChoiceList().get(position - i), ContentViewHolder.TYPE_SQUARE_CHOICE,false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(!hasBanner && !hasHot) {
            return position==0 ? StyleType.TITLE_GREAT : StyleType.CONTENT;
        } else if(hasBanner && !hasHot) {
            return position==0 ? StyleType.BANNER : position==1 ? StyleType.TITLE_GREAT : StyleType.CONTENT;
        } else if(!hasBanner && hasHot) {
            return position==0 ? StyleType.TITLE_HOT : position==2 ? StyleType.TITLE_GREAT : StyleType.CONTENT;
        } else {
            // With a banner and hot data the rows are 0 banner, 1 hot title, 2 hot item (CONTENT),
            // 3 choice title and 4 onward the choice items.
            return position==0 ? StyleType.BANNER : position==1 ? StyleType.TITLE_HOT : position==3 ? StyleType.TITLE_GREAT : StyleType.CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(data != null) {
            int i = 0;
            if(hasBanner)
                i = 1;
            int j = 0;
            if(hasHot)
                j = 2;
            // The banner adds 1, hot adds 2 and the choice list adds its size plus its title row;
            // with a banner, hot data and 5 choices the count is 1 + 2 + 6 = 9. With no choices,
            // no choice title row is counted.
            count = i + j + (hasChoice ? data.getMomentChoiceList().size() + 1 : 0);
        }
        return count;
    }

    /** 跟据是否热门、精选、是否有广告处理数据	 */
    public void setAllData(FocusSquareBean response) {
        // A null response is ignored, so data, flags and the view stay as they were.
        if(response != null) {
            if(response != null) {
                data = response;
                // The flags are recomputed here, from the lists just received; add also refreshes hasChoice.
                hasHot = !KKUtils.listIsEmpty(data.getMomentHotList());
                hasChoice = !KKUtils.listIsEmpty(data.getMomentChoiceList());
                hasBanner = data.getEventVO() != null && !KKUtils.listIsEmpty(data.getEventVO().events);
            }
            notifyDataSetChanged();
        }
    }

    /** 追加精选数据 */
    public void add(List<ActivityBean> activityBeanList) {
        if(activityBeanList != null) {
            // When KKUtils reports the current list empty it is replaced by the given one;
            // otherwise the new items go after the existing ones, so earlier pages stay in place.
            if(KKUtils.listIsEmpty(data.getMomentChoiceList())) {
                data.setMomentChoiceList(activityBeanList);
            } else {
                data.getMomentChoiceList().addAll(activityBeanList);
            }
            hasChoice = !KKUtils.listIsEmpty(data.getMomentChoiceList());
            notifyDataSetChanged();
        }
    }
}
