/*
 * Feeds a RecyclerView for a theme page. Adapter position 0 is a cover built from the Theme, and
 * each later position shows one ThemeProduct: a grid cell when themeType is 2, a list row
 * otherwise. Products are deduplicated by productId through idSet in the constructor, setData and
 * addAllData, and are always looked up at adapter position minus one. As a sticky-headers adapter
 * it gives each position its own header, which shows the poster's photo, name and time only when
 * themeType is 1. Tapping the cover's register area checks login, theme state and a daily limit
 * before opening the product picker.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThemeDetailBean;
import com.zenvoro.kkh.person.view.NewSelectProductToThemeActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThemeDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    private static final int HEAD = 1;
    private static final int ITEM_GRID = 2;
    private static final int ITEM_LIST = 3;
    /**
     * Holds the productIds already in mList. It is shared by the constructor, setData and
     * addAllData, so addAllData also skips products that arrived in an earlier batch; only setData
     * clears it.
     */
    Set<Integer> idSet = new HashSet<>();
    private Context mContext;
    private List<ThemeDetailBean.ThemeProduct> mList;
    private ThemeDetailBean.Theme theme;
    private int themeType;
    private int themeId;


    /**
     * Keeps the first occurrence of each productId in its original order; for example, ids [5, 7,
     * 5, 9] become [5, 7, 9]. Unlike setData, this has no null check on list.
     */
    public ThemeDetailRecyclerViewAdapter(Context context, List<ThemeDetailBean.ThemeProduct> list, ThemeDetailBean.Theme theme, int themeType, int themeId) {
        mContext = context;
        this.theme = theme;
        this.themeType = themeType;
        this.themeId = themeId;
        idSet.clear();
        List<ThemeDetailBean.ThemeProduct> tempList = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if(!idSet.contains(list.get(i).productId)){
                tempList.add(list.get(i));
                idSet.add(list.get(i).productId);
            }
        }
        mList = tempList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: HEAD at position 0, ITEM_GRID when themeType is 2,
        // ITEM_LIST otherwise.
        if (viewType == ITEM_GRID) {
            return new ThemeDetailGridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_item_view, parent, false), mContext);
        } else if (viewType == HEAD) {
            return new ListHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.theme_detail_gridview_header, parent, false), mContext);

        } else {
            return new ThemeDetailListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.theme_detail_products_introduction, parent, false), mContext);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThemeDetailGridViewHolder) {
            // Converts the adapter position to a product index, because position 0 is the cover.
            int i = position-1;
            final ThemeDetailGridViewHolder viewHolder = (ThemeDetailGridViewHolder) holder;
            viewHolder.freshView(mList.get(i));
            // Padding alternates by product index: i = 0 gets 6dp on the left only, and i = 1 gets
            // 1dp on the left and 6dp on the right, then the pattern repeats.
            if(i%2==0){
                holder.itemView.setPadding(UIUtils.dip2px(mContext,6),0,0,0);
            }else{
                holder.itemView.setPadding(UIUtils.dip2px(mContext,1),0,UIUtils.dip2px(mContext,6),0);
            }
        } else if (holder instanceof ListHeadViewHolder) {
            final ListHeadViewHolder viewHolder = (ListHeadViewHolder) holder;
            viewHolder.freshView(theme);
        } else {
            ThemeDetailListViewHolder viewHolder = (ThemeDetailListViewHolder) holder;
            viewHolder.freshView(mList.get(position-1));
        }
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives every row a distinct header id, so no two items share a
        // sticky header.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.seller_message, parent, false), mContext);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the cover, so its header is collapsed to zero height. Every branch sets
        // the height explicitly, so the only possible outcomes are 0 or 44dp.
        if(position == 0){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }else{
            if (themeType == 1) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = UIUtils.dip2px(mContext, 44);
                holder.itemView.setLayoutParams(layoutParams);
                // Header position maps to the same product as its row, at index position - 1.
                ThemeDetailBean.ThemeProduct themeProduct = mList.get(position-1);
                HeadViewHolder headVieHolder = (HeadViewHolder) holder;
                String url = FileUtils.scaleImageUrl(themeProduct.headpic, "100w");
                String time = StringUtils.checkTime2(themeProduct.createTime);
                headVieHolder.tvTime.setText(time);
                headVieHolder.userName.setText(themeProduct.nickName);
                headVieHolder.userPhoto.setImageURI(Uri.parse(url));
            }else{
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = 0;
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the cover, so an empty product list still shows one row.
        return mList.size()+1;
    }


    /**
     * A null list makes the whole call a no-op, so theme, themeType and themeId keep their old
     * values. Otherwise mList is replaced with a new list and idSet is cleared, so deduplication
     * starts over from this list alone.
     */
    public void setData(List<ThemeDetailBean.ThemeProduct> list, ThemeDetailBean.Theme theme, int themeType, int themeId) {
        if (list != null) {
            this.themeType = themeType;
            mList = new ArrayList<ThemeDetailBean.ThemeProduct>();
            idSet.clear();
            for(int i = 0;i<list.size();i++){
                if(!idSet.contains(list.get(i).productId)){
                    mList.add(list.get(i));
                    idSet.add(list.get(i).productId);
                }
            }
            this.theme = theme;
            this.themeType = themeType;
            this.themeId = themeId;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only productIds not seen since the last constructor or setData call, then refreshes
     * the whole list. A null list is ignored.
     */
    public void addAllData(List<ThemeDetailBean.ThemeProduct> list) {
        if (list != null) {
            for(int i = 0;i<list.size();i++){
                if(!idSet.contains(list.get(i).productId)){
                    mList.add(list.get(i));
                    idSet.add(list.get(i).productId);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Takes an adapter position, not a list index. Passing 0 (the cover) gives index -1, and
     * List.get then throws.
     */
    public ThemeDetailBean.ThemeProduct getItem(int itemPosition) {
        return mList.get(itemPosition-1);
    }

    @Override
    public int getItemViewType(int position) {
        // Layout choice depends on the current themeType, which setData can change before
        // notifyDataSetChanged rebinds the rows.
        if (position == 0) {
            return HEAD;
        } else if (themeType == 2) {
            return ITEM_GRID;
        } else {
            return ITEM_LIST;
        }
    }

    /**
     * View holder for the sticky header. Its three views are filled only for themeType 1 in
     * onBindHeaderViewHolder.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView userPhoto;
        private final TextView userName;
        private final TextView tvTime;

        public HeadViewHolder(View view, Context mContext) {
            super(view);
            userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
            userName = (TextView) view.findViewById(R.id.user_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * View holder for the cover row at position 0. It shows the theme image, texts and
     * registration button.
     */
    class ListHeadViewHolder extends RecyclerView.ViewHolder {


        private final SimpleDraweeView ivHeader;
        private final TextView tvSubName;
        private final View llRegister;
        private final TextView tvRegister;
        private final TextView tvRegisterNum;
        private final TextView tvDescption;
        private final TextView scanTV;

        public ListHeadViewHolder(View view, Context mContext) {
            super(view);
            ivHeader = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            tvSubName = (TextView) view.findViewById(R.id.tv_subname);
            llRegister = view.findViewById(R.id.ll_register);
            tvRegister = (TextView) view.findViewById(R.id.tv_register);
            tvRegisterNum = (TextView) view.findViewById(R.id.tv_register_num);
            tvDescption = (TextView) view.findViewById(R.id.tv_descption);
            scanTV = (TextView) view.findViewById(R.id.scanTV);
        }


        public void freshView(final ThemeDetailBean.Theme theme) {
            String url = FileUtils.scaleImageUrl(theme.themeCover, "750w");
            ivHeader.setImageURI(Uri.parse(url));
            tvSubName.setText(theme.subName);
            tvRegisterNum.setText(theme.regCount + "人报名");
            scanTV.setText(theme.viewCount + "");
            // Display type 1 indents with eight leading spaces and aligns to the start, 2 centers
            // the text, and 3 or any other value aligns to the start with no indent.
            if (theme.descriptionDisplayType == 1){
                tvDescption.setText("        " + theme.description);
                tvDescption.setGravity(Gravity.START);
            } else  if(theme.descriptionDisplayType == 2){
                tvDescption.setGravity(Gravity.CENTER_HORIZONTAL);
                tvDescption.setText(theme.description);
            }else  if(theme.descriptionDisplayType == 3){
                tvDescption.setGravity(Gravity.START);
                tvDescption.setText(theme.description);
            }else{
                tvDescption.setGravity(Gravity.START);
                tvDescption.setText(theme.description);
            }
            // This overwrites favoriteCount on the shared Theme object each time the cover is
            // bound, not on a copy.
            theme.favoriteCount = StringUtils.formatNum(theme.favoriteCount);
            // The arrow and the count are cleared before the branches below, so a holder rebound
            // from the status-2 state does not keep them in the full or ended states.
            tvRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvRegisterNum.setVisibility(View.GONE);
            // A full theme shows the ended text as selected. Otherwise, status 2 shows the open
            // label with an arrow and the registration count, and any other status shows the ended
            // text.
            if (theme.themeRegFull) {
                tvRegister.setText(R.string.reg_has_end);
                tvRegister.setSelected(true);
            }else {
                if (theme.status == 2) {
                    tvRegister.setSelected(false);
                    tvRegister.setText(R.string.go_subject);
                    tvRegister.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 3));
                    tvRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_special_arrow), null);
                    tvRegisterNum.setVisibility(View.VISIBLE);
                } else {
                    tvRegister.setText(R.string.reg_has_end);
                    tvRegister.setSelected(true);
                }
            }
            // The listener re-reads themeRegFull and status at click time and continues only when
            // showGoLoginDialog returns false. It casts mContext to ThemeDetailActivity for the
            // tracking call, and checkDailyLimitAndToSelectProductActivity casts it to
            // BaseActivity.
            llRegister.setOnClickListener(v -> {
                boolean unReg = InteractionUtil.getInstance().showGoLoginDialog(mContext);
                if(!unReg){
                    PhoneUtils.KKHCustomHitBuilder("topic_"+((ThemeDetailActivity)mContext).getAliId()+"_application", 0l, "首页-专题页面", "专题_"+((ThemeDetailActivity)mContext).getaLiName()+"_上专题", "首页", "专题页面-报名页面");
                    if (theme.themeRegFull) {
                        DialogUtils.showRegHasFull(mContext,mContext.getString(R.string.reg_has_end_detail));
                    } else {
                        if (theme.status == 2) {
                            checkDailyLimitAndToSelectProductActivity();
                        } else {
                            DialogUtils.showRegHasFull(mContext,mContext.getString(R.string.reg_has_end_detail));
                        }
                    }
                }
            });
        }


        /**
         * Disables tvRegister and llRegister until the daily-limit request answers; both the
         * success and the error callbacks enable them again.
         */
        public void checkDailyLimitAndToSelectProductActivity() {
            tvRegister.setEnabled(false);
            llRegister.setEnabled(false);
            // Uses the adapter's themeId field, which was last set by the constructor or setData.
            InteractionUtil.getInstance().checkDailyLimit(themeId,result -> {
                tvRegister.setEnabled(true);
                llRegister.setEnabled(true);
                // On a successful response, available = true opens the picker with themeId and
                // theme.name, and false shows the "late" dialog. An unsuccessful response only
                // toasts the server message.
                if(GsonUtil.checkForSuccess(result)){
                    boolean available = GsonUtil.getBoolean(result,"available");
                    if(available){
                        NewSelectProductToThemeActivity.newActivity(mContext,themeId,theme.name);
                    }else{
                        DialogUtils.showIsLate((BaseActivity) mContext);
                    }
                }else{
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }, (error, msg) -> {
                tvRegister.setEnabled(true);
                llRegister.setEnabled(true);
            });
        }

    }

}
