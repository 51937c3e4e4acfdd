package com.zenvoro.kkh.person.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ImageBean;
import com.zenvoro.kkh.utils.ActivityUtil;

import java.io.File;
import java.util.List;

/**
 * Full-screen image viewer: swipes through the given images (web URLs or local file paths),
 * starting at the given one, with "n/total" on top. Tapping an image closes it.
 */
public class ImagePagerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_ITEM_POSITION = "item_position";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_pager);
        final String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        final TextView indicator = (TextView) findViewById(R.id.image_num_txt);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String url = urls[position];
                image.setImageURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
                image.setOnClickListener(v -> ActivityUtil.finishActivity(baseContext));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.length);
            }
        });
        pager.setCurrentItem(index);
        indicator.setText((index + 1) + "/" + urls.length);
    }

    public static void newActivity(Context context, String[] urls, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        ActivityUtil.startActivity(context, intent);
    }

    public static void newActivity(Context context, List<String> urls, int position) {
        newActivity(context, urls.toArray(new String[urls.size()]), position);
    }

    /**
     * itemPosition is the list item that opened the viewer; it travels with the intent.
     */
    public static void newActivity(Context context, String[] urls, int position, int itemPosition) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        intent.putExtra(EXTRA_ITEM_POSITION, itemPosition);
        ActivityUtil.startActivity(context, intent);
    }

    public static void newImageBeanActivity(Activity context, List<ImageBean> images, int position) {
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = images.get(i).getUrl();
        }
        newActivity(context, urls, position);
    }
}
