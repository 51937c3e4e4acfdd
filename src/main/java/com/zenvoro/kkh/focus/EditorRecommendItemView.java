/*
 * Builds one row of the recommended-user list from an inflated layout, holding the avatar, name,
 * follow button, badge and three product thumbnails. freshView binds a bean to these views, and
 * the follow button calls attentionUser. attentionUser toggles the follow state through
 * InteractionUtil and updates both the icon and bean.user.follow, so the next tap and later
 * rebinds see the new state.
 */
package com.zenvoro.kkh.focus;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.EditorRecommendBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小编推荐列表item
 */
public class EditorRecommendItemView {
    private Context mContext;

    private View contentView;
    private final ImageView uerPhoto;
    private final TextView userName;
    private final ImageView ivAttention;
    private List<ImageView> ivProducts;
    private final View ivMaster;

    public EditorRecommendItemView(Context mContext) {
        this.mContext = mContext;

        // Inflated without a parent, so the caller decides where the view is attached.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.editor_recommend_item, null);
        uerPhoto = (ImageView) contentView.findViewById(R.id.user_photo);
        userName = (TextView) contentView.findViewById(R.id.user_name);
        ivAttention = (ImageView) contentView.findViewById(R.id.iv_attention);
        SimpleDraweeView iv1=(SimpleDraweeView)contentView.findViewById(R.id.iv_1);
        SimpleDraweeView iv2=(SimpleDraweeView)contentView.findViewById(R.id.iv_2);
        SimpleDraweeView iv3=(SimpleDraweeView)contentView.findViewById(R.id.iv_3);
        ivMaster = contentView.findViewById(R.id.iv_master);
        // Kept in order so index i shows product i in freshView.
        ivProducts = new ArrayList<>();
        ivProducts.add(iv1);
        ivProducts.add(iv2);
        ivProducts.add(iv3);
    }

    public View getContentView() {
        return contentView;
    }

    public void freshView(final EditorRecommendBean.EditorRecommendDetailBean bean) {
        String headUrl= FileUtils.scaleImageUrl(bean.user.headpic, "100w");
        uerPhoto.setImageURI(Uri.parse(headUrl));
        // At most three thumbnails are filled: 2 products fill iv_1 and iv_2, while 3 or 5
        // products fill all three.
        for(int i=0;i<(bean.products.size()<4?bean.products.size():3);i++){
            String url=FileUtils.scaleImageUrl(bean.products.get(i).cover, "250w");
            ivProducts.get(i).setImageURI(Uri.parse(url));
        }
        userName.setText(bean.user.nickname);
        // The click handler is registered again on each bind so that it acts on the bean currently
        // shown.
        RxViewUtil.clickEvent(ivAttention,()->{PhoneUtils.KKHCustomHitBuilder("editor_recommend_focus", 0, "小编推荐", "小编推荐_关注", null,null );attentionUser(bean);});
        if(bean.user.follow){
            ivAttention.setImageResource(R.drawable.btn_followed);
        }else{
            ivAttention.setImageResource(R.drawable.btn_follow);
        }
        // Only vType 1 shows the badge; INVISIBLE keeps its layout space, so the row width stays
        // the same.
        if(bean.user.vType==1){
            ivMaster.setVisibility(View.VISIBLE);
        }else{
            ivMaster.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Does nothing when showGoLoginDialog returns true. Otherwise it unfollows when
     * bean.user.follow is set and follows when it isn't, changing the icon and flag only after the
     * server responds.
     */
    public void attentionUser(EditorRecommendBean.EditorRecommendDetailBean bean) {
        if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            if (bean.user.follow) {
                // The numeric user id is turned into a string by concatenation.
                InteractionUtil.getInstance().cancelAttention(bean.user.userId + "", (state) -> {
                    if (GsonUtil.checkForSuccess(state)) {
                        ivAttention.setImageResource(R.drawable.btn_follow);
                        bean.user.follow = false;
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(state));
                    }
                });
            } else {
                InteractionUtil.getInstance().attentionUser(bean.user.userId + "", (state) -> {
                    // The server's "already followed" message is checked before the success test
                    // and handled as a successful follow, so the icon and flag match the server.
                    if (GsonUtil.getMsg(state).equals("已经关注过了哦~")) {
                        ivAttention.setImageResource(R.drawable.btn_followed);
                        bean.user.follow = true;
                    } else if (GsonUtil.checkForSuccess(state)) {
                        ivAttention.setImageResource(R.drawable.btn_followed);
                        bean.user.follow = true;

                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(state));
                    }
                });
            }
        }
    }
}
