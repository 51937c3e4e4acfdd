/*
 * A full-width popup holding the pop_get_photo layout with three buttons. The constructor wires
 * them up: take photo and album each dismiss the popup and then call their listener if one is set,
 * and cancel only dismisses. show places the popup at the bottom of the activity's window. The
 * listeners can be set at any time before a tap, because the click handlers read the fields when
 * the tap happens.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvoro.kkh.R;

/**
 * Bottom sheet that asks where a photo comes from: the camera or the album. Either choice, or
 * cancel, closes the sheet; the choice is then passed on to its listener.
 */
public class GetPhotoPop extends PopupWindow {

    /**
     * The activity is kept because show needs its window's decor view as the anchor.
     */
    private final Activity mContext;
    private SelectPictureListener selectPictureListener;
    private SelectTakePhotoListener selectTakePhotoListener;

    public void setSelectPictureListener(SelectPictureListener selectPictureListener) {
        this.selectPictureListener = selectPictureListener;
    }

    public void setSelectTakePhotoListener(SelectTakePhotoListener selectTakePhotoListener) {
        this.selectTakePhotoListener = selectTakePhotoListener;
    }

    public GetPhotoPop(Activity mContext) {
        // The last argument makes the popup focusable, so it receives touches and the back key.
        super(mContext.getLayoutInflater().inflate(R.layout.pop_get_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = mContext;
        // A fully transparent background; older Android versions need some background before
        // outside touches and the back key can dismiss a PopupWindow.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.btn_take_photo).setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, so any screen the listener opens
            // starts after the sheet has closed.
            dismiss();
            // With no listener set, the tap only closes the sheet.
            if (selectTakePhotoListener != null) {
                selectTakePhotoListener.takePhtoto();
            }
        });
        view.findViewById(R.id.btn_album).setOnClickListener(v -> {
            dismiss();
            if (selectPictureListener != null) {
                selectPictureListener.selectPicture();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    public void show() {
        // The activity's window must already be attached, since its decor view is the anchor.
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface SelectPictureListener {
        //从相册选择
        void selectPicture();
    }

    /**
     * takePhtoto is called when the camera button is tapped, after the sheet has closed.
     */
    public interface SelectTakePhotoListener {
        //拍照
        void takePhtoto();
    }
}
