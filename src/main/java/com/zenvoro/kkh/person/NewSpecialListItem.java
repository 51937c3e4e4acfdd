/*
 * Binds one special-theme card: the constructor inflates the item layout into this FrameLayout,
 * and freshView looks up child views in the passed convertView through the ViewHolder cache and
 * fills them from a NewSpecialListBean. The bean's status picks one of three looks: closed (6),
 * already online (2 or 3), or upcoming, which showStartTime renders from the start time. Both
 * branches set the title, online area, status label and mask views, so a reused row does not carry
 * those over from an earlier bind.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NewSpecialListBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.KKTimeUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewSpecialListItem extends FrameLayout {

    /**
     * Assigned anew in each freshView call and read by showStartTime, so that helper only works
     * after freshView has looked the views up for the current row.
     */
    private TextView aline_time;
    private TextView mThemeStatusTv;
    private View mThemeEndMask;

    public NewSpecialListItem(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_special_theme, this, true);
    }

    /**
     * 刷新数据
     * @param mNewSpecialListBean 每一个bean的内容
     * @param convertView
     */
    public void freshView(NewSpecialListBean mNewSpecialListBean, View convertView) {
        // All lookups go through convertView, not this item, so the caller must pass the row view
        // that holds these ids.
        SimpleDraweeView themeItemBg = ViewHolder.getInstance().get(convertView, R.id.theme_item_bg);//专题图片
        ImageView newIcon = ViewHolder.getInstance().get(convertView, R.id.new_icon);//是否最新
        View themeEndBg = ViewHolder.getInstance().get(convertView, R.id.theme_end_bg);
        LinearLayout themeTitle = ViewHolder.getInstance().get(convertView, R.id.theme_title);
        TextView title_1 = ViewHolder.getInstance().get(convertView, R.id.title_1);
        TextView title_2 = ViewHolder.getInstance().get(convertView, R.id.title_2);
        aline_time = ViewHolder.getInstance().get(convertView, R.id.aline_time);
        RelativeLayout onlineBg = ViewHolder.getInstance().get(convertView, R.id.online_bg);
        mThemeStatusTv = ViewHolder.getInstance().get(convertView, R.id.theme_status);
        mThemeEndMask = ViewHolder.getInstance().get(convertView, R.id.theme_item_mask);//灰色Mask

        String url = FileUtils.scaleImageUrl(mNewSpecialListBean.cover, "700w");
        KKLogUtils.e("SimpleDraweeView");
        themeItemBg.setImageURI(Uri.parse(url));//背景图片

        //最新图标显示与否
        if (mNewSpecialListBean.isnew){
            newIcon.setVisibility(VISIBLE);
        }else {
            newIcon.setVisibility(GONE);
        }

        // Reset to translucent black on every bind because the closed branch swaps in a drawable
        // background that a reused row would otherwise keep.
        themeEndBg.setBackgroundColor(Color.parseColor("#33000000"));

        // The status label is shown in both branches; only its enabled state and text differ,
        // disabled with the registration-ended text when status is 6 and enabled with the sign-up
        // text otherwise.
        mThemeStatusTv.setVisibility(VISIBLE);
        if (mNewSpecialListBean.status == 6){
            themeTitle.setVisibility(GONE);//隐藏掉主题信息
            onlineBg.setVisibility(GONE);
            themeEndBg.setBackgroundResource(R.drawable.bg_special_black);
            mThemeStatusTv.setEnabled(false);
            mThemeStatusTv.setText("报名结束");
            mThemeEndMask.setVisibility(VISIBLE);
        }else{
            themeTitle.setVisibility(VISIBLE);//显示主题信息
            onlineBg.setVisibility(VISIBLE);
            mThemeStatusTv.setEnabled(true);
            mThemeStatusTv.setText("立即报名");
            mThemeEndMask.setVisibility(GONE);
            // Among open themes, status 2 or 3 shows the online text; any other value, say 1,
            // falls to showStartTime and shows a tip built from startTime.
            if (mNewSpecialListBean.status == 2 || mNewSpecialListBean.status == 3) {
                aline_time.setText("已上线");
            } else {
                showStartTime(mNewSpecialListBean);//显示开始时间
            }
        }



        title_1.setText(mNewSpecialListBean.name);
        title_2.setText(mNewSpecialListBean.subName);

        //title先不显示
        title_1.setVisibility(View.GONE);
        title_2.setVisibility(View.GONE);
    }

    //显示上线时间
    private void showStartTime(NewSpecialListBean mNewSpecialListBean) {
        aline_time.setText(KKTimeUtils.getThemeTip(mNewSpecialListBean.startTime));

    }
}
