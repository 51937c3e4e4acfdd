/*
 * Renders one entry in a list of people: their photo, their nickname, a badge when vType is 1, and
 * a follow toggle. freshView binds a PersonBean and keeps it, along with its user id, in fields
 * that attentionUser reads later, so freshView must run before the toggle can be tapped. A tap
 * sends a follow or unfollow request depending on the bean's current flag. On success it flips
 * that flag and swaps the button image.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

public class LikePersonListItem extends FrameLayout {
    private PersonBean personBean;
    private String userId;

    public LikePersonListItem(Context mContext) {
        super(mContext);
        LayoutInflater.from(getContext()).inflate(R.layout.item_like_person, this, true);
    }

    public void freshView(PersonBean mLikePersonListBean, View convertView) {
        // Child views are looked up in the passed convertView rather than through this item
        // directly, so the caller must pass a view whose layout holds these ids.
        ImageView mPhoto = (ImageView) ViewHolder.getInstance().get(convertView, R.id.like_person_photo);
        TextView mName = (TextView) ViewHolder.getInstance().get(convertView, R.id.like_person_name);
        ImageView iv_attention = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_attention);
        ImageView ivMaster = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_master);

        personBean = mLikePersonListBean;
        String url = FileUtils.scaleImageUrl(mLikePersonListBean.headpic, "100w");
        mPhoto.setImageURI(Uri.parse(url));
        // Kept as a string because the follow and unfollow calls take the id in that form.
        userId = mLikePersonListBean.userId + "";
        mName.setText(mLikePersonListBean.nickname);

        // The follow button is hidden when this entry's userId matches the user stored by
        // PreferenceUtils.
        if (mLikePersonListBean.userId == PreferenceUtils.getInstance().readNewUserInfo().userId) {
            iv_attention.setVisibility(GONE);
        } else {
            if (!mLikePersonListBean.follow) {
                iv_attention.setVisibility(VISIBLE);
                iv_attention.setImageResource(R.drawable.btn_follow);
            } else {
                iv_attention.setVisibility(View.VISIBLE);
                iv_attention.setImageResource(R.drawable.btn_followed);
            }
        }

        if (mLikePersonListBean.vType == 1) {
            ivMaster.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift
            // between entries.
            ivMaster.setVisibility(View.INVISIBLE);
        }

        // setOnClickListener replaces any earlier listener, so a reused view only acts on the
        // current bind.
        iv_attention.setOnClickListener(view -> attentionUser(iv_attention));
    }

    private void attentionUser(ImageView iv_attention) {
        // Nothing is sent while showGoLoginDialog returns true.
        if (!InteractionUtil.getInstance().showGoLoginDialog(getContext())) {
            // The branch follows personBean.follow, which the success callbacks flip, so the next
            // tap sends the opposite request.
            if (!personBean.follow) {
                PhoneUtils.KKHCustomHitBuilder("liked_person_focus", 0l, "首页-喜欢的人", "喜欢的人_关注", "首页", null);
                InteractionUtil.getInstance().attentionUser(userId, result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        personBean.follow = true;
                        iv_attention.setVisibility(View.VISIBLE);
                        iv_attention.setImageResource(R.drawable.btn_followed);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            } else {
                InteractionUtil.getInstance().cancelAttention(userId, result -> {
                    if (result.contains("success")) {
                        personBean.follow = false;
                        iv_attention.setVisibility(View.VISIBLE);
                        iv_attention.setImageResource(R.drawable.btn_follow);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        }
    }
}
