/*
 * Shows one header row followed by one order row per IncomeBean. Row 0 takes the view type given
 * to the constructor: in progress, invalid or total. The in-progress and total headers are bound
 * with the money amount. Every later row is an order detail bound to data[position - 1]. setData
 * and addData change the rows only when given a non-empty list.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.IncomeBean;
import com.zenvoro.kkh.self.viewholder.IngIncomeViewHolder;
import com.zenvoro.kkh.self.viewholder.MissIncomeViewHolder;
import com.zenvoro.kkh.self.viewholder.OrderDetailViewHolder;
import com.zenvoro.kkh.self.viewholder.TotalIncomeViewHolder;
import com.zenvoro.kkh.utils.KKUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private double money;
    /**
     * Type of the header row; any value other than ING, TOTAL or ORDER produces a
     * MissIncomeViewHolder.
     */
    private int type;
    private List<IncomeBean> data;
    public static final int TYPE_INCOME_ING = 1;//进行中
    public static final int TYPE_INCOME_MISS = 2;//失效
    public static final int TYPE_INCOME_TOTAL = 3;//总收益
    public static final int TYPE_INCOME_ORDER = 4;//子订单

    public IncomeAdapter(Context context, double money, int type) {
        this.context = context;
        this.money = money;
        this.type = type;
        data = new ArrayList<>();
    }

    /**
     * money keeps its default of 0.0 until setData receives a non-zero amount.
     */
    public IncomeAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        data = new ArrayList<>();
    }


    /**
     * A money of 0 keeps the previous amount, so this call cannot reset the header to zero. A null
     * or empty list leaves the rows unchanged and skips the refresh, so a new amount sent with an
     * empty list is stored but not redrawn.
     */
    public void setData(List<IncomeBean> data, double money) {
        if (money != 0) {
            this.money = money;
        }

        if (!KKUtils.listIsEmpty(data)) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void addData(List<IncomeBean> child) {
        if (!KKUtils.listIsEmpty(child)) {
            this.data.addAll(child);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type, including TYPE_INCOME_MISS, falls through to the invalid-income
        // header.
        return viewType == TYPE_INCOME_ING  ? new IngIncomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income_title_ing, null)) :
                viewType == TYPE_INCOME_TOTAL ? new TotalIncomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income_title_total, null)) :
                viewType == TYPE_INCOME_ORDER ? new OrderDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income_detail, null)) :
              new MissIncomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income_title_miss, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The invalid-income header is created but nothing is bound to it here.
       int viewType = getItemViewType(position);
        if(viewType == TYPE_INCOME_ING){
            ((IngIncomeViewHolder)holder).setData(money);
        } else    if (viewType == TYPE_INCOME_TOTAL) {
            ((TotalIncomeViewHolder) holder).setData(money);
        } else if(viewType == TYPE_INCOME_ORDER){
            ((OrderDetailViewHolder) holder).setData(data.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so it still shows when there is no data.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? type : TYPE_INCOME_ORDER;
    }
}
