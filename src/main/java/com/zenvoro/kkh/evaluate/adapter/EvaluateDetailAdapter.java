/*
 * Lays out an evaluation detail list as one product header row followed by one row per review from
 * the bean's review list. getItemViewType picks the header type for row 0 only, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the header from completion time and
 * snapshot and each review row with the review plus a label of how many days after the previous
 * review it was written. Row positions are offset by one from review indices.
 */
package com.zenvoro.kkh.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailBean;
import com.zenvoro.kkh.evaluate.viewholder.EvaluateDetailProductViewHolder;
import com.zenvoro.kkh.evaluate.viewholder.EvaluateDetailViewHolder;
import com.zenvoro.kkh.utils.StringUtils;

public class EvaluateDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EvaluateDetailBean mEvaluateDetailBean;

    private Context mContext;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_EVALUATE = 2;

    /**
     * The bean is kept by reference; its data and review list must be non-null whenever the list
     * counts or binds rows.
     */
    public EvaluateDetailAdapter(Context context, EvaluateDetailBean evaluateDetailBean) {
        mContext = context;
        this.mEvaluateDetailBean = evaluateDetailBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_PRODUCT:
                View productView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_product, null);
                viewHolder = new EvaluateDetailProductViewHolder(mContext, productView);
                break;
            case TYPE_EVALUATE:
                View evaluateView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate, null);
                viewHolder = new EvaluateDetailViewHolder(mContext, evaluateView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EvaluateDetailProductViewHolder) {
            ((EvaluateDetailProductViewHolder) holder).setData(mEvaluateDetailBean.getData().getCompleteTime(), mEvaluateDetailBean.getData().getSnapshoot());
        } else if (holder instanceof EvaluateDetailViewHolder) {
            if (position == 1) {  //第1条评论，是首评
                ((EvaluateDetailViewHolder) holder).setData(mEvaluateDetailBean.getData().getReviewList().get(position - 1), "");
            } else {
                // Compares this review's creation time with the one before it, e.g. position 3
                // uses reviews at index 2 and 1; the returned string is shown as the day count.
                String gapTime = StringUtils.evaluateDetailAddTime(mEvaluateDetailBean.getData().getReviewList().get(position - 1).getCreateTime(), mEvaluateDetailBean.getData().getReviewList().get(position - 2).getCreateTime());
                String showStr;
                if (gapTime.equals("0")) { //差值小于1天
                    showStr = "买家1天内追评";
                } else {
                    showStr = "买家" + gapTime + "天后追评";
                }

                ((EvaluateDetailViewHolder) holder).setData(mEvaluateDetailBean.getData().getReviewList().get(position - 1), showStr);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = TYPE_PRODUCT;
        } else {
            type = TYPE_EVALUATE;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One extra row for the product header, so an empty review list still shows the header
        // alone.
        return mEvaluateDetailBean.getData().getReviewList().size() + 1;
    }

}
