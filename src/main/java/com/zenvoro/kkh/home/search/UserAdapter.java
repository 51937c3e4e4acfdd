/*
 * Shows the same search-result user rows as SearchUserAdapter, but through a ListView BaseAdapter
 * and without any row-tap navigation. getView reuses convertView when it is given and fetches
 * child views through ViewHolder.getInstance().get on every call. setData swaps in a new list and
 * invalidates the view. clear and addAll change the current list in place and call
 * notifyDataSetChanged. Tapping the follow icon follows or unfollows the user after the login
 * check, and on success flips the bean's follow flag and redraws.
 */
package com.zenvoro.kkh.home.search;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {
    private List<PersonBean> mList;
    private Activity mContext;

    public UserAdapter(Activity baseContext) {
        // Starting with an empty list lets getCount return 0 before setData is called.
        mList = new ArrayList<PersonBean>();
        mContext = baseContext;
    }

    public void setData(List<PersonBean> list) {
        try {
            mList = list;
        } catch (Exception e) {
            mList = new ArrayList<>();
        }
        // notifyDataSetInvalidated is used here, while clear and addAll use notifyDataSetChanged.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PersonBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it follows the row index and not the user.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled view to hand over.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_user, null);
        }
        SimpleDraweeView userPhoto = (SimpleDraweeView) ViewHolder.getInstance().get(convertView, R.id.user_photo);
        ImageView iv_attention = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_attention);
        TextView userName = (TextView) ViewHolder.getInstance().get(convertView, R.id.user_name);

        if (mList.get(position).headpic.endsWith("=avatar")) {
            userPhoto.setImageURI(Uri.parse(""));
        } else {
            String url = FileUtils.scaleImageUrl(mList.get(position).headpic,
                    "100w");
            userPhoto.setImageURI(Uri.parse(url));
        }
        userName.setText(mList.get(position).nickname);
        // The current user's row hides the icon. Other rows show btn_follow or btn_followed from
        // the follow flag, and visibility is restored for recycled views.
        if (mList.get(position).userId == PreferenceUtils.getInstance().readNewUserInfo().userId) {
            iv_attention.setVisibility(View.GONE);
        } else if (!mList.get(position).follow) {
            iv_attention.setVisibility(View.VISIBLE);
            iv_attention.setImageResource(R.drawable.btn_follow);
        } else {
            iv_attention.setVisibility(View.VISIBLE);
            iv_attention.setImageResource(R.drawable.btn_followed);
        }
        iv_attention.setOnClickListener(v -> {
            attentionUser(position);
        });
        return convertView;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


    /**
     * When the response arrives, the callbacks look the bean up again by the position captured at
     * getView time.
     */
    private void attentionUser(int position) {
        if (!(InteractionUtil.getInstance().showGoLoginDialog(mContext))) {
            if (!mList.get(position).follow) {
                PhoneUtils.KKHCustomHitBuilder("search_result_focus", 0L, "首页－搜索－搜索结果", "搜索结果_关注", "首页－搜索", null);
                InteractionUtil.getInstance().attentionUser(mList.get(position).userId + "", jsonObject -> {
                    if (GsonUtil.checkForSuccess(jsonObject)) {
                        mList.get(position).follow = true;
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(jsonObject));
                    }
                });
            } else {
                InteractionUtil.getInstance().cancelAttention(mList.get(position).userId + "", jsonObject -> {
                    if (GsonUtil.checkForSuccess(jsonObject)) {
                        mList.get(position).follow = false;
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(jsonObject));
                    }
                });
            }
        }
    }

    /**
     * Mutates the list passed to setData, then redraws all rows; an empty newList only causes a
     * redraw.
     */
    public void addAll(List<PersonBean> newList) {
        mList.addAll(newList);
        notifyDataSetChanged();
    }
}
