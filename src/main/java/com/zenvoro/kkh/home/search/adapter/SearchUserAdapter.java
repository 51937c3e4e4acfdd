/*
 * Shows PersonBean search results, one item_user row each, with avatar, nickname and a follow
 * icon, and opens the person's wardrobe screen when a row is tapped. Tapping the icon goes through
 * attentionUser, which sends a follow or unfollow request and, on success, changes the bean's flag
 * and rebinds every row. setData swaps in a new list and redraws all rows, while addAll appends to
 * the held list and announces only the inserted range. The adapter keeps the list object it is
 * given rather than a copy, so appended items also land in the caller's list.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<PersonBean> mList;

    public SearchUserAdapter(Activity context, List<PersonBean> data) {
        mContext = context;
        try {
            mList = data;
        } catch (Exception e) {
            mList = new ArrayList<>();
        }
    }

    public void setData(List<PersonBean> data) {
        try {
            mList = data;
        } catch (Exception e) {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the row takes its layout params from the RecyclerView without
        // being added to it; RecyclerView attaches it itself.
        return new SearchUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchUserViewHolder searchUserViewHolder = (SearchUserViewHolder) holder;
        // Both branches set an image, so a recycled row never keeps the previous person's avatar;
        // URLs ending in "=avatar" get an empty URI, and all others get a "100w" scaled URL.
        if (!mList.get(position).headpic.endsWith("=avatar")) {
            String url = FileUtils.scaleImageUrl(mList.get(position).headpic, "100w");
            searchUserViewHolder.userPhoto.setImageURI(Uri.parse(url));
        } else {
            searchUserViewHolder.userPhoto.setImageURI(Uri.parse(""));
        }
        searchUserViewHolder.userName.setText(mList.get(position).nickname);
        // The signed-in user's own row gets no follow icon; the stored user info is read again on
        // every bind.
        if (mList.get(position).userId == PreferenceUtils.getInstance().readNewUserInfo().userId) {
            searchUserViewHolder.iv_attention.setVisibility(View.GONE);
        } else {
            if (!mList.get(position).follow) {
                // The icon is made visible in both follow branches because a recycled row may have
                // had it hidden for the signed-in user.
                searchUserViewHolder.iv_attention.setVisibility(View.VISIBLE);
                searchUserViewHolder.iv_attention.setImageResource(R.drawable.btn_follow);
            } else {
                searchUserViewHolder.iv_attention.setVisibility(View.VISIBLE);
                searchUserViewHolder.iv_attention.setImageResource(R.drawable.btn_followed);
            }
        }

        ((SearchUserViewHolder) holder).iv_attention.setOnClickListener(v ->
                attentionUser(position));

        // Both listeners capture the bound position. setData and attentionUser rebind all rows,
        // and addAll only appends after the end, so a captured position still points at the same
        // person.
        holder.itemView.setOnClickListener(v ->
                PersonalWardrobeActivity.newActivity(mContext, mList.get(position).userId));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SearchUserViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView userPhoto;
        private final ImageView iv_attention;
        private final TextView userName;

        public SearchUserViewHolder(View itemView) {
            super(itemView);
            userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
            iv_attention = (ImageView) itemView.findViewById(R.id.iv_attention);
            userName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }

    /**
     * Throws if position is outside the current list, as List.get does.
     */
    public PersonBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * The item's current follow flag decides whether to follow or unfollow. On success the flag of
     * the tapped person changes and the rows are bound again, so the icon shows the new state even
     * if the row was recycled or the list replaced meanwhile. On failure the server message is
     * shown and nothing changes.
     */
    private void attentionUser(final int position) {
        if (InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            return;
        }
        final PersonBean person = mList.get(position);
        if (!person.follow) {
            // The analytics hit is logged only for follows, not for unfollows.
            PhoneUtils.KKHCustomHitBuilder("search_result_focus", 0, "首页－搜索－搜索结果",
                    "搜索结果_关注", "首页－搜索", null);
            InteractionUtil.getInstance().attentionUser(person.userId + "", result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    person.follow = true;
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        } else {
            InteractionUtil.getInstance().cancelAttention(person.userId + "", result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    person.follow = false;
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        }
    }

    public void addAll(List<PersonBean> list) {
        mList.addAll(list);
        // The inserted range starts at the old size: with 20 rows and 10 new ones, items 20
        // through 29 are announced.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }
}
