/*
 * Horizontal LinearLayout that inflates go_home_product_item into itself and keeps references to
 * the two GoHomeHalfItem views found in that layout.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;

import java.util.List;

/**
 * 首页简化版本RecycleView中的横向视图，未实现
 */
public class GoHomeProductItem extends LinearLayout {

	
	private GoHomeHalfItem halfItem1;
	private GoHomeHalfItem halfItem2;
	
	public GoHomeProductItem(Context context) {
		// Delegates with null attributes, so both constructors end up running initView exactly
		// once.
		this(context, null);
	}
	
	public GoHomeProductItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		setOrientation(HORIZONTAL);
		// attachToRoot true adds the inflated layout under this view, which is why findViewById on
		// this view finds the two halves right after.
		LayoutInflater.from(getContext()).inflate(R.layout.go_home_product_item, this, true);
		halfItem1 = (GoHomeHalfItem) findViewById(R.id.half_item_1);
		halfItem2 = (GoHomeHalfItem) findViewById(R.id.half_item_2);
	}
	
	public void freshView(List<HotProduct.HotProductsDetail> mList1){
		
	}
}
