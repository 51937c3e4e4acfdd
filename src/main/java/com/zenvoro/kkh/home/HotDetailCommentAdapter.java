/*
 * Turns a list of comments into rows showing the commenter's avatar, nickname, text and a time
 * string built by StringUtils.checkTime. Tapping an avatar opens the current user's own products
 * screen when the commenter is the stored user, or that commenter's page otherwise. The list can
 * be replaced, appended to or shrunk, but only deleteItem notifies the view itself.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommentBean;
import com.zenvoro.kkh.focus.RecommendsSingleUserActivity;
import com.zenvoro.kkh.person.MyselfProductsActivity;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotDetailCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount works before setData. setData swaps in the caller's list rather
     * than copying it.
     */
    private List<CommentBean.CommentDetailBean> mList;

    public HotDetailCommentAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that.
     */
    public void setData(List<CommentBean.CommentDetailBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CommentBean.CommentDetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentBean.CommentDetailBean commentDetailBean = mList.get(position);
        // Rows are reused when the list hands back a convertView; otherwise a new one is inflated
        // without a parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_detail_comment_item, null);
        }

        ImageView commentUserPhoto = (ImageView) ViewHolder.getInstance().get(convertView, R.id.comment_user_photo);
        TextView commentUserName = (TextView) ViewHolder.getInstance().get(convertView, R.id.comment_user_name);
        TextView commentContent = (TextView) ViewHolder.getInstance().get(convertView, R.id.comment_content);
        TextView comment_time = (TextView) ViewHolder.getInstance().get(convertView, R.id.comment_time);

        ImageLoader.getInstance().displayImage(commentDetailBean.user.headpic, commentUserPhoto);
        commentUserName.setText(commentDetailBean.user.nickname);
        commentContent.setText(commentDetailBean.content);
        String time = StringUtils.checkTime(commentDetailBean.createTime);
        comment_time.setText(time);

        // The listener is set on every bind, so a reused row opens the user of the comment it now
        // shows, not the one it was first built for.
        RxViewUtil.clickEvent(commentUserPhoto, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Compares the commenter's id with the stored user's id. The own-avatar branch
                // casts mContext, so this adapter must then be built with a BaseActivity.
                if (commentDetailBean.user.userId == PreferenceUtils.getInstance(mContext).readNewUserInfo().userId) {
                    MyselfProductsActivity.newActivity((BaseActivity) mContext);
                } else {
                    RecommendsSingleUserActivity.newActivity(mContext, String.valueOf(commentDetailBean.user.userId));
                }
            }
        });
        return convertView;
    }

    /**
     * Appends to the current list, which after setData is the caller's own list, and does not
     * notify.
     */
    public void addAllItem(List<CommentBean.CommentDetailBean> list) {
        mList.addAll(list);
    }

    public void deleteItem(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored, but the
        // view is notified anyway.
        if (position >= 0 && position < mList.size()) {
            if (mList.size() > 0) {
                mList.remove(position);
            }
        }
        notifyDataSetChanged();
    }
}
