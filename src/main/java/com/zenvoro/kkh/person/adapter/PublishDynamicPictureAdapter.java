/*
 * Shows picked local image paths as square thumbnail cells in a grid, each cell with a delete
 * icon. setData replaces the backing list and addData appends to it, and both then refresh the
 * view. getView loads each path through Fresco as a file URI decoded down to itemWidth. A tap on a
 * picture opens ImagePagerActivity, and a tap on the delete icon calls deletePic, on whichever of
 * three known host activities the context is. For any other context, both taps only send the hit
 * event.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.view.EvaluateReportActivity;
import com.zenvoro.kkh.evaluate.view.PublishEvaluateActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.person.view.PublishDynamicActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class PublishDynamicPictureAdapter extends BaseAdapter {
	/**
	 * Side length in pixels, used both for the cell's view size and for the decode resize.
	 */
	private int itemWidth;
	private Context mContext;
	private List<String> list = new ArrayList<String >();

	public PublishDynamicPictureAdapter(Context mContext,int itemWidth){
		this.mContext = mContext;
		this.itemWidth = itemWidth;
	}

	public void setData(List<String> list){
		// Keeps the caller's list object itself, so a later addData appends into that same list; a
		// null list makes getCount throw.
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void addData(List<String> list){
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_dynamic_picture, null);
		}

		MySimpleDraweeView mPicIv = (MySimpleDraweeView)convertView.findViewById(R.id.iv_photo_item);
		ImageView mDelIv = (ImageView)convertView.findViewById(R.id.iv_delete);
		 
		
		// Setting both dimensions to itemWidth keeps every cell square whatever size the inflated
		// layout declares.
		ViewGroup.LayoutParams params = mPicIv.getLayoutParams();

		params.height = itemWidth;
		params.width = itemWidth;

		mPicIv.setLayoutParams(params);
		KKLogUtils.e("");
		Uri uri = Uri.parse("file://"+list.get(position));
		// Resizing to itemWidth by itemWidth decodes a thumbnail-sized bitmap instead of the full
		// photo.
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(itemWidth, itemWidth))
				.build();
		// Passing the view's current controller as the old one lets a recycled cell reuse its
		// drawee state when it is bound to a new path.
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(mPicIv.getController())
				.build();
		mPicIv.setController(controller);
		// Both listeners are set again on every bind, so a recycled cell always holds the current
		// position; the pager gets the whole list and starts at that position.
		mPicIv.setOnClickListener(v -> {
				PhoneUtils.KKHSimpleHitBuilder("发布动态_大图", "发布动态");
				if (mContext instanceof PublishDynamicActivity){
					ImagePagerActivity.newActivity(((PublishDynamicActivity)mContext), list, position);
				} else if (mContext instanceof PublishEvaluateActivity) {
					ImagePagerActivity.newActivity(((PublishEvaluateActivity)mContext), list, position);
				} else if (mContext instanceof EvaluateReportActivity) {
					ImagePagerActivity.newActivity(((EvaluateReportActivity)mContext), list, position);
				}
		});

		// The adapter never removes the entry itself, because deletion is left to the host's
		// deletePic with this position.
		mDelIv.setOnClickListener(v -> {
				PhoneUtils.KKHSimpleHitBuilder("发布动态_删除图片", "发布动态");
				if (mContext instanceof PublishDynamicActivity){
					((PublishDynamicActivity)mContext).deletePic(position);
				} else if (mContext instanceof PublishEvaluateActivity) {
					((PublishEvaluateActivity)mContext).deletePic(position);
				} else if (mContext instanceof EvaluateReportActivity) {
					((EvaluateReportActivity)mContext).deletePic(position);
				}
		});

		return convertView;
	}
}
