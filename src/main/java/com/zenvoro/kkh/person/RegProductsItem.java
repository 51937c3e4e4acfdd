/*
 * Builds one product cell for picking items to register for a theme and binds it to a product. The
 * constructor inflates the layout and looks up its views once. freshView then sets the image,
 * labels, like state, price and selectability for a given position. The caller owns the selection,
 * a Set of positions shared with ThemeRegAdapter. The check button edits that set in place and
 * then asks the adapter's listener to react.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.home.ThemeRegAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Set;

public class RegProductsItem {
    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 根目录
     */
    private final View contentView;
    /**
     * 商品
     */
    private final SimpleDraweeView ivProduct;
    /**
     * 新品标签
     */
    private final ImageView labelNew;
    /**
     * 已售罄标签
     */
    private final ImageView labelSoulOut;
    /**
     * 品牌
     */
    private final TextView tv_product_name;
    /**
     * 喜欢数
     */
    private final TextView favorites_num;
    /**
     * 价格
     */
    private final TextView price;
    /**
     * 分类
     */
    private final TextView tv_product_category;
    /**
     * 喜欢按钮
     */
    private final ImageView like_heart;
    /**
     * 选择按钮
     */
    private final ImageView ivCheck;
    /**
     * 今日已报名
     */
    private final View hasReged;

    public View getContentView() {
        return contentView;
    }

    /**
     * Inflates without a parent; the view only appears on screen once the caller adds
     * getContentView to a container.
     */
    public RegProductsItem(Context context) {
        this.mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.reg_products_item_view, null);
        ivProduct = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        labelNew = (ImageView) contentView.findViewById(R.id.label_new);
        labelSoulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        favorites_num = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
        ivCheck = (ImageView) contentView.findViewById(R.id.iv_check);
        hasReged = contentView.findViewById(R.id.fl_has_reged);
    }

    /**
     * Can be called again on the same cell for another position, since each view state is set in
     * both branches and the click listeners are replaced.
     */
    public void freshView(final ThemeRegBean.Products products, final ThemeRegAdapter mAdapter, final int position, final int remain, final int limit, final Set<Integer> selectItems) {
        ivProduct.setImageURI(Uri.parse(products.cover));
            /*设置可选状态，禁用状态*/
        if(selectItems.contains(position)){
            ivCheck.setImageResource(R.drawable.btn_go_choicely_select);
        }else{
            ivCheck.setImageResource(R.drawable.btn_go_choicely_nomal);
        }
        // Three cases. A registrable item shows the check button. An item that cannot be
        // registered and is out of stock shows neither control. An item that cannot be registered
        // but has stock shows the already-registered overlay.
        if(products.regEnabled){
            hasReged.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
        }else{
            if(products.inventory==0){
                hasReged.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
            }else{
                hasReged.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }

        }
            /*设置商品标签*/
        if (products.inventory== 0) {
            labelNew.setVisibility(View.GONE);
            labelSoulOut.setVisibility(View.VISIBLE);
        } else if( products.condition== 1|| products.condition == 2){
            labelNew.setVisibility(View.VISIBLE);
            labelSoulOut.setVisibility(View.GONE);
        } else {
            labelNew.setVisibility(View.GONE);
            labelSoulOut.setVisibility(View.GONE);
        }
            /*设置喜欢状态*/
        if (!products.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites_num.setTextColor(Color.parseColor("#1e1e1e"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites_num.setTextColor(Color.parseColor("#fe7167"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        tv_product_name.setText(products.brand);
        tv_product_category.setText(products.category);
        favorites_num.setText(products.favoritequantity + "");
        // The int cast drops any fractional part before %d formats the price, so a price of 99.9
        // would show as ￥99.
        price.setText(String.format("￥%d", (int) products.currentPrice));
            /*选中监听*/
        ivCheck.setOnClickListener(v -> {
            // Set has no remove by index, so position is boxed and removed as a value.
            if(selectItems.contains(position)){
                selectItems.remove(position);
                ivCheck.setImageResource(R.drawable.btn_go_choicely_nomal);
            }else{
                // remain caps the set's size. With remain 3 and three positions already chosen, a
                // fourth tap only shows the limit toast.
                if(selectItems.size()>=remain){
                    ToastUtil.showToastText("选择宝贝数已超过限额");
                }else{
                    ivCheck.setImageResource(R.drawable.btn_go_choicely_select);
                    selectItems.add(position);
                }
            }
            // The listener is told after every tap, refused ones included, and it gets the count
            // from the adapter, not from this set.
            if(mAdapter.getOnselectItemListener()!=null){
                mAdapter.getOnselectItemListener().onSelectItem(mAdapter.getSelectItemNum(),position);
            }
        });
        // Taps on the overlay show a reminder and do not select the item.
        hasReged.setOnClickListener(view -> ToastUtil.showToastText("宝贝今日已报名，看看其他的吧～"));
    }
}
