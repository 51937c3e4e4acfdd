/*
 * Backs a list of theme enrolment records and has the same data flow as the editor's-choice
 * history list. setData swaps in the caller's list, addData appends to it in place, and both
 * refresh the view. Each row shows the product cover, brand, category, theme name, registration
 * time and audit status. It also shows a label when the theme is offline (status 7) or its
 * enrolment has closed (status 6). A cover tap opens product detail. A row tap opens product
 * selection for that theme, but only while the theme status is neither 6 nor 7.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.bean.EnrolSubjectHistoryBean;
import com.zenvoro.kkh.person.view.NewSelectProductToThemeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EnrolSubjectHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Empty until setData runs, so the list shows no rows at first. After setData it is the
     * caller's list object itself, which addData later extends, so that list must be modifiable.
     */
    private List<EnrolSubjectHistoryBean.DataBean> mList = new ArrayList<>();

    public EnrolSubjectHistoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<EnrolSubjectHistoryBean.DataBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void addData(List<EnrolSubjectHistoryBean.DataBean> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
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
        // The position serves as the id, so ids are not tied to a record once the list is replaced
        // or extended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when the list view has no row to recycle. Otherwise the old
            // row is refilled below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_enrol_history_item, null);
        }
        // The holder is rebuilt and the views are looked up again on every call, because it is
        // never kept on the row view.
        ViewHolder holder = new ViewHolder();
        holder.mEnrolHistoryIv = (MySimpleDraweeView) convertView.findViewById(R.id.enrol_history_img);
        holder.mEnrolHistoryBrandTv = (TextView) convertView.findViewById(R.id.enrol_history_brand);
        holder.mEnrolHistoryCategoryTv = (TextView) convertView.findViewById(R.id.enrol_history_category);
        holder.mEnrolHistoryDiver = convertView.findViewById(R.id.enrol_history_diver);
        holder.mEnrolHistorySubjectNameTv = (TextView) convertView.findViewById(R.id.enrol_history_name);
        holder.mEnrolHistorySubjectStatusTv = (TextView) convertView.findViewById(R.id.enrol_history_subject_status);
        holder.mEnrolHistoryStatusTv = (TextView) convertView.findViewById(R.id.enrol_history_status_text);
        holder.mEnrolHistoryTime = (TextView) convertView.findViewById(R.id.enrol_history_time);

        final EnrolSubjectHistoryBean.DataBean bean = mList.get(position);
        holder.mEnrolHistoryIv.setImageURI(Uri.parse(FileUtils.scaleImageUrl(bean.getCover(), "150w")));
        holder.mEnrolHistoryBrandTv.setText(bean.getBrand());
        holder.mEnrolHistoryCategoryTv.setText(bean.getCategory());
        // The theme name is wrapped in a fixed prefix and brackets. For example, a theme named
        // Spring gives 报名专题【Spring】.
        holder.mEnrolHistorySubjectNameTv.setText("报名专题【" + bean.getThemeName() + "】");
        holder.mEnrolHistoryTime.setText(StringUtils.formatTime(bean.getRegTime()));
        // Audit codes 1 and 2 both read under review, 3 rejected, 4 approved, and 5 theme
        // qualification cancelled. Other codes leave the text untouched.
        switch (bean.getAuditStatus()) {
            case 1:
                holder.mEnrolHistoryStatusTv.setText(" 审核中");
                break;
            case 2:
                holder.mEnrolHistoryStatusTv.setText(" 审核中");
                break;
            case 3:
                holder.mEnrolHistoryStatusTv.setText(" 未通过");
                break;
            case 4:
                holder.mEnrolHistoryStatusTv.setText(" 已通过");
                break;
            case 5:
                holder.mEnrolHistoryStatusTv.setText(" 取消专题资格");
                break;
        }
        // Status 7 shows the theme-offline label and status 6 shows the enrolment-ended label. Any
        // other status hides the label, and this matters because a recycled row may still have it
        // visible from an earlier record.
        if (bean.getThemeStatus() == 7) {
            holder.mEnrolHistorySubjectStatusTv.setText("专题已下线");
            holder.mEnrolHistorySubjectStatusTv.setVisibility(View.VISIBLE);
        } else if (bean.getThemeStatus() == 6) {
            holder.mEnrolHistorySubjectStatusTv.setText("报名已结束");
            holder.mEnrolHistorySubjectStatusTv.setVisibility(View.VISIBLE);
        } else {
            holder.mEnrolHistorySubjectStatusTv.setVisibility(View.GONE);
        }
        // A tap on the cover is handled by the cover's own listener, so it opens product detail
        // rather than reaching the row listener.
        holder.mEnrolHistoryIv.setOnClickListener(v -> HeartDetailActivity.newActivity(mContext, bean.getProductId()));
        convertView.setOnClickListener(v -> {
            // The outer check lets a row tap act only when the status is neither 7 nor 6, so a tap
            // on an offline or closed theme does nothing. For any other status, the tap reaches
            // the else branch, which calls the PhoneUtils helper and opens product selection with
            // the theme's id and name.
            if (bean.getThemeStatus() != 7 && bean.getThemeStatus() != 6) {
                if (bean.getThemeStatus() == 7) {
                    ToastUtil.showToastText("该专题已下线");
                } else if (bean.getThemeStatus() == 6) {
                    ToastUtil.showToastText("该专题报名已结束");
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("报名记录_报名详情", "报名记录_报名详情", "报名记录");
                    NewSelectProductToThemeActivity.newActivity(mContext, bean.getThemeId(), bean.getThemeName());
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public MySimpleDraweeView mEnrolHistoryIv;
        public TextView mEnrolHistoryBrandTv;
        public TextView mEnrolHistoryCategoryTv;
        public TextView mEnrolHistorySubjectNameTv;
        public View mEnrolHistoryDiver;
        public TextView mEnrolHistorySubjectStatusTv;
        public TextView mEnrolHistoryStatusTv;
        public TextView mEnrolHistoryTime;
    }
}
