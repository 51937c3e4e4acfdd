/*
 * Pages through a caller-built list of image views for one product, loading each page's picture
 * from the product's image URL at the same index and opening the full-screen image pager on tap.
 * setData swaps both the views and the product without notifying. Because getItemPosition returns
 * POSITION_NONE, a later notifyDataSetChanged makes the ViewPager drop every page and rebuild each
 * one from the new list.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**滑动适配器
 */
public class ChoicelyViewPagerAdapter extends PagerAdapter {
	
	private List<View> advPics;
	private Context context;
	private ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail;
	/**
	 * Passed to the image pager together with the tapped index; set through setItemPosition.
	 */
	private int itemPosition;
	public ChoicelyViewPagerAdapter(Context context, List<View> advPics, ChoiceProductBean.ChoicelyProductDetail productDetail) {
		super();
		this.advPics = advPics;
		this.context= context;
		choicelyProductDetail = productDetail;
	}

	@Override
	public int getCount() {
		return advPics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the view instantiateItem returned, even if setData has since swapped the list.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		if(advPics.size() > 0) {
			// A view can have only one parent, so a view still attached to an earlier container is
			// detached first; otherwise addView would throw.
			ViewGroup group = (ViewGroup)advPics.get(position).getParent();
			if(group != null) {
				group.removeView(advPics.get(position));
			}
			container.addView(advPics.get(position));
			// productImages is read at the same position as advPics, so it needs at least as many
			// entries, and each view must be a SimpleDraweeView; an empty URL leaves the view's
			// current image as it is.
			if(!TextUtils.isEmpty(choicelyProductDetail.productImages.get(position))) {
				String url = FileUtils.scaleImageUrl(choicelyProductDetail.productImages.get(position), "700w");
				((SimpleDraweeView)advPics.get(position)).setImageURI(Uri.parse(url));
			}
			advPics.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageBrower(position, choicelyProductDetail.productImages);
				}
			});
			return advPics.get(position);
		} else {
			// With no views, a bare View is returned as the page object.
			return new View(context);
		}

	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * 打开图片浏览器
	 */
	private void imageBrower(int position, List<String> advsDetail) {

		// The context must be a BaseActivity for the cast below to succeed.
		String[] al = advsDetail.toArray(new String[advsDetail.size()]);
		ImagePagerActivity.newActivity((BaseActivity) context, al, position, itemPosition);
		PhoneUtils.KKHCustomHitBuilder("merchandise_detail_click_pic", 0L,  "宝贝详情页", "商品详情_查看大图", "宝贝详情页", "查看大图");
	}

	public void setData(List<View> advPics, ChoiceProductBean.ChoicelyProductDetail productsMessageBean) {
		this.advPics = advPics;
		this.choicelyProductDetail = productsMessageBean;
	}

	public void setItemPosition(int position) {
		itemPosition = position;
	}

}
