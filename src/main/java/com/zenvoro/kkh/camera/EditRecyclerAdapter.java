/*
 * Runs a RecyclerView grid over the shared static list Bimp.cameraAndAlbumPhotoPaths. Each entry
 * is a String array: index 0 empty marks an empty slot, index 1 holds a local path or an http URL,
 * and an optional index 2 holds a rotation code. Binding loads thumbnails through Fresco and draws
 * the delete, cover, mask and selection states. Taps and deletions call back into the hosting
 * EditPhotosActivity, so the context must be that activity. The list is changed in place and then
 * the whole adapter is rebound.
 */
package com.zenvoro.kkh.camera;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class EditRecyclerAdapter extends RecyclerView.Adapter<CameraViewHolder> {

    private Context mContext;
    private int BACK_FROM_EDIT = 601;

    public EditRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout_* attributes of the item layout are not applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_photo, null);
        return new CameraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CameraViewHolder holder, final int position) {
        // Reads the shared list directly, so a change made elsewhere shows only after a notify
        // call.
        String[] photoPath = Bimp.cameraAndAlbumPhotoPaths.get(position);
        if (photoPath[0].equals("")) {
            setDefaultImg(holder.imageView, position);
            holder.btnDelete.setVisibility(View.GONE);
            holder.photoMask.setVisibility(View.VISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.photoMask.setVisibility(View.GONE);
            Uri uri;
            if (photoPath[1].contains("http")) {
                uri = Uri.parse(photoPath[1]);
            } else {
                uri = Uri.parse("file://" + photoPath[1]);
            }
            // Fresco decodes to a 76dp square thumbnail instead of the full-size bitmap.
            int imageSize = PhoneUtils.dip2px(mContext, 76);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(imageSize, imageSize)).build();
            // Passing the old controller lets Fresco reuse it when the holder is recycled.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(holder.imageView.getController()).build();
            holder.imageView.setController(controller);
        }
        // Only slot 0 shows the cover badge.
        if (position == 0) {
            holder.btnCover.setVisibility(View.VISIBLE);
        } else {
            holder.btnCover.setVisibility(View.GONE);
        }
        // The first empty slot shows the camera icon
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                if (i == position) {
                    holder.imageView.setImageResource(R.drawable.camera_icon);
                    holder.photoMask.setVisibility(View.GONE);
                }
                // The loop stops at the first empty entry whatever position is being bound, so
                // later empty slots keep the blank image and the mask.
                break;
            }
        }
        // The listeners capture the position at bind time; every change ends in
        // notifyDataSetChanged, which rebinds them with fresh indices.
        holder.btnDelete.setOnClickListener(v -> deleteItem(position));
        holder.imageView.setOnClickListener(v -> {
            if (Bimp.cameraAndAlbumPhotoPaths.get(position)[0].equals("")) {
                // With 3 photos in slots 0 to 2, a tap on slot 3 opens the camera and a tap on
                // slot 4 does nothing; this depends on empty entries staying after filled ones.
                if (position == getPhotosNum()) {
                    ((EditPhotosActivity) mContext).takePhoto();
                }
            } else {
                ((EditPhotosActivity) mContext).setEditImg(position);
                // The whole list is rebound so that the selection highlight moves.
                notifyDataSetChanged();
            }
        });
        int selectedPosition = ((EditPhotosActivity) mContext).getSelectedPosition();
        if (position == selectedPosition) {
            holder.imageContent.setBackgroundColor(0xfffe7167);
        } else {
            holder.imageContent.setBackgroundColor(0xffffffff);
        }
        // Two-element entries count as code 0; codes 1 to 3 are quarter turns (90, 180 or 270
        // degrees), and any other number resets to 0. A non-numeric index 2 makes parseInt throw.
        int degree = (photoPath.length == 2) ? 0 : Integer.parseInt(photoPath[2]);
        switch (degree) {
            case 1:
                holder.imageView.setRotation(90);
                break;
            case 2:
                holder.imageView.setRotation(180);
                break;
            case 3:
                holder.imageView.setRotation(270);
                break;
            default:
                holder.imageView.setRotation(0);
                break;
        }
    }

    private void setDefaultImg(SimpleDraweeView imageView, int position) {
        // Resource 0 clears the image; the position argument is not used.
        imageView.setImageResource(0);
    }


    @Override
    public int getItemCount() {
        return Bimp.cameraAndAlbumPhotoPaths.size();
    }

    /**
     * The removed entry is replaced by an empty one at the end, so the item count stays the same
     * and filled entries stay ahead of empty ones.
     */
    public void deleteItem(int position) {
        Bimp.cameraAndAlbumPhotoPaths.remove(position);
        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
        int photoNum = CameraUtils.getPhotoNum();
        // When no photos remain, the grid is refreshed and the camera is opened.
        if (photoNum <= 0) {
            notifyDataSetChanged();
            ((EditPhotosActivity) mContext).takePhoto();
        } else {
            // If the deleted item was selected, the selection moves to position - 1 when position
            // equals the getPhotoNum count, and otherwise to the entry that shifted into position.
            if (((EditPhotosActivity) mContext).getSelectedPosition() == position) {
                if (position == photoNum) {
                    ((EditPhotosActivity) mContext).setEditImg(position - 1);
                } else {
                    ((EditPhotosActivity) mContext).setEditImg(position);
                }
            } else if (((EditPhotosActivity) mContext).getSelectedPosition() > position) {
                ((EditPhotosActivity) mContext).setSelectedPosition();
            } else {
                ((EditPhotosActivity) mContext).setDeletePosition();
            }
            notifyDataSetChanged();
        }
    }

    public int getPhotosNum() {
        int photosNum = 0;
        // Counts every non-empty entry, wherever it sits in the list.
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                photosNum++;
            }
        }
        return photosNum;
    }


}
