/*
 * Binds one tag row of the tag picker: it loads the tag's icon, shows its name and copies the
 * bean's isSelected flag onto the check image. Clicking the check toggles that flag. In groups of
 * type 2 only one tag may be on, so turning a tag on is handed to the adapter, which clears the
 * tag's siblings and redraws the list. In other groups a tag is turned on here only while the
 * adapter's limit check reports room. After any click the host activity's confirm button is
 * enabled.
 */
package com.zenvoro.kkh.publish;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MoreTagsBean;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class MoreTagsViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView ivAvatar;
    private final TextView tvTagName;
    private final ImageView ivCheck;
    private final BaseActivity mContext;
    private final MoreTasAdapter moreTagsAdapter;

    public MoreTagsViewHolder(View itemView, BaseActivity context, MoreTasAdapter moreTagsAdapter) {
        super(itemView);
        this.mContext = context;
        this.moreTagsAdapter = moreTagsAdapter;
        ivAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
        tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
    }

    /**
     * The adapter calls this on each bind. Because holders are recycled, the image and the check
     * state are set again every time, so a row never keeps the previous tag's state.
     */
    public void fresnView(final MoreTagsBean.Tags tags) {
        KKLogUtils.e("SimpleDraweeView");
        if (!TextUtils.isEmpty(tags.icon)) {
            ivAvatar.setImageURI(Uri.parse(tags.icon));
        } else {
            ivAvatar.setImageURI(Uri.parse(""));

        }
        tvTagName.setText(tags.name);
        ivCheck.setSelected(false);
        if (tags.isSelected) {
            ivCheck.setSelected(true);
        } else {
            ivCheck.setSelected(false);
        }
        // The listener captures this tags bean, and each bind replaces the listener, so a click
        // always acts on the tag that is currently bound.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tags.parentType == 2) { //关联分组(单选分组)
                    if (tags.isSelected) { //如果当前点击按钮为选中，则把状态置为false
                        tags.isSelected = false;
                        ivCheck.setSelected(false);
                    } else { //如果当前按钮没有选中，则去ADAPTER中循环找到选中状态的TAG改为false
                        // The adapter clears the whole group and calls notifyDataSetChanged, which
                        // rebinds this row, so the check image is not set here.
                        moreTagsAdapter.removeSameGroupTagsSelectStatus(tags);
                    }
                } else {//普通分组(多选分组)
                    if (tags.isSelected) { //如果当前点击按钮为选中，则把状态置为false
                        tags.isSelected = false;
                        ivCheck.setSelected(false);
                    } else {
                        // checkTagFull returns true while fewer than three tags are counted, so
                        // false here means the limit is reached and the tag stays off.
                        if (!moreTagsAdapter.checkTagFull()) {
                            ToastUtil.showToastText("最多选择三个标签哦~");
                        } else {
                            tags.isSelected = true;
                            ivCheck.setSelected(true);

                        }
                    }
                }
                ((MoreTagsActivity) mContext).setOkBtnEnabled(true);
            }
        });

    }
}
