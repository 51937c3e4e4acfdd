/*
 * Shows a banner image row, then one row per SelfSupportProductBean. A footer row with rule text
 * follows when the rule is non-empty. The list is empty until setData supplies products. addData
 * appends further pages and can update the rule.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.SelfSupportProductBean;
import com.zenvoro.kkh.self.viewholder.ProductImgViewHolder;
import com.zenvoro.kkh.self.viewholder.SelfListFooterViewHolder;
import com.zenvoro.kkh.self.viewholder.SelfListProductViewHolder;
import com.zenvoro.kkh.utils.KKUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfSupportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SelfSupportProductBean> data;
    private String titleImg;
    private String ruler;
    /**
     * View type codes: banner image, product row and rule footer.
     */
    private int PRODUCT_IMAGE = 1;
    private int PRODUCT_DETAIL = 2;
    private int PRODUCT_RULE = 3;


    public SelfSupportListAdapter(Context context) {
        this.mContext = context;
        this.data =new ArrayList<>();
    }

    /**
     * Image, rule and products are updated together only when the list is non-empty; otherwise the
     * image and rule arguments are dropped too.
     */
    public void setData(String img, String rule, List<SelfSupportProductBean> data){
        if (!KKUtils.listIsEmpty(data)){
            this.titleImg = img;
            this.ruler = rule;
            this.data = data;
            notifyDataSetChanged();
        }
    }

    /**
     * An empty rule keeps the previous rule, so the footer row cannot be removed by paging.
     */
    public void addData(List<SelfSupportProductBean> data,String rule){
        if (!KKUtils.listIsEmpty(data)){
            if (!TextUtils.isEmpty(rule)){
                this.ruler =rule;
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The remaining type, PRODUCT_RULE, gets the footer view holder.
        return   viewType == PRODUCT_IMAGE? new ProductImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_img,null)):
                viewType == PRODUCT_DETAIL ? new SelfListProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_self_list,null)):
                        new SelfListFooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_self_list_footer,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == PRODUCT_IMAGE){
            ((ProductImgViewHolder)holder).setData(titleImg);
        }else if (getItemViewType(position) == PRODUCT_RULE){
            ((SelfListFooterViewHolder)holder).setData(ruler);
        }else{
            ((SelfListProductViewHolder)holder).setData(data.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 products with a rule give 6 rows (banner, products at positions 1 to 4, rule
        // at position 5). Without a rule there are 5.
        return KKUtils.listIsEmpty(data)?0:data.size()+(TextUtils.isEmpty(ruler)? 1 :2);//+1 为商品图片
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return PRODUCT_IMAGE;
        }else if (!TextUtils.isEmpty(ruler) && position == getItemCount()-1){
            return PRODUCT_RULE;
        }else{
            return PRODUCT_DETAIL;
        }
    }
}
