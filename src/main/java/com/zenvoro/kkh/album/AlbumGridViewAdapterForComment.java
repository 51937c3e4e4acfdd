/*
 * Grid adapter used by the comment, dynamic and evaluate album screens; a cell counts as chosen
 * when selectedDataList contains its ImageItem. ImageItem does not override equals, so that match
 * is by object identity, not by path. The host Activity is recognised by instanceof checks:
 * getMaxNum picks the cap, getPhotoNum reads the photos the host already holds, and select
 * forwards an add or remove to the host's own method. Every toggle ends in notifyDataSetChanged,
 * so all cells read the selection again.
 */
package com.zenvoro.kkh.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.view.AlbumActivityForEvaluateActivity;
import com.zenvoro.kkh.evaluate.view.ShowAllPhotoForEvaluateActivity;
import com.zenvoro.kkh.person.view.AlbumActivityForDynamic;
import com.zenvoro.kkh.person.view.ShowAllPhotoForDynamic;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论、动态、评价相册的图片网格适配器；选中的图片在 selectedDataList 中
 */
public class AlbumGridViewAdapterForComment extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageItem> dataList;
    /**
     * Held by reference, not copied, so whatever the host puts into or takes out of this list
     * shows on the next redraw.
     */
    private List<ImageItem> selectedDataList;

    public AlbumGridViewAdapterForComment(Context context, ArrayList<ImageItem> dataList, List<ImageItem> selectedDataList) {
        mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 可选的最大数量：评论 3 张，动态和评价 9 张，ShowAllPhotoActivity 非 3 张模式时 10 张
     */
    private int getMaxNum() {
        // Any host not named here, AlbumActivityForComment included, falls through to the checks
        // below. A ShowAllPhotoActivity in order mode also gets 3.
        if (mContext instanceof AlbumActivityForDynamic || mContext instanceof ShowAllPhotoForDynamic
                || mContext instanceof AlbumActivityForEvaluateActivity || mContext instanceof ShowAllPhotoForEvaluateActivity) {
            return 9;
        }
        if (mContext instanceof ShowAllPhotoActivity && !((ShowAllPhotoActivity) mContext).isOrder()) {
            return 10;
        }
        return 3;
    }

    /**
     * 调用方已有的照片数量
     */
    private int getPhotoNum() {
        // The first matching branch wins, and a host that matches none counts as holding 0 photos,
        // so only this adapter's own selection counts toward the cap.
        if (mContext instanceof AlbumActivityForComment) {
            return ((AlbumActivityForComment) mContext).getPhotoNum();
        } else if (mContext instanceof ShowAllPhotoActivity) {
            return ((ShowAllPhotoActivity) mContext).getPhotoNum();
        } else if (mContext instanceof ShowAllPhotoForDynamic) {
            return ((ShowAllPhotoForDynamic) mContext).getPhotoNum();
        } else if (mContext instanceof ShowAllPhotoForEvaluateActivity) {
            return ((ShowAllPhotoForEvaluateActivity) mContext).getPhotoNum();
        }
        return 0;
    }

    /**
     * For a host that matches no branch, a tap changes nothing and the click still ends in a
     * redraw.
     */
    private void select(int position, boolean add) {
        if (mContext instanceof AlbumActivityForComment) {
            if (add) ((AlbumActivityForComment) mContext).addSelectBmp(position);
            else ((AlbumActivityForComment) mContext).removeSelectBmp(position);
        } else if (mContext instanceof ShowAllPhotoActivity) {
            if (add) ((ShowAllPhotoActivity) mContext).addSelectBmp(position);
            else ((ShowAllPhotoActivity) mContext).removeSelectBmp(position);
        } else if (mContext instanceof ShowAllPhotoForDynamic) {
            if (add) ((ShowAllPhotoForDynamic) mContext).addSelectBmp(position);
            else ((ShowAllPhotoForDynamic) mContext).removeSelectBmp(position);
        } else if (mContext instanceof ShowAllPhotoForEvaluateActivity) {
            if (add) ((ShowAllPhotoForEvaluateActivity) mContext).addSelectBmp(position);
            else ((ShowAllPhotoForEvaluateActivity) mContext).removeSelectBmp(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_view);
        ImageView choose = (ImageView) convertView.findViewById(R.id.choosedbt);
        final ImageItem item = dataList.get(position);

        // Same thumbnail request as the camera-roll grid: about 100dp square, with the cell's old
        // controller reused.
        int reSize = PhoneUtils.dip2px(mContext, 100);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + item.imagePath))
                .setResizeOptions(new ResizeOptions(reSize, reSize)).build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .build());

        // Captured at bind time and refreshed by the redraw after each toggle.
        final boolean selected = selectedDataList.contains(item);
        choose.setImageResource(selected ? R.drawable.plugin_camera_choosed : R.drawable.plugin_camera_choose);
        choose.setOnClickListener(v -> {
            if (selected) {
                select(position, false);
            } else {
                int maxNum = getMaxNum();
                // Both counts are checked against the cap. For example, with 2 photos held by the
                // host, 1 selected here and a cap of 3, the check 1 + 2 >= 3 blocks the add and
                // shows the toast.
                if (selectedDataList.size() + getPhotoNum() >= maxNum) {
                    ToastUtil.showToastText("最多选择" + maxNum + "张图片");
                    return;
                }
                select(position, true);
            }
            notifyDataSetChanged();
        });
        return convertView;
    }
}
