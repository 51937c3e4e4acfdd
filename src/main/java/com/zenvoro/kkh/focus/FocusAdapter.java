/*
 * Feeds a sticky-header list in which each product entry gets its own header, showing the seller's
 * photo, nickname and formatted post time. The row below that header is drawn by a
 * FocusFragmentItem. Data enters through setData, which replaces the list, or addAllItem, which
 * appends to it; both drop entries whose product status is 2. changeItem swaps one entry in place.
 * The presenter passed to the constructor is handed to every row for its actions.
 */
package com.zenvoro.kkh.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HomeProductBean.HomeProductDetail;
import com.zenvoro.kkh.focus.presenter.FocusFragmentPre;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FocusAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeProductDetail> mList;
    private FocusFragmentPre homeFragmentPre;

    public FocusAdapter(Context context, FocusFragmentPre homeFragmentPre) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<HomeProductDetail>();
        this.homeFragmentPre = homeFragmentPre;
    }

    /**
     * A null argument counts as empty. The filtered copy replaces the held list rather than
     * editing it, so input statuses 1, 2, 0 leave the adapter with two items. No
     * notifyDataSetChanged is issued here, so the caller must trigger the refresh.
     */
    public void setData(List<HomeProductDetail> mList) {
        if (mList == null) {
            mList = new ArrayList<HomeProductDetail>();
        }
        List<HomeProductDetail> temp = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).product.productStatus != 2) {
                temp.add(mList.get(i));
            }
        }
        this.mList = temp;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HomeProductDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row builds a FocusFragmentItem and stores it as the view's tag. A recycled view reuses
     * that tag, and freshView rebinds it to the entry at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FocusFragmentItem focusFragmentItem;
        if (convertView == null) {
            focusFragmentItem = new FocusFragmentItem(mContext);
            convertView = focusFragmentItem.getContentView();
            convertView.setTag(focusFragmentItem);
        }
        HomeProductDetail detail = mList.get(position);
        focusFragmentItem = (FocusFragmentItem) convertView.getTag();
        focusFragmentItem.freshView(detail, position, homeFragmentPre);

        return convertView;
    }

    /**
     * The placeholder is set before loading, so a recycled header never shows the previous
     * seller's photo while the new one downloads.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HomeProductDetail detail = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.seller_message_for_focus, parent, false);
        }
        CircleImageView userPhoto = (CircleImageView) ViewHolder.getInstance().get(convertView, R.id.user_photo);
        userPhoto.setImageResource(R.drawable.kkh_photo);
        ImageLoader.getInstance().displayImage(detail.user.headpic, userPhoto);
        TextView userName = (TextView) ViewHolder.getInstance().get(convertView, R.id.user_name);
        TextView tvTime = (TextView) ViewHolder.getInstance().get(convertView, R.id.time);

        userName.setText(detail.user.nickname);
        String time = StringUtils.checkTime(detail.product.createTime);
        tvTime.setText(time);
        return convertView;
    }
    /**
     * Returning the position gives every item a distinct header, so each product is topped by its
     * own seller bar.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    public void addAllItem(List<HomeProductDetail> list) {
        List<HomeProductDetail> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).product.productStatus != 2) {
                temp.add(list.get(i));
            }
        }
        mList.addAll(temp);
    }
    /**
     * Unlike setData and addAllItem, no status filter runs here, so the caller decides what gets
     * stored.
     */
    public void changeItem(int position, HomeProductDetail item) {
        mList.set(position, item);
    }

}
