/*
 * Shows the photos held in the shared Bimp.cameraAndAlbumPhotoPaths, whose entries are string
 * arrays: an empty element 0 marks an unused slot, and element 1 is a local path or an http URL.
 * getItemCount counts only the filled slots, while onBindViewHolder reads entries by position, so
 * the rows show the first N entries, N being that count. Each row loads a thumbnail through Fresco
 * and marks position 0 as the cover. Delete taps go to AlbumActivity or GalleryActivity, depending
 * on the context passed in.
 */
package com.zenvoro.kkh.album;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 相机胶卷照片适配器
 */
public class AlbumPhotoRecyclerAdapter extends RecyclerView.Adapter<AlbumPhotoViewHolder> {

    private Context mContext;

    public AlbumPhotoRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public AlbumPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the XML root are not applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_photo, null);
        return new AlbumPhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumPhotoViewHolder holder, final int position) {
        String[] photoPath = Bimp.cameraAndAlbumPhotoPaths.get(position);
        
        // The delete button is shown on every row.
        holder.btnDelete.setVisibility(View.VISIBLE);

        // 加载图片
        if (photoPath[0].equals(""))
        	holder.itemView.setVisibility(View.GONE);
        else{
        	// With a null path no image is loaded into the row.
        	holder.itemView.setVisibility(View.VISIBLE);
        	if(photoPath[1] == null){
        		holder.imageView.setController(null);
        	}else{
        	Uri uri;
        	if(photoPath[1].contains("http")){
        		uri = Uri.parse(photoPath[1]);
        	}
        	else{
        		uri = Uri.parse("file://"+ photoPath[1]);
        	}
        	
            // Decodes to a 76dp square to keep thumbnail memory small.
            int reSize = PhoneUtils.dip2px(mContext, 76);
  			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
  		    .setResizeOptions(new ResizeOptions(reSize, reSize)).build();
  			// Passing the old controller lets Fresco reuse the one from a recycled row.
  			DraweeController controller = Fresco.newDraweeControllerBuilder()
  			        .setImageRequest(request)
  			        .setOldController(holder.imageView.getController())
  			        .build();
  			holder.imageView.setController(controller);
        	}
        }
        
        // 有照片默认(i ==0)为封面照片
        if(position == 0 && !Bimp.cameraAndAlbumPhotoPaths.get(0)[0].equals(""))
        	holder.btnCover.setVisibility(View.VISIBLE);
        else
        	holder.btnCover.setVisibility(View.GONE);
        
        

        // 删除按钮点击事件，删除一张照片
        holder.btnDelete.setOnClickListener((v)->{
        	// Sends an analytics event for the delete before the photo is removed.
        	PhoneUtils.KKHCustomHitBuilder("pictures_select_delete", 0l, 
	                   "相机胶卷", 
	                   "相机胶卷_删除图片", 
	                   null, 
	                   null);
			// position is captured at bind time. Any other context type ignores the tap.
			if(mContext instanceof AlbumActivity){
				((AlbumActivity)mContext).deletePhotoFromRecycler(position);
			}else if(mContext instanceof GalleryActivity){
				((GalleryActivity)mContext).deletePhotoFromRecycler(position);
            }
        });
    }

    @Override
    public int getItemCount() {
    	// Counts the entries whose element 0 is not empty; the total size of the list does not
    	// matter.
    	int count = 0;
    	for(int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i ++){
    		if(!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals(""))
    			count ++;
    	}
        return count;
    }
}
