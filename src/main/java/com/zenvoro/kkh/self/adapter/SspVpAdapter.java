/*
 * Serves the product banner pages from views supplied by the caller. Each view is cast to
 * SimpleDraweeView and loaded with the image URL at the same index in sspDetailBean.images, scaled
 * with "700w". Tapping a page opens ImagePagerActivity on all image URLs at that index and records
 * a hit event. advPics and images must line up by index.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.self.bean.SspDetailBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 自营宝贝详情banner adapter
 */
public class SspVpAdapter extends PagerAdapter {
    private List<View> advPics;
    private Context context;
    private SspDetailBean sspDetailBean;
    public SspVpAdapter(Context baseContext, List<View> advPics, SspDetailBean bean) {
        this.advPics = advPics;
        this.context = baseContext;
        sspDetailBean = bean;
    }

    @Override
    public int getCount() {
        return advPics.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its view, as instantiateItem returns it.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no views, a bare View is returned without being added to the container.
        if(advPics.size() > 0){
            container.addView(advPics.get(position));
            // sspDetailBean.images needs at least as many entries as advPics, since the same
            // position indexes both lists.
            String url = FileUtils.scaleImageUrl(sspDetailBean.images.get(position).url, "700w");
            ((SimpleDraweeView)advPics.get(position)).setImageURI(Uri.parse(url));
            // The click captures this page's position so the viewer opens on the tapped image.
            advPics.get(position).setOnClickListener(v -> imageBrower(position, sspDetailBean.images));
            return advPics.get(position);
        } else {
            return new View(context);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged, which
        // picks up new views from setData.
        return POSITION_NONE;
    }

    /**
     * Copies the URLs in list order, so the index passed on still points at the tapped image.
     */
    private void imageBrower(int position, List<ProductDetailBean.Image> imgList) {
        String[] images = new String[imgList.size()];
        for(int i = 0;i<imgList.size();i++)
            images[i] = imgList.get(i).url;
        // The context must be a BaseActivity, since it is cast before starting the viewer.
        ImagePagerActivity.newActivity((BaseActivity) context, images, position);
        PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_图片","自营宝贝详情");
    }

    /**
     * Stores the new views and product without notifying; the caller must call
     * notifyDataSetChanged for the pager to redraw.
     */
    public void setData(List<View> advPics,SspDetailBean sspDetailBean){
        this.advPics = advPics;
        this.sspDetailBean = sspDetailBean;
    }
}
