/*
 * Shows a fixed-width modal dialog about a saved draft, with a message line, two buttons and an
 * optional horizontal strip of draft photos. Views are looked up in onCreate, which Dialog runs
 * during show() or create(), so every setter here and setHasPhotoFlag must be called after that
 * point or the view fields are still null. Button taps dismiss the dialog and report through
 * OnDialogClickListener.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.camera.CameraDraftRecyclerAdapter;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadDraftDialog extends AlertDialog
{
    private TextView cancel, ok;
    private TextView tvMessage;
    private RecyclerView photosRecycler;
    private Activity context;
    private CameraDraftRecyclerAdapter mAdapter;
    /**
     * Recorded by setHasPhotoFlag; photos are bound only when true is passed, and nothing else
     * reads it.
     */
    private boolean hasPhotoFlag = false;
    public ReadDraftDialog(Activity context, @StyleRes int themeResId)
    {
        super(context, themeResId);
        this.context = context;
    }
    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
    {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_read_draft_dialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 280dp is converted to pixels for the screen density, so the width stays physically the
        // same across devices.
        attributes.width = UIUtils.dip2px(getContext(), 280);
        //清除标志，使对话框可获得焦点并弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setAttributes(attributes);
        // Outside taps are ignored, so the dialog closes through the buttons or, since it stays
        // cancelable, the back key; in that case neither listener method runs.
        setCanceledOnTouchOutside(false);

        tvMessage = (TextView) findViewById(R.id.desc_msg);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);

        // Cancel always dismisses first, then notifies the listener if one is set.
        cancel.setOnClickListener(v ->
        {
            dismiss();
            if (onDialogClickListener != null)
            {
                onDialogClickListener.negativeClick();
            }
        });

        // Unlike cancel, OK dismisses only when a listener is set, so without one the tap leaves
        // the dialog open.
        ok.setOnClickListener(v ->
        {
            if (onDialogClickListener != null)
            {
                dismiss();
                onDialogClickListener.positiveClick();
            }

        });

    }

    /**
     * 绑定图片设置 是否有报名的图片
     */
    private void bindPhotosEvent(List<String[]> list)
    {
        // The non-empty second entries only decide whether the strip appears; the adapter still
        // gets the whole list, and each array needs at least two entries. Example: [[x, "a.jpg"],
        // [y, ""]] keeps one path, so the strip is shown.
        List<String> tempList = new ArrayList<String>();
        for (int j = 0; j < list.size(); j++)
        {
            String[] tempPhotoPathe = list.get(j);
            if (!tempPhotoPathe[1].equals(""))
            {
                tempList.add(tempPhotoPathe[1]);
            }
        }

        if (tempList.size() != 0)
        {
            findViewById(R.id.camera_draft_photos_content).setVisibility(View.VISIBLE);
            photosRecycler = (RecyclerView) findViewById(R.id.photos_recycler_view);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            photosRecycler.setLayoutManager(layoutManager);
            photosRecycler.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new CameraDraftRecyclerAdapter(context, list);
            photosRecycler.setAdapter(mAdapter);
        }
    }

    /**
     * Binding calls findViewById, so call this after the dialog is shown; with false, list is
     * never read.
     */
    public void setHasPhotoFlag(boolean hasPhotoFlag, List<String[]> list)
    {
        this.hasPhotoFlag = hasPhotoFlag;
        if (hasPhotoFlag)
        {
            bindPhotosEvent(list);
        }
    }
    /**
     * Takes a string resource id; setMyMessage takes literal text.
     */
    public void setMessage(int id)
    {
        tvMessage.setText(id);
    }


    public void setMyMessage(String msg)
    {
        tvMessage.setText(msg);
    }

    public void setPositiveText(String text)
    {
        ok.setText(text);
    }

    public void setNegativeTextColor(int color){
        cancel.setTextColor(color);
    }

    public void setNegativeText(String text)
    {
        cancel.setText(text);
    }

    public interface OnDialogClickListener
    {
        void positiveClick();

        void negativeClick();
    }


}
