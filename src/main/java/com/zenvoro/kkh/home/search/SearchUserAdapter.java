/*
 * Shows search-result users in a RecyclerView, one item_user row each, with avatar, nickname and a
 * follow icon. Binding compares each row's userId with the stored current user to hide the icon or
 * pick the follow or followed image from the bean's follow flag. Tapping the icon runs
 * attentionUser, which goes through the login check and then the follow or unfollow request; a
 * successful request flips the bean's flag and rebinds. Tapping the row opens the user's own
 * products screen or another person's. The list is held by reference, so setData replaces it and
 * addAll appends to it in place.
 */
package com.zenvoro.kkh.home.search;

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
import com.zenvoro.kkh.person.MyselfProductsActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<PersonBean> mList;
    private Activity mContext;

    public SearchUserAdapter(Activity baseContext, List<PersonBean> list) {
        this.mContext = baseContext;
        try {
            this.mList = list;
        } catch (Exception e) {
            this.mList = new ArrayList<>();
        }
    }

    public void setData(List<PersonBean> list) {
        try {
            this.mList = list;
        } catch (Exception e) {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user, parent ,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchUserViewHolder viewHolder = (SearchUserViewHolder) holder;
        // A head picture ending in "=avatar" gets an empty URI; any other is passed through
        // FileUtils.scaleImageUrl with "100w" first.
        if (mList.get(position).headpic.endsWith("=avatar")) {
            viewHolder.userPhoto.setImageURI(Uri.parse(""));
        } else {
            String url = FileUtils.scaleImageUrl(mList.get(position).headpic,
                    "100w");
            viewHolder.userPhoto.setImageURI(Uri.parse(url));
        }
        viewHolder.userName.setText(mList.get(position).nickname);
        // There are three cases: the current user's own row hides the icon, an unfollowed user
        // shows btn_follow, and a followed user shows btn_followed. Visibility is set in every
        // branch because a recycled row may still be GONE from an earlier bind.
        if (mList.get(position).userId == PreferenceUtils.getInstance().readNewUserInfo().userId) {
            viewHolder.iv_attention.setVisibility(View.GONE);
        } else if (!mList.get(position).follow) {
            viewHolder.iv_attention.setVisibility(View.VISIBLE);
            viewHolder.iv_attention.setImageResource(R.drawable.btn_follow);
        } else {
            viewHolder.iv_attention.setVisibility(View.VISIBLE);
            viewHolder.iv_attention.setImageResource(R.drawable.btn_followed);
        }
        // Listeners are set again on each bind because holders are reused, and each lambda keeps
        // the position it was bound with.
        viewHolder.iv_attention.setOnClickListener(v -> attentionUser(position));
        // The current user opens MyselfProductsActivity; anyone else opens
        // AnotherPersonProductsActivity with their userId as a string.
        viewHolder.itemView.setOnClickListener(v -> {
            if(mList.get(position).userId== PreferenceUtils.getInstance().readNewUserInfo().userId){
                MyselfProductsActivity.newActivity(mContext);
            }else{
                AnotherPersonProductsActivity.newActivity(mContext,String.valueOf(mList.get(position).userId));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public PersonBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * The three child views are found once per inflated row, so onBindViewHolder does no lookups.
     */
    class SearchUserViewHolder extends RecyclerView.ViewHolder{
        private final SimpleDraweeView userPhoto;
        private final ImageView iv_attention;
        private final TextView userName;

        public SearchUserViewHolder(View view) {
            super(view);
            userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
            iv_attention = (ImageView) view.findViewById(R.id.iv_attention);
            userName = (TextView) view.findViewById(R.id.user_name);
        }
    }

    private void attentionUser(int position) {
        // Only a false result from showGoLoginDialog lets a request go out; otherwise the tap does
        // nothing more here.
        if (!(InteractionUtil.getInstance().showGoLoginDialog(mContext))) {
            final PersonBean person = mList.get(position);
            if (!person.follow) {
                // The analytics hit is sent only when following, not when unfollowing.
                PhoneUtils.KKHCustomHitBuilder("search_result_focus", 0L, "首页－搜索－搜索结果", "搜索结果_关注", "首页－搜索", null);
                InteractionUtil.getInstance().attentionUser(person.userId + "", jsonObject -> {
                    if (GsonUtil.checkForSuccess(jsonObject)) {
                        // The tapped person's bean is updated and the rows bound again, so the icon
                        // follows the server result even if the row was recycled or the list
                        // replaced meanwhile. On failure the flag and icon stay as they were, and
                        // the server message is shown.
                        person.follow = true;
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(jsonObject));
                    }
                });
            } else {
                InteractionUtil.getInstance().cancelAttention(person.userId + "", jsonObject -> {
                    if (GsonUtil.checkForSuccess(jsonObject)) {
                        person.follow = false;
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(jsonObject));
                    }
                });
            }
        }
    }

    /**
     * Appends to the list given to the constructor or setData, so that list must be modifiable.
     * The range starts at the old size: with 10 rows and 5 new ones, the size becomes 15 and the
     * call is notifyItemRangeInserted(10, 5). An empty newList gives a count of 0.
     */
    public void addAll(List<PersonBean> newList) {
        mList.addAll(newList);
        notifyItemRangeInserted(mList.size() - newList.size(), newList.size());
    }
}
