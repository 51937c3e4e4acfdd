/*
 * Shows one image in a dialog. onCreate inflates big_pic_dialog and looks up its Fresco
 * SimpleDraweeView. Either setImage overload then loads a URL or a Bitmap into that view. Both
 * overloads use the view found in onCreate, so call them only after the dialog has been shown;
 * before that iv is still null.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 显示大图
 */
public class BigPicDialog extends AlertDialog {

    private SimpleDraweeView iv;

    public BigPicDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_pic_dialog);
        iv = (SimpleDraweeView) findViewById(R.id.iv);
    }

    public void setImage(String url) {
        KKLogUtils.e("SimpleDraweeView");
        iv.setImageURI(Uri.parse(url));
    }

    public void setImage(Bitmap bitmap){
        KKLogUtils.e("SimpleDraweeView");
        iv.setImageBitmap(bitmap);
    }
}
