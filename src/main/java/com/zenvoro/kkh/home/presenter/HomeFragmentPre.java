/*
 * Loads the home feed page by page into the view, opens the screens the feed links to, and changes
 * an item's favorite state on the server. All access to the view goes through HomeFragmentIV, and
 * the Activity it returns at construction is used for every Intent, dialog and preference read.
 * Network replies arrive in callbacks that either hand lists to the view or change the shared item
 * objects in place and then ask the view to redraw.
 */
package com.zenvoro.kkh.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.CommentActivity;
import com.zenvoro.kkh.bean.FavoritersBean;
import com.zenvoro.kkh.bean.SelectionProductMessageBean;
import com.zenvoro.kkh.bean.SelectionProductMessageDetail;
import com.zenvoro.kkh.home.GoHomeActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.search.ClassifyActivity;
import com.zenvoro.kkh.home.search.HotUserActivity;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.home.viewInterface.HomeFragmentIV;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.person.view.LikeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.CustomDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HomeFragmentPre {
	/**
	 * Next page to request, starting at 1; it moves forward only after a page arrives, so a failed
	 * load asks for the same page again.
	 */
	private int pageNum =1;
	private HomeFragmentIV mHomeFragmentIV;
	private Activity mContext;

	public HomeFragmentPre(HomeFragmentIV homeFragment) {
		mHomeFragmentIV = homeFragment;
		mContext = homeFragment.getContext();
	}

	/**
	 * 获取主页数据
	 * @param isFirst
	 * 是否是第一次请求
	 */
	public void getHomeDataFromNet(final boolean isFirst) {
		// A fresh load restarts at page 1; e.g. after pages 1 and 2 have loaded pageNum is 3, and
		// a refresh sends 1 again.
		if (isFirst) {
			pageNum = 1;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNum", ""+pageNum);
		MyhttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, "https://api.shop.example/editorsChoice", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The loading indicator ends on both failure and success; the refresh
						// indicator is cleared only for a fresh load.
						mHomeFragmentIV.loadComplete();
						if (isFirst) {
							mHomeFragmentIV.setRefresh(false);
						}
						ToastUtil.showToastText(R.string.net_work_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						SelectionProductMessageBean productsMessageBean = GsonUtil
								.jsonToBean(arg0.result,
										SelectionProductMessageBean.class);
						mHomeFragmentIV.loadComplete();
						if (isFirst) {//第一次，不是加载更多 
							mHomeFragmentIV.setRefresh(false);
							// Replaces the whole list; the else branch appends to what is already
							// shown.
							mHomeFragmentIV.setData(productsMessageBean.list);
						} else {
							mHomeFragmentIV.addAllItem(productsMessageBean.list);
						}
						// Advanced only here, so page N+1 is requested only after page N has been
						// delivered.
						pageNum++;
					}

				});

	}
	
	//跳转至GoHomeActivity
	public void intentToHomeActivity(){
		Intent intoGoHomeActivity = new Intent();
		intoGoHomeActivity.setClass(mContext,
				GoHomeActivity.class);
		mContext.startActivity(intoGoHomeActivity);
	}
	//跳转至HotUserActivity
	public void intentToHotUser(int position){
		Intent intent = new Intent(mContext,
				HotUserActivity.class);
		// The user id is sent as a string extra and the position as an int; the user comes from
		// the view's item at that position.
		intent.putExtra("user", "" + mHomeFragmentIV.getItemUser(position).userId);
		intent.putExtra("position", position);
		ActivityUtil.startActivity(mContext, intent);
	}
	//to SearchActivity
	public void intentToSearchActivity(){
		Intent intoSearchActivity = new Intent();
		intoSearchActivity.setClass(mContext,
				SearchActivity.class);
		mContext.startActivity(intoSearchActivity);
	}
	//to ClassifyActivity
	public void intentoClassifyActivity(){
		Intent intoClassifyActivity = new Intent(mContext,
				ClassifyActivity.class);
		mContext.startActivity(intoClassifyActivity);
	}
	public void intentToLikeActivity(int id){
		Intent intoLikeActivity = new Intent(mContext,
				LikeActivity.class);
		intoLikeActivity.putExtra("id", id);
		ActivityUtil.startActivity(mContext, intoLikeActivity);
	}
	public void intentToHeartDetailActivity(int productId){
		Intent intent = new Intent(mContext,
				HeartDetailActivity.class);
		intent.putExtra("id", productId);
		ActivityUtil.startActivity(mContext, intent);
	}
	public void intentToCommentActivity(int productId){
		Intent intoCommentActivity = new Intent(mContext,CommentActivity.class);
		intoCommentActivity.putExtra("id", productId);
		ActivityUtil.startActivity(mContext, intoCommentActivity);
	}
	/**
	 * 改变收藏状态
	 */
	public void changeLike(final SelectionProductMessageDetail item,final boolean favorite) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("productId", ""+item.product.id);
		String url = "";
		// Set before send so this /auth request goes out with the cookie store in
		// MyCookieStore.
		MyhttpUtils.getInstance().configCookieStore(MyCookieStore.getInstance(mContext).getCookieStore());
		// true sends the unfavorite request and false sends the favorite one; the item is not
		// changed until the server replies.
		if (favorite) {
			url = "https://api.shop.example/auth/product/unfavorite";
		} else {
			url = "https://api.shop.example/auth/product/favorite";
		}
		MyhttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.e("responseInf", result);
						// Replies are matched by substring: an authentication failure asks whether
						// to log in, where the positive button dismisses and opens the login
						// screen and the negative only dismisses; an already-favorited reply only
						// shows a toast. Both return before the item is touched.
						if(result.contains("auth_fail")){
							final CustomDialog customDialg = new CustomDialog(mContext);
							customDialg.show();
							customDialg.setMessage(R.string.chheck_login);
							customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
								@Override
								public void positiveClick() {
									customDialg.dismiss();
									//跳转至登录页面
									Intent intoLogin = new Intent(mContext,
											LoginActivity.class);
									ActivityUtil.startActivity(mContext, intoLogin);
								}

								@Override
								public void negativeClick() {
									customDialg.dismiss();
								}
							});
							return;
						}else if(result.contains("already_favorited")){
							ToastUtil.showToastText("您已经收藏了该宝贝哦~");
							return;
						}
						// Any other successful reply flips the local state, e.g. favorite false
						// with 5 favorites becomes true with 6 and the current user inserted first
						// in the favoriters list.
						item.product.favorite = !item.product.favorite;
						if (!item.product.favorite){//取消收藏
							item.product.favorites--;
							//删除收藏者
							int userId = PreferenceUtils.getInstance(mContext).readNewUserInfo().userId;
							// Only the first favoriter whose id matches the stored user is
							// removed; if none matches, the list stays unchanged while the count
							// still drops.
							for (int i = 0;i < item.favoriters.size();i++) {
								FavoritersBean favoritersBean = item.favoriters.get(i);
								if (favoritersBean.userId == userId){
									item.favoriters.remove(i);
									break;
								}
							}
							
						} else {//收藏
							item.product.favorites++;
							//添加收藏者
							FavoritersBean favoritersBean = new FavoritersBean();
							favoritersBean.headpic = PreferenceUtils.getInstance(mContext).readNewUserInfo().headpic;
							favoritersBean.userId = PreferenceUtils.getInstance(mContext).readNewUserInfo().userId;
							item.favoriters.add(0,favoritersBean);
						}
						// Items were changed in place, so the view must redraw them itself.
						mHomeFragmentIV.notityDataSetChanged();
					}
				});

	}


	
}
