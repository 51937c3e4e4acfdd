/*
 * Shows a bottom operations panel as an overlay inside the activity's content frame, with share
 * and product actions. The constructor attaches or reuses the layout, shows either the self or the
 * other section, and wires every item so it forwards to an optional listener and then hides the
 * panel. show and hide fade the backdrop and play enter or exit animations on the item area. They
 * share the isShowing flag, which also decides whether the panel is removed from view when the
 * fade-out ends. setStatus swaps the edit and delete icons between grey and normal.
 */
package com.zenvoro.kkh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKHApplicationContext;

public class HeartDetailOperationPop {

	/**
	 * show sets this to true and hide sets it to false right away, before their 200 ms animations
	 * finish; hide's end callback reads it later.
	 */
	public boolean isShowing = false;
	private View view;

	private Activity mContext;

	private OnclickPopItemListener onclickPopItemListener;

	private final View bgView,itemView;

	public HeartDetailOperationPop(Activity mContext, boolean isSelf) {
		this.mContext = mContext;

		// Searching the content frame first means a second instance on the same activity reuses
		// the panel already added instead of stacking another copy.
		FrameLayout contentView = (FrameLayout) mContext.findViewById(android.R.id.content);
		view = contentView.findViewById(R.id.layout_heart_detail_operation);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_heart_detail_operation, null);
			contentView.addView(view);
		}
		// The lookups here and below search the whole activity window, so they only find the
		// panel's children once the panel has been added above.
		if (isSelf) {
			mContext.findViewById(R.id.operation_content_self).setVisibility(View.VISIBLE);
			mContext.findViewById(R.id.operation_content_other).setVisibility(View.GONE);
		} else {
			mContext.findViewById(R.id.operation_content_self).setVisibility(View.GONE);
			mContext.findViewById(R.id.operation_content_other).setVisibility(View.VISIBLE);
		}
		// This keeps the panel drawn above the other children of the content frame, also when an
		// existing panel is reused.
		view.bringToFront();

		RelativeLayout shared_wx = (RelativeLayout) mContext.findViewById(R.id.share_to_weixin);
		RelativeLayout shared_to_circle = (RelativeLayout) mContext.findViewById(R.id.share_to_moment);
		RelativeLayout shared_to_wb = (RelativeLayout) mContext.findViewById(R.id.share_to_weibo);
		RelativeLayout edit_product = (RelativeLayout) mContext.findViewById(R.id.operate_edit);
		RelativeLayout delete_product = (RelativeLayout) mContext.findViewById(R.id.operate_delete);
		RelativeLayout feedback_product = (RelativeLayout) mContext.findViewById(R.id.operate_feedback);
		RelativeLayout report_product = (RelativeLayout) mContext.findViewById(R.id.operate_report);
		RelativeLayout cancel = (RelativeLayout) mContext.findViewById(R.id.cancel);

		// The show and hide animators change bgView's alpha, while the enter and exit animations
		// run on itemView.
		bgView = view.findViewById(R.id.bg_view);
		itemView = view.findViewById(R.id.item_view);

		// Each item handler calls its listener method only when a listener is set, then always
		// hides the panel, so with no listener a click just closes it.
		shared_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.shareToWeixin();
				}
				hide();
			}
		});

		// 分享到微信朋友圈
		shared_to_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.shareToCircle();
				}
				hide();
			}
		});

		// 分享到微博
		shared_to_wb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.shareToWeiBo();
				}
				hide();
			}
		});

		// 编辑商品
		edit_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.editProduct();
				}

				hide();
			}
		});

		// 删除商品
		delete_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.deleteProduct();
				}
				hide();
			}
		});
		// 商品反馈
		feedback_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.feedbackProduct();
				}
				hide();
			}
		});
		// 举报
		report_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickPopItemListener != null) {
					onclickPopItemListener.reportProduct();
				}
				hide();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		// A tap on the backdrop closes the panel the same way cancel does.
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	/**
	 * The handlers read this field when a click happens, so the listener can be set before or
	 * after the constructor wires the clicks.
	 */
	public void setClickPopItemListener(OnclickPopItemListener operationPop) {
		this.onclickPopItemListener = operationPop;
	}

	public interface OnclickPopItemListener {
		void shareToWeixin();

		void shareToCircle();

		void shareToWeiBo();

		void editProduct();

		void deleteProduct();

		void feedbackProduct();

		void reportProduct();
	}

	/**
	 * 显示
	 */
	public void show() {
		if (view == null) {
			return;
		}

		view.setVisibility(View.VISIBLE);

		// The backdrop fades from fully transparent to half opaque, never beyond 0.5, over 200 ms.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.5f);
		valueAnimator.setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				bgView.setAlpha((float) animation.getAnimatedValue());
			}
		});
		valueAnimator.start();

		// This clears any enter or exit animation still running on the item view before the new
		// one starts.
		itemView.clearAnimation();
		Animation enter = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
		itemView.setAnimation(enter);
		enter.start();

		isShowing = true;
	}

	/**
	 * 隐藏
	 */
	public void hide() {

		// There is no isShowing check, so calling hide while the panel is already hidden still
		// plays the fade and the exit animation.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0f);
		valueAnimator.setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				bgView.setAlpha((float) animation.getAnimatedValue());
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {

			public void onAnimationEnd(Animator animation) {
				// If show is called 100 ms into a fade-out, isShowing is true again when this
				// runs, so the panel stays visible.
				if (!isShowing) {
					view.setVisibility(View.GONE);
				}
			}
		});
		valueAnimator.start();

		itemView.clearAnimation();
		Animation enter = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_exit);
		itemView.setAnimation(enter);
		enter.start();

		isShowing = false;
	}

	public void setStatus(int status) {
		if (mContext != null) {
			// Status 3 or 4 turns the edit and delete icons grey, and any other value restores the
			// normal icons; only the images change.
			if (status == 4 || status == 3) {
				((ImageView) mContext.findViewById(R.id.edit_img)).setImageResource(R.drawable.icon_edit_grey);
				((ImageView) mContext.findViewById(R.id.delete_img)).setImageResource(R.drawable.icon_delete_grey);
			} else {
				((ImageView) mContext.findViewById(R.id.edit_img)).setImageResource(R.drawable.icon_editor);
				((ImageView) mContext.findViewById(R.id.delete_img)).setImageResource(R.drawable.icon_delete);
			}
		}
	}
}
