/*
 * Pull-to-refresh header that inflates its own layout and keeps a reference to a ProgressView in
 * it. Of the refresh library's UI callbacks, it forwards two to an optional listener: prepare
 * becomes onBegin and reset becomes onEnd; the rest do nothing.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvoro.kkh.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 刷新的头-我卖的商品
 */
public class MySelfProductsPtrHeader extends FrameLayout implements PtrUIHandler {

    ProgressView wave_view;

    public MySelfProductsPtrHeader(Context context) {
        super(context);
        init();
    }

    public MySelfProductsPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySelfProductsPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated layout directly inside this FrameLayout.
        View header = inflater.inflate(R.layout.custom_ptr_header, this);
        wave_view = (ProgressView) header.findViewById(R.id.wave_view);

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // With no listener set, a reset is ignored.
        if (listener!=null){
            listener.onEnd();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Maps the prepare stage to onBegin; a refresh that prepares and later resets yields
        // onBegin then onEnd.
        if (listener!=null){
             listener.onBegin();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    public interface OnPositionChangeListener {
        void onBegin();

        void onEnd();
    }

    /**
     * Set after construction; callbacks that arrive before it is set are dropped.
     */
    private OnPositionChangeListener listener;

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

}
