/*
 * Shows product images in a ViewPager using a caller-supplied list of views that are cast to
 * SimpleDraweeView and matched by index to productDetailBean.product.images. instantiateItem adds
 * the page view, loads a URL built by FileUtils.scaleImageUrl with "700w", and makes a tap open
 * ImagePagerActivity at that index over all image URLs. destroyItem removes the view again.
 * Because getItemPosition returns POSITION_NONE, every page is rebuilt after setData and
 * notifyDataSetChanged.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 商品图片ViewPager适配器类
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> advPics;
    private Context context;
    private ProductDetailBean productDetailBean;


    public MyViewPagerAdapter(Context baseContext, List<View> advPics, ProductDetailBean productDetailBean) {
        this.advPics = advPics;
        this.context = baseContext;
        this.productDetailBean = productDetailBean;
    }
    @Override
    public int getCount() {
        return advPics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so identity comparison is enough.
        return view == object;
    }
    /**
     * 移除该页实际对应的界面对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
    }


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
		// With no views, a plain View is returned without being added to the container.
		if(advPics.size() >0){
			container.addView(advPics.get(position));
            String url = FileUtils.scaleImageUrl(productDetailBean.product.images.get(position).url, "700w");
            ((SimpleDraweeView)advPics.get(position)).setImageURI(Uri.parse(url));
            advPics.get(position).setOnClickListener(v -> imageBrower(position, productDetailBean.product.images));
            view = advPics.get(position);
		} else {
            view = new View(context);
        }
        return view;
	}


    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone on a data change, forcing the pager to instantiate all
        // pages from the new list.
        return POSITION_NONE;
    }

    /**
     * 打开图片查看器
     */
    private void imageBrower(int position, List<ProductDetailBean.Image> imgList) {
        // The viewer receives the stored image URLs, not the scaled URLs loaded into the pager.
        String[] urls = new String[imgList.size()];
        for(int i=0; i<imgList.size(); i++){
            urls[i] = imgList.get(i).url;
        }
        // The cast requires the adapter's context to be a BaseActivity.
        ImagePagerActivity.newActivity((BaseActivity) context, urls,position);
        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_click_pic", 0L, "宝贝详情页", "商品详情_查看大图", "宝贝详情页", "查看大图");
    }

    //更新数据
    public void setData(List<View> viewList, ProductDetailBean productsMessageBean) {
        // Nothing is redrawn here, so the pager sees the new views only once notifyDataSetChanged
        // is called.
        this.advPics = viewList;
        productDetailBean = productsMessageBean;
    }
}
