/*
 * Shows a four-page image introduction on first launch and sends later launches straight on.
 * initView checks a stored launch count: above 1, it opens SplashActivity when the network is up
 * or MainActivity otherwise, then finishes; otherwise it stores 2 and builds the pager. On the
 * last page, a leftward fling or a tap inside a fixed screen region opens MainActivity and
 * finishes. The pager's touch listener passes every event to the gesture detector and never
 * consumes it, so normal swiping still works.
 */
package com.zenvoro.kkh.init.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.OnPageChangeListenerAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{

	private ViewPager mViewPager;
	private GestureDetector mDetector;// 手势探测器
	/**
	 * Set on ACTION_DOWN when the press lands in the open-button region on the last page;
	 * ACTION_UP opens the app only if it is still true, and every ACTION_UP clears it.
	 */
	private boolean isClickOpen=false;
	@Override
	public void initView(Bundle savedInstanceState) {
		// 判断是否是第一次启动
		if(PreferenceUtils.getInstance().getVersionLaunchCount()>1){
			if(PhoneUtils.getNetWorkStatus(baseContext)){
				SplashActivity.newActivity(baseContext);
			}else{
				MainActivity.newActivity(baseContext);
			}
			finish();
		}else{
			// Storing 2 makes the next launch take the skip branch above.
			PreferenceUtils.getInstance().setVersionLaunchCount(2);
			setView();
		}
		// 初始化cookiestore
		MyCookieStore.getInstance(this);
	}
	private void setView() {
		setContentView(R.layout.guide);
		mDetector = new GestureDetector(this, new MyGestureListener());//开启监听
		// All four pages use the same guide_1 layout and differ only in the asset image; the views
		// are built once and reused by the adapter.
		guideViews = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(baseContext);
		SimpleDraweeView v1 = (SimpleDraweeView) inflater.inflate(R.layout.guide_1,null);
		SimpleDraweeView v2 = (SimpleDraweeView) inflater.inflate(R.layout.guide_1,null);
		SimpleDraweeView v3 = (SimpleDraweeView) inflater.inflate(R.layout.guide_1,null);
		SimpleDraweeView v4 = (SimpleDraweeView) inflater.inflate(R.layout.guide_1,null);
		v1.setImageURI(Uri.parse("asset:///guide1.png"));
		v2.setImageURI(Uri.parse("asset:///guide2.png"));
		v3.setImageURI(Uri.parse("asset:///guide3.png"));
		v4.setImageURI(Uri.parse("asset:///guide4.png"));
		guideViews.add(v1);
		guideViews.add(v2);
		guideViews.add(v3);
		guideViews.add(v4);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(new MyAdapter());
		// 设置pageChange监听
		mViewPager.addOnPageChangeListener(new OnPage());
		mViewPager.setOnTouchListener((v, event)->{
				mDetector.onTouchEvent(event);
				// Only the last page reacts, and both the press and the release must fall in the
				// region, so a drag that starts inside and ends outside does nothing.
				if (mViewPager.getCurrentItem() == guideViews.size() - 1) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						isClickOpen=isClickOpen(event);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if(isClickOpen&&isClickOpen(event)) {
							MainActivity.newActivity(baseContext);
							finish();
						}
						isClickOpen=false;
					}
				}
			//不拦截本次的touch事件
			return false;
		});
	}
	//判断点击的坐标是否在 开启应用按钮的附近的区域内
	private boolean isClickOpen(MotionEvent event){
		WindowManager wm = this.getWindowManager();
		//屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();
		//屏幕高度
		int height = wm.getDefaultDisplay().getHeight();
		LogUtils.e("width,height:" + width + "," + height + "  x,y:"+ event.getX()+", "+event.getY());
		// The region is the middle 60% of the width and the band from 75% to 82% of the height,
		// with exclusive bounds; on a 1080x1920 display x must lie between 216 and 864 and y
		// between 1440 and 1574.4. The bounds come from the whole display, while getX and getY are
		// relative to the pager.
		if((0.8*width>event.getX()&&event.getX()>0.2*width)&&(0.75*height<event.getY()&&event.getY()<0.82*height)){
			return true;
		}else{
			return false;
		}
	}
	 public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guideViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 删除页卡
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(guideViews.get(position));// 删除页卡
		}

		// 这个方法用来实例化页卡
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is returned as the key, and isViewFromObject matches it by
			// identity; destroyItem removes it, so the same view can be added again later.
			container.addView(guideViews.get(position), 0);// 添加页卡
			return guideViews.get(position);
		}

	}

	/**
	 * Registered on the pager, but it ignores page selection.
	 */
	class OnPage extends OnPageChangeListenerAdapter{
		@Override
		public void onPageSelected(int position) {
		}
	}
	/**
	 * 重写手势滑动方法，在最后一页向左滑动时进入首页
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (mViewPager.getCurrentItem() == guideViews.size() - 1) {
				// 只在初次安装的时候使用的引导栏的时候跳入首页
				if(velocityX<-30) {
					MainActivity.newActivity(baseContext);
					finish();
				}
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * 用来跳转此Activity
	 * @param baseContext
	 */
	public static void newActivity(Context baseContext) {
		Intent intent = new Intent(baseContext,GuideActivity.class);
		ActivityUtil.startActivity(baseContext,intent);
	}

	/**
	 * Filled only by setView, so it stays null when initView forwards to another screen.
	 */
	private List<View> guideViews;// 引导页面的集合

}
