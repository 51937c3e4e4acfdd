/*
 * A RecyclerView adapter that shows one header row followed by the products registered to a theme.
 * Adapter position 0 is always the header, and position p > 0 maps to list index p - 1. That is
 * why getItemCount adds one and resetItem notifies idx + 1. Each product holder receives the
 * status, the remaining count and the adapter-owned selectItems set through freshView. setData
 * clears that set whenever it replaces the list. The header shows the description, opens rule
 * pages on tap, and shows an empty-state panel when there are no products.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.person.view.NewSelectProductToThemeActivity;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThemeRegAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ThemeRegBean.Products> mList;
    private Context mContext;
    private int status;
    private String cover;
    private String description;
    private int themeID;
    private OnSelectItemListener onSelectItemListener;
    private int remain;
    private final static int HEAD = 1;
    private final static int ITEM_GRID = 2;
    /**
     * Holds selected list indices shared with every product holder. getSelectItemPositins returns
     * this same set, not a copy.
     */
    private Set<Integer> selectItems = new HashSet<>();

    /**
     * A null list is replaced by an empty ArrayList so that getItemCount and the header's empty
     * check still work. A non-null list is stored as passed, so removeItem and addAllItem also
     * change the caller's list.
     */
    public ThemeRegAdapter(Context context, int themeID, int status, List list, String cover, String description, int remain) {
        this.status = status;
        this.mContext = context;
        this.themeID = themeID;
        this.cover = cover;
        this.description = description;
        this.remain = remain;
        if (list != null) {
            this.mList = list;
        } else {
            this.mList = new ArrayList<>();
        }
    }

    /**
     * Takes a list index, not an adapter position, and sends no notification. The caller must
     * notify position + 1 or refresh the whole list.
     */
    public void removeItem(int position) {
        mList.remove(position);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public OnSelectItemListener getOnselectItemListener() {
        return onSelectItemListener;
    }

    /**
     * idx is a list index, and its row sits one adapter position later. For example, idx 0
     * refreshes adapter position 1.
     */
    public void resetItem(int idx) {
        mList.get(idx).auditStatus = 0;
        notifyItemChanged(idx + 1);
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_GRID) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_enrol_to_editor_choice, parent, false);
            holder = new RegProductsViewHolder(view, mContext, themeID);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.select_product_recylerview_header, parent, false);
            holder = new ListHeadViewHolder(view, mContext);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RegProductsViewHolder) {
            // the header occupies adapter position 0
            position = position - 1;
            RegProductsViewHolder holder1 = (RegProductsViewHolder)holder;
            ThemeRegBean.Products product = mList.get(position);
            holder1.freshView(status,product, this,position, remain,selectItems);
            // Odd list indices get 8dp right padding and 4dp inner left padding, while even
            // indices get 4dp right and 8dp left, so neighbouring items mirror each other. Both
            // branches set every padding because recycled holders can switch parity.
            if(position % 2 == 1) {
                ((RegProductsViewHolder) holder).itemView.setPadding(0,0, UIUtils.dip2px(mContext,8),0);
                holder1.mInfoRl.setPadding(UIUtils.dip2px(mContext,4),0,0,0);
                holder1.mImgRl.setPadding(UIUtils.dip2px(mContext, 4), 0, 0,0);
                holder1.mLabelRl.setPadding(0,0,0,0);
            }else {
                ((RegProductsViewHolder) holder).itemView.setPadding(0, 0, UIUtils.dip2px(mContext, 4), 0);
                holder1.mInfoRl.setPadding(UIUtils.dip2px(mContext, 8), 0, 0, 0);
                holder1.mImgRl.setPadding(UIUtils.dip2px(mContext, 8), 0, 0, 0);
                holder1.mLabelRl.setPadding(UIUtils.dip2px(mContext, 4), 0, 0, 0);
            }
        }else{
            ListHeadViewHolder holder1 = (ListHeadViewHolder)holder;
            // The header is rebound whenever the whole data set changes, so its empty panel
            // follows the current list.
            holder1.freshView(KKUtils.listIsEmpty(mList));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header, so the empty panel can appear.
        return mList.size() + 1;
    }

    /**
     * Clears the selection because stored indices would point into the old list. themeID and
     * status keep their constructor values.
     */
    public void setData(List list,String themeCover,String description,int remainTimes){
        mList = list;
        this.remain = remainTimes;
        this.cover = themeCover;
        this.description = description;
        selectItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appending does not shift existing indices, so the current selection is kept.
     */
    public void addAllItem(List list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. onBindViewHolder relies on this when it subtracts one for
        // product rows.
        return position == 0 ? HEAD : ITEM_GRID;
    }

    public int getSelectItemNum(){
        return selectItems.size();
    }

    public Set<Integer> getSelectItemPositins(){
        return selectItems;
    }
    public interface OnSelectItemListener{
        /**
         * status is passed along with the position so the receiver knows the item's state at the
         * time of selection.
         */
        void onSelectItem(int status, int position);
    }

    class ListHeadViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvDescption;
        private final TextView rule1stTV;
        private final TextView rule2ndTV;
        private final TextView rule3rdTV;
        private final View llEmpty;
        private final TextView tvAddProduct;

        public ListHeadViewHolder(View itemView, Context context) {
            super(itemView);
            tvDescption = (TextView) itemView.findViewById(R.id.tv_descption);
            rule1stTV = (TextView)itemView.findViewById(R.id.rule1stTV);
            rule2ndTV = (TextView)itemView.findViewById(R.id.rule2ndTV);
            rule3rdTV = (TextView)itemView.findViewById(R.id.rule3rdTV);
            llEmpty = itemView.findViewById(R.id.ll_empty);
            tvAddProduct = (TextView)itemView.findViewById(R.id.tv_add_product);

            // Rule-link listeners are bound once per holder and do not depend on the bound data.
            setEvent();
        }

        private void setEvent() {
            rule1stTV.setOnClickListener(v ->EventWebViewActivity.newActivity(mContext,"http://store.shop.example/rule/Theme?positionId=1"));
            rule2ndTV.setOnClickListener(v ->EventWebViewActivity.newActivity(mContext,"http://store.shop.example/rule/Theme?positionId=2"));
            rule3rdTV.setOnClickListener(v ->EventWebViewActivity.newActivity(mContext,"http://store.shop.example/rule/Theme?positionId=3"));
        }

        /**
         * The add-product listener is attached only when the list is empty. When products exist,
         * the panel is simply hidden.
         */
        public void freshView(boolean empty) {
            tvDescption.setText(description);
            if(empty){
                llEmpty.setVisibility(View.VISIBLE);
                tvAddProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap only has an effect when the adapter's context is that activity;
                        // with any other context it does nothing.
                        if(mContext instanceof NewSelectProductToThemeActivity){
                            ((NewSelectProductToThemeActivity) mContext).showPublishContent();
                        }
                    }
                });
            }else{
                llEmpty.setVisibility(View.GONE);
            }
        }
    }
}
