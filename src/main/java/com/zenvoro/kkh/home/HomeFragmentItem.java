/*
 * Renders one home-feed product card from a SelectionProductMessageDetail and routes its clicks.
 * freshView fills the picture, label, prices, status, counts, favoriter avatars and heart icon,
 * and it replaces every listener so a recycled view acts on the newly bound entry. Picture, like,
 * comment and favoriter-row clicks go to HomeFragmentPre. The share button opens a popup built
 * once and reused, whose buttons read the sharedDetail field; WeChat shares go through wechatShare
 * with a scene flag, while Weibo goes through an editing dialog and ShareSDK, with results
 * reported as toasts posted through mHandler.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.FavoritersBean;
import com.zenvoro.kkh.bean.SelectionProductMessageDetail;
import com.zenvoro.kkh.focus.SharedToWBDialog;
import com.zenvoro.kkh.home.presenter.HomeFragmentPre;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

public class HomeFragmentItem extends FrameLayout {

	/**
	 * Used both to create the WeChat API object and to register the app with it in initView.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private TextView originalPrice;
	private TextView currentPrice;
	private TextView brand;
	private TextView like_number;
	private TextView comment_number;
	private TextView size;
	private TextView status;
	private ImageView ivProductPicture, label, iv_next;
	private GridView othersHeadersGridView;
	private View likeTeam;
	private TextView shared;
	private PopupWindow popupWindow;
	// 弹窗只创建一次，点击时分享当前这条数据
	private SelectionProductMessageDetail sharedDetail;
	private IWXAPI wxApi;
	/**
	 * Created on the thread that constructs the view; the Weibo callbacks post their toasts
	 * through it so the toasts run on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Copied from the bound product in freshView; the click listeners read this field when
	 * clicked, so they use the most recently bound product.
	 */
	private int productId;
	private HomeFragmentPre homeFragmentPre;

	/**
	 * Has no AttributeSet constructor, so this view is built in code, never inflated from XML; the
	 * presenter receives this card's clicks.
	 */
	public HomeFragmentItem(Context mContext, HomeFragmentPre homeFragmentPre) {
		super(mContext);
		this.homeFragmentPre = homeFragmentPre;
		initView();
	}

	private void initView() {
		// A WeChat API object is created and registered for each card view, before its layout is
		// inflated.
		wxApi = WXAPIFactory.createWXAPI(getContext(), APP_ID);
		wxApi.registerApp(APP_ID);
		// attachToRoot true puts products_introduction under this FrameLayout, so the findViewById
		// calls below can resolve its views at once.
		LayoutInflater.from(getContext()).inflate(
				R.layout.products_introduction, this, true);
		LinearLayout ll = (LinearLayout) findViewById(R.id.product);
		ll.setVisibility(View.VISIBLE);
		originalPrice = (TextView) findViewById(R.id.originalPrice);
		currentPrice = (TextView) findViewById(R.id.currentPrice);
		brand = (TextView) findViewById(R.id.brand);
		size = (TextView) findViewById(R.id.size);
		status = (TextView) findViewById(R.id.status);
		like_number = (TextView) findViewById(R.id.like_number);
		comment_number = (TextView) findViewById(R.id.comment_number);
		ivProductPicture = (ImageView) findViewById(R.id.products_picture);
		// Strike-through is added once here, so the original price stays crossed out for every
		// product bound later.
		originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		othersHeadersGridView = (GridView) findViewById(R.id.grid_view);
		shared = (TextView) findViewById(R.id.shared_kkh);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		likeTeam = findViewById(R.id.like_team);
		label = (ImageView) findViewById(R.id.label);
	}

	public void freshView(final SelectionProductMessageDetail detail) {
		// Stored in a field rather than a local because the listeners below read it at click time.
		productId = detail.product.id;

		// Placeholder first, so a recycled card does not keep the previous cover while the new one
		// loads.
		ivProductPicture.setImageResource(R.drawable.list_empty);
		ImageLoader.getInstance().displayImage(detail.product.cover,
				ivProductPicture);

		// Sold-out wins over condition: productStatus 4 shows label_home_sell_out even when
		// condition is 1; otherwise condition 1 or 2 shows label_home_new, and any other value,
		// such as 3, hides the label.
		if (detail.product.productStatus == 4) {
			label.setVisibility(View.VISIBLE);
			label.setBackgroundResource(R.drawable.label_home_sell_out);
		} else if (detail.product.condition != 1
				&& detail.product.condition != 2) {
			label.setVisibility(View.GONE);
		} else {
			label.setVisibility(View.VISIBLE);
			label.setBackgroundResource(R.drawable.label_home_new);
		}

		// Prices are ints formatted with %d, so 1999 is shown as ￥1999 with no decimals.
		originalPrice.setText(String.format("￥%d", detail.product.originalPrice));
		currentPrice.setText(String.format("￥%d", detail.product.currentPrice));
		brand.setText(detail.product.brand);
		size.setText(detail.product.size);

		// Only the text before the first space is shown: "A B" gives "A", and a status with no
		// space is shown whole.
		String[] spStatus = detail.product.status.split(" ");
		status.setText(spStatus[0]);

		// Counts are turned into strings by concatenation, because setText with a bare int would
		// be read as a string resource id.
		like_number.setText(detail.product.favorites + "");
		comment_number.setText(detail.product.comments + "");

		// With no favoriters, the row, its grid and the arrow are all hidden; otherwise a new
		// GridAdapter is built for this entry's list on each bind.
		if (detail.favoriters.size() == 0) {
			likeTeam.setVisibility(View.GONE);
			othersHeadersGridView.setVisibility(View.GONE);
			iv_next.setVisibility(View.GONE);
		} else {
			likeTeam.setVisibility(View.VISIBLE);
			othersHeadersGridView.setVisibility(View.VISIBLE);
			iv_next.setVisibility(View.VISIBLE);

			GridAdapter adapter = new GridAdapter(detail.favoriters);
			othersHeadersGridView.setAdapter(adapter);
		}

		// Captured as a final local so the like listener passes the flag as it was when the card
		// was bound.
		final boolean favorite = detail.product.favorite;
		if (favorite) {
			// 心形选择的图片
			Drawable drawable = getResources().getDrawable(
					R.drawable.heart_selected);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
			// first or the heart has no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			like_number.setCompoundDrawables(drawable, null, null, null);
		} else {
			// 心形未选择的图片
			Drawable drawable = getResources().getDrawable(
					R.drawable.heart_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			like_number.setCompoundDrawables(drawable, null, null, null);
		}

		// Listeners are replaced on every bind, so a recycled card does not act on the previous
		// product.
		ivProductPicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeFragmentPre.intentToHeartDetailActivity(productId);
			}
		});

		like_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the presenter the whole entry plus the favorite flag captured at bind
				// time.
				homeFragmentPre.changeLike(detail, favorite);
			}
		});

		comment_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeFragmentPre.intentToCommentActivity(productId);

			}
		});

		likeTeam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeFragmentPre.intentToLikeActivity(productId);

			}
		});

		shared.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry is passed in so the popup shares the entry bound when the button was
				// tapped.
				showSharedPop(detail);
			}
		});
	}

	private void showSharedPop(final SelectionProductMessageDetail detail) {
		// Set before the reuse check because the popup's buttons are created only once and read
		// this field when clicked, so they follow the most recent share tap.
		sharedDetail = detail;
		// The popup and all five of its click listeners are built only on the first share tap and
		// reused after that.
		if (popupWindow == null) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_shared, null);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			ImageView shared_wx = (ImageView) view
					.findViewById(R.id.shared_to_wx);
			ImageView shared_to_circle = (ImageView) view
					.findViewById(R.id.shared_to_circle);
			ImageView shared_to_wb = (ImageView) view
					.findViewById(R.id.shared_to_wb);
			RelativeLayout cancel = (RelativeLayout) view
					.findViewById(R.id.cancel);
			// Tapping this area dismisses the popup, the same as the cancel button.
			View Vview = view.findViewById(R.id.view);

			shared_wx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedToWeChat(sharedDetail);
					popupWindow.dismiss();
				}
			});

			shared_to_circle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedToCircle(sharedDetail);
					popupWindow.dismiss();
				}
			});

			shared_to_wb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedToWB(sharedDetail);
					popupWindow.dismiss();
				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			Vview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		// Focusable plus outside-touchable let a touch outside the popup close it; update applies
		// these settings to the already-built window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// The product picture only supplies the window: the popup appears at the bottom center of
		// that window, not beside the picture.
		popupWindow.showAtLocation(ivProductPicture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 分享到朋友圈
	private void SharedToCircle(SelectionProductMessageDetail detail) {
		// Flag 1 makes wechatShare send to the timeline scene.
		wechatShare(1,detail);
	}

	// 分享微信好友
	private void SharedToWeChat(SelectionProductMessageDetail detail) {
		// Flag 0 makes wechatShare send to a chat session.
		wechatShare(0,detail);
	}

	// 分享微博
	private void SharedToWB(final SelectionProductMessageDetail detail) {
		// The dialog opens first with editable default text; nothing is sent until its OK listener
		// runs.
		final SharedToWBDialog dialog = new SharedToWBDialog(getContext());
		dialog.show();

		// ShareSDK is initialised on every Weibo share, before the platform is fetched.
		ShareSDK.initSDK(getContext());
		final Platform.ShareParams spara = new Platform.ShareParams();

		final String share_url = "http://api.shop.example/share/product/"
				+ detail.product.id;
		// 默认分享文字
		String str = "分享来自" + detail.user.nickname + "的宝贝"
				+ "http://api.shop.example/share/product/"
				+ detail.product.id + "#剁手党救援小分队#";
		// The default text joins the user's nickname, the product link and a hashtag, and the user
		// can edit it before sending.
		dialog.getContentView().setText(str);

		dialog.setOnOkClickListener(new SharedToWBDialog.OnOkClickListener() {

			@Override
			public void onOk() {
				// The trimmed text is never cut; above 110 characters only the appended suffix
				// changes to start with an ellipsis, so 120 characters get "...（" before the link
				// while 50 get "(".
				if (dialog.getContentView().getText().toString().trim()
						.length() > 110) {
					spara.setText(dialog.getContentView().getText().toString()
							.trim()
							+ "...（通过@示例商城 发布，下载链接："
							+ share_url
							+ ")");
				} else {
					spara.setText(dialog.getContentView().getText().toString()
							.trim()
							+ "(通过@示例商城 发布，下载链接："
							+ share_url
							+ ")");
				}
				spara.setImagePath("");
				// The listener is attached before share is called so the result callbacks reach
				// it.
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.SSOSetting(true);
				weibo.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							final Throwable t) {
						System.out.println("失败" + platform + action + t);

						// postAtFrontOfQueue runs the toast on mHandler's thread ahead of any
						// messages already waiting there.
						mHandler.postAtFrontOfQueue(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getContext(), "分享失败,请重试",
										Toast.LENGTH_SHORT).show();
							}
						});

					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						mHandler.postAtFrontOfQueue(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getContext(), "分享成功",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onCancel(Platform platform, int action) {
						mHandler.postAtFrontOfQueue(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getContext(), "分享已经取消",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				// 执行分享
				weibo.share(spara);
			}
		});
	}

	//分享到微信好友和朋友圈的公共方法
	private void wechatShare(int flag,SelectionProductMessageDetail detail) {
		// Builds a webpage message that links to the product's share page; the thumbnail is the
		// app logo decoded from resources.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://api.shop.example/share/product/"
				+ detail.product.id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (flag == 1) {
			msg.title = detail.product.brand + "- 来自示例商城的宝贝";
		} else {
			msg.title = detail.product.brand + "- 来自示例商城的宝贝";
		}
		msg.description = detail.product.brand + "- 来自示例商城的宝贝";
		Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.logo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 sends to a chat session and any other value goes to the timeline, so 1 from
		// SharedToCircle picks the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Fills the favoriter grid with head pictures; getItem returns null and getItemId returns 0,
	 * so cells are told apart only by position.
	 */
	private class GridAdapter extends BaseAdapter {

		private List<FavoritersBean> favorites;

		public GridAdapter(List<FavoritersBean> favoriters) {
			this.favorites = favoriters;
		}

		@Override
		public int getCount() {
			int size;
			// Caps the grid at seven cells: 3 favoriters give 3 cells, 10 give 7.
			if (favorites.size() <= 7) {
				size = favorites.size();
			} else  {
				size = 7;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.home_grid_item, null);
			}
			ImageView ivHeader = (ImageView) convertView
					.findViewById(R.id.iv_header);
			String url = favorites.get(position).headpic;
			// Placeholder first, so a reused cell does not keep another favoriter's head picture
			// while the new one loads.
			ivHeader.setImageResource(R.drawable.kkh_photo);
			ImageLoader.getInstance().displayImage(url, ivHeader);
			return convertView;
		}
	}
}
