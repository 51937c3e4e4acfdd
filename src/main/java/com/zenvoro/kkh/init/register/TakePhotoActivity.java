/*
 * Runs a camera screen whose result is a square cropped bitmap handed back to the caller. A photo
 * comes from one of two sources: the embedded camera container, whose capture callback passes the
 * saved image path on, or a content picker, whose returned Uri is used directly. Both feed the
 * same crop step. The system crop activity returns the bitmap itself, which onActivityResult puts
 * into the result intent before finishing. A camera file tracked in captureFilePath is deleted
 * once cropping succeeds.
 */
package com.zenvoro.kkh.init.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class TakePhotoActivity extends BaseActivity implements CameraContainer.TakePictureListener{
    @ViewInject(R.id.container)
    private CameraContainer camerConatiner;  
    @ViewInject(R.id.take_photo)
    private ImageView takePhotoView;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * picker return from a crop return.
     */
    private static final int FROM_ALBUM=0;//从相册选择照片
    private static final int CLIP_PHOTO=1;//裁剪照片
    private static final int FROM_CAMERA=2;//照相完成
    /**
     * File Uri of the last camera capture. It is set only in onTakePictureEnd and cleared after
     * its file is deleted, so a photo picked from the album does not set it.
     */
    private Uri captureFilePath;
   
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.take_photo);
        ViewUtils.inject(this);
        camerConatiner.setRootPath("");
        camerConatiner.setFlashMode(CameraView.FlashMode.AUTO);
    }
    @OnClick({R.id.take_photo,R.id.close_camera,R.id.change_camera,R.id.get_picture})
    public void onclickView(View view){
        switch (view.getId()) {
        case R.id.take_photo:
            // The shutter stays disabled until onTakePictureEnd re-enables it, so a second tap
            // cannot start another capture while one is in progress.
            takePhotoView.setClickable(false);
            camerConatiner.takePicture(this);  
            break;
        case R.id.close_camera:
            finish();
            break;
        case R.id.change_camera:
            camerConatiner.switchCamera();
            break;
        case R.id.get_picture:
            getPicture();
            break;
        default:
            break;
        }
    }
    private void getPicture(){
        // The later setAction replaces this capture action, so the intent actually sent is a
        // get-content request for any image type.
        Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromGallery.setType("image/*"); // 设置文件类型  
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);  
        startActivityForResult(intentFromGallery, FROM_ALBUM);
    }
    @Override
    public void onTakePictureEnd(Bitmap bm,String imagePath) {
        takePhotoView.setClickable(true);
        //imagePath 图像路径
        captureFilePath = Uri.fromFile(new File(imagePath));
        startPhotoZoom(captureFilePath);//裁剪照片
    }

    @Override
    public void onAnimtionEnd(Bitmap bm, boolean isVideo) {
        //视屏
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves this screen open on the camera.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
           case FROM_ALBUM:
               if(data!=null){
                   startPhotoZoom(data.getData());
               }
               break;
           case CLIP_PHOTO:
               //裁剪完成
               if(data!=null){
                   // The crop intent asked for return-data, so the cropped bitmap arrives inline
                   // as the data extra rather than as a file.
                   Bitmap photo = data.getExtras().getParcelable("data"); 
                   Intent intent=new Intent();
                   intent.putExtra("bitmap", photo);
                   setResult(RESULT_OK, intent);
                   try {
                    if(captureFilePath!=null){
                        // Converting the Uri to a java.net.URI lets the File constructor resolve
                        // the path. A syntax error is only logged, and finish still runs
                        // afterwards.
                        File file=new File(new URI(captureFilePath.toString()));
                        file.delete();
                        captureFilePath=null;
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                   finish();
               }
               break;
            default:
                break;
            }
            
        }
       
    }
  
    private void startPhotoZoom(Uri dataUri) {  
        // Asks for a 1:1 crop scaled to 200 by 200 pixels, with the result returned inside the
        // reply intent.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(dataUri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", 200);  
        intent.putExtra("outputY", 200);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, CLIP_PHOTO);  
    }  
}
