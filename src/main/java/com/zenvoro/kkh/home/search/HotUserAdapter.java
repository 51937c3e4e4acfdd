/*
 * Backs a list of users, each row showing an avatar, a nickname and one of two follow icons picked
 * by the item's follow flag. A click on the visible icon sends a follow or unfollow request
 * through InteractionUtil. When the response reports success, the handler flips follow on the same
 * PersonBean object held in the list and calls notifyDataSetChanged, so the next getView pass
 * swaps the icons. Rows are recycled, and child views are fetched through the shared ViewHolder
 * helper on each bind.
 */
package com.zenvoro.kkh.home.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotUserAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Starts empty, so getCount returns 0 before setData is called; setData later swaps in the
     * caller's list reference.
     */
    private List<PersonBean> mList;
    private LayoutInflater mInflater;

    public HotUserAdapter(Activity context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh; a null list would make getCount throw.
     */
    public void setData(List<PersonBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PersonBean detail = mList.get(position);
        // A recycled convertView is reused as is, and only a null one is inflated; the binding
        // below runs in both cases.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hot_user, null);
        }
            // Child views are looked up from convertView through ViewHolder on every bind, so a
            // recycled row is rebound with the current position's data.
            CircleImageView userPhoto = (CircleImageView) ViewHolder.getInstance().get(convertView, R.id.photo);
            ImageLoader.getInstance().displayImage(detail.headpic, userPhoto);
            TextView userName = (TextView) ViewHolder.getInstance().get(convertView, R.id.user_name);
            final ImageView attention = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_attention);
            final ImageView haved_attention = (ImageView) ViewHolder.getInstance().get(convertView, R.id.haved_attention);
            // Exactly one of the two icons is visible, and the click handler goes only on that
            // one. For example, follow true shows haved_attention, and its click calls
            // cancelAttentionUser.
            if (detail.follow) {
                haved_attention.setVisibility(View.VISIBLE);
                attention.setVisibility(View.GONE);
                RxViewUtil.clickEvent(haved_attention, new RxViewUtil.ClickEvent() {
                    @Override
                    public void onClick() {
                        // The icon swap the user sees comes from the response handler: on success
                        // it flips follow and notifyDataSetChanged rebinds this row.
                        cancelAttentionUser(detail);
                        attention.setVisibility(View.GONE);
                        haved_attention.setVisibility(View.VISIBLE);
                    }
                });
            } else if (!detail.follow){
                attention.setVisibility(View.VISIBLE);
                haved_attention.setVisibility(View.GONE);
                RxViewUtil.clickEvent(attention, new RxViewUtil.ClickEvent() {
                    @Override
                    public void onClick() {
                        attentionUser(detail);
                        attention.setVisibility(View.VISIBLE);
                        haved_attention.setVisibility(View.GONE);
                    }
                });
            }
            userName.setText(detail.nickname);
        return convertView;
    }

            /**
             * 关注用户
             *
             * @param detail
             */
            private void attentionUser(final PersonBean detail) {
                // The user id is sent as a String. If GsonUtil.checkForSuccess accepts the
                // response, the bean is marked followed and the list refreshes; otherwise the
                // server message from GsonUtil.getMsg is toasted and follow stays false.
                InteractionUtil.getInstance().attentionUser(String.valueOf(detail.userId), new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String json) {
                        if (GsonUtil.checkForSuccess(json)) {
                            detail.follow = true;
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(json));
                        }
                    }
                });
            }

            private void cancelAttentionUser(final PersonBean detail) {
                InteractionUtil.getInstance().cancelAttention(String.valueOf(detail.userId), new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Success here is a plain substring test, so any response text containing
                        // "success" counts, unlike the parsed check used when following.
                        if (json.contains("success")) {
                            detail.follow = false;
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(json));
                        }
                    }
                });
            }

    /**
     * Same lookup as getItem but typed as PersonBean; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public PersonBean getData(int position) {
        return mList.get(position);
    }
}
