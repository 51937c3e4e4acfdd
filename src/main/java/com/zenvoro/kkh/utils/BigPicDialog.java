/*
 * A dialog that shows a single picture in a fixed 300 by 300 dp window. The picture is either
 * loaded from a URL through ImageLoader or set directly from a Bitmap.
 */
package com.zenvoro.kkh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigPicDialog extends AlertDialog {

    private ImageView iv;

    public BigPicDialog(Context context) {
        super(context);


    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.big_pic_dialog);

        // iv is only assigned here, so setImage works only after the dialog has been shown and
        // onCreate has run.
        iv = (ImageView)findViewById(R.id.iv);


        //动态设置自己窗体的大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(this.getContext(),(300));
        params.height =UIUtils.dip2px(this.getContext(),(300));

        //清除changeFlags定义的各种标志位,重新设置默认的标志位
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The size change takes effect only once the params are written back to the window.
        getWindow().setAttributes(params);



    }





    public void setImage(String url){

        ImageLoader.getInstance().displayImage(url,iv);

    }


    public void setImage(Bitmap bitmap){

        iv.setImageBitmap(bitmap);
    }

}
