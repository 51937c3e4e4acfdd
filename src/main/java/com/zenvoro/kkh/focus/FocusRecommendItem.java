/*
 * Builds a standalone view holding a horizontal RecyclerView of recommended items, inflated from
 * focus_recommend_item. freshView installs RecyclerViewAdapter on its first call and afterwards
 * swaps the new FocusRecommendBean into that adapter, so each FocusRecommendItem creates the
 * adapter and item animator only once. getContentView exposes the inflated root for a caller to
 * place.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.FocusRecommendBean;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

public class FocusRecommendItem {
    private Activity mContext;
    private View contentView;
    private final RecyclerView mRecyclerView;

    public FocusRecommendItem(Activity context) {
        this.mContext = context;
        // Inflated with a null parent, so layout params come from whatever container the view is
        // later added to.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.focus_recommend_item, null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public View getContentView() {
        return contentView;
    }

    public void freshView(FocusRecommendBean focusRecommendBean) {
        // Whether an adapter is set decides if this is the first call.
        if (mRecyclerView.getAdapter() == null) {
            RecyclerViewAdapter publishAdaper = new RecyclerViewAdapter(focusRecommendBean, mContext);
            mRecyclerView.setAdapter(publishAdaper);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            ((RecyclerViewAdapter) mRecyclerView.getAdapter()).setData(focusRecommendBean);
        }
    }

    static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
        private FocusRecommendBean focusRecommendBean;
        private Context mContext;

        public RecyclerViewAdapter(FocusRecommendBean focusRecommendBean, Context context) {
            this.focusRecommendBean = focusRecommendBean;
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.focus_recommend_recycler_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The row count is fixed at ten and does not depend on focusRecommendBean.
            return 10;
        }

        public void setData(FocusRecommendBean focusRecommendBean) {
            this.focusRecommendBean = focusRecommendBean;
            // Replacing the bean rebinds every row.
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView tvName;
            TextView tvPrice;

            /**
             * Looks up the image, name and price views once per holder so they can be reused when
             * rows are rebound.
             */
            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.subject_item_product_img);
                tvName = (TextView) view.findViewById(R.id.subject_item_product_name);
                tvPrice = (TextView) view.findViewById(R.id.subject_item_product_price);
            }
        }
    }
}
