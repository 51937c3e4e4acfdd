/*
 * Backs a list of editor's-choice enrolment records. setData replaces the backing list and addData
 * appends a later page to it, and each then calls notifyDataSetChanged so the list view asks again
 * for the count and the rows. getView inflates a row only when no recycled view is supplied, then
 * fills it from the record at that position. Tapping the cover opens the product detail for the
 * record's product id, and tapping anywhere else on the row opens the editor's-choice enrolment
 * screen.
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
import com.zenvoro.kkh.person.bean.EnrolEditorChoiceHistoryBean;
import com.zenvoro.kkh.person.view.EnrolToEditorChoiceActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EnrolEditorChoiceHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any data arrives. After setData this field holds
     * the caller's own list object, so later addData calls grow that same list, and that list must
     * be modifiable.
     */
    private List<EnrolEditorChoiceHistoryBean.DataBean.ListBean> list = new ArrayList<>();

    public EnrolEditorChoiceHistoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<EnrolEditorChoiceHistoryBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<EnrolEditorChoiceHistoryBean.DataBean.ListBean> mList) {
        list.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever setData or addData changes
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a new row is inflated, and it is inflated
        // without a parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_enrol_history_item, null);
        }
        // A new holder is built on every call and is never stored on the view, so all eight
        // findViewById lookups run again even for recycled rows.
        ViewHolder holder = new ViewHolder();
        holder.mEnrolHistoryIv = (MySimpleDraweeView) convertView.findViewById(R.id.enrol_history_img);
        holder.mEnrolHistoryBrandTv = (TextView) convertView.findViewById(R.id.enrol_history_brand);
        holder.mEnrolHistoryCategoryTv = (TextView) convertView.findViewById(R.id.enrol_history_category);
        holder.mEnrolHistoryDiver = convertView.findViewById(R.id.enrol_history_diver);
        holder.mEnrolHistorySubjectNameTv = (TextView) convertView.findViewById(R.id.enrol_history_name);
        holder.mEnrolHistorySubjectStatusTv = (TextView) convertView.findViewById(R.id.enrol_history_subject_status);
        holder.mEnrolHistoryStatusTv = (TextView) convertView.findViewById(R.id.enrol_history_status_text);
        holder.mEnrolHistoryTime = (TextView) convertView.findViewById(R.id.enrol_history_time);

        final EnrolEditorChoiceHistoryBean.DataBean.ListBean bean = list.get(position);
        // The cover URL goes through FileUtils.scaleImageUrl with "150w" before it is parsed into
        // the Uri that the drawee view loads.
        holder.mEnrolHistoryIv.setImageURI(Uri.parse(FileUtils.scaleImageUrl(bean.getCover(), "150w")));
        holder.mEnrolHistoryBrandTv.setText(bean.getBrand());
        holder.mEnrolHistoryCategoryTv.setText(bean.getCategoryName());
        // Codes 1 and 2 both show the under-review text. Code 3 shows rejected, 4 shows approved,
        // and 5 shows that the editor's-choice qualification was cancelled. Any other code sets no
        // text here.
        switch (bean.getEditorsChoiceStatus()) {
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
                holder.mEnrolHistoryStatusTv.setText(" 取消精选资格");
                break;
        }
        holder.mEnrolHistoryTime.setText(StringUtils.formatTime(bean.getApplyTime()));
        // An editor's-choice record has no theme, so the theme-status label is always hidden and
        // the name line shows a fixed editor's-choice enrolment title.
        holder.mEnrolHistorySubjectStatusTv.setVisibility(View.GONE);
        holder.mEnrolHistorySubjectNameTv.setText("报名精选");
        // The cover has its own click listener, so a tap on the cover opens the product detail and
        // does not reach the row listener below.
        holder.mEnrolHistoryIv.setOnClickListener(v -> HeartDetailActivity.newActivity(mContext, bean.getProductId()));
        // A row tap calls PhoneUtils.KKHSimpleHitBuilderWithTitle with the enrolment-record
        // labels, then opens the enrolment screen without passing any record data.
        convertView.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("报名记录_报名详情", "报名记录_报名详情", "报名记录");
                    EnrolToEditorChoiceActivity.newActivity(mContext);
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
