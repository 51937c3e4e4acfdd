/*
 * Shows a tarento program popup next to an anchor view, with an arrow image aligned to the
 * anchor's centre once the popup is laid out. The constructor inflates the layout, sets
 * wrap-content size and focus, registers the layout listener and click handlers, and shows the
 * popup at once. showPop toggles it afterwards, and tapping anywhere on the popup's content
 * dismisses it.
 */
package com.zenvoro.kkh.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class PopTarentoTip extends PopupWindow {
    private View view;
    private Context context;
    private ImageView triangleIV;
    private TextView toTarentoTV;

    @TargetApi(19)
    public PopTarentoTip(Context context,View anchorView){
        this.context=context;
        view= View.inflate(context,R.layout.view_reference_tarento,null);
        triangleIV= (ImageView) view.findViewById(R.id.triangleIV);
        toTarentoTV= (TextView) view.findViewById(R.id.toTarentoTV);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        initEvent(anchorView);
        setFocusable(true);
        setOutsideTouchable(true);
        show(anchorView);
    }

    private void show(View v){
        if(Build.VERSION.SDK_INT>=19){
            // On API 19 and above it drops below the anchor with 17 as the gravity; older releases
            // use showAtLocation with the same gravity value.
            showAsDropDown(v,0,0,17);
        }else{
            showAtLocation(v,17,0,0);
        }
    }

    public void showPop(View v){
        // A call while visible dismisses the popup. On reopening the arrow keeps the position from
        // the first layout, because the listener removed itself.
        if(isShowing()){
            dismiss();
        }else{
            show(v);
        }
    }

    private void initEvent(final View anchorView){
        //布局完成后，根据anchorView的位置设置小三角形的leftMargin
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除全局布局事件监听
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取到底部view的坐标值，来决定小箭头的位置
                int popAnchor[] = new int[2];
                int anchor[] = new int[2];
                view.getLocationOnScreen(popAnchor);
                anchorView.getLocationOnScreen(anchor);
                //计算小三角形位置
                int offsetXOfmTriangle=anchor[0]+anchorView.getWidth()/2-popAnchor[0];
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) triangleIV.getLayoutParams();
                layoutParams.leftMargin=offsetXOfmTriangle;
                triangleIV.setLayoutParams(layoutParams);
            }
        });
        view.setOnClickListener(v -> {
            dismiss();
        });
        toTarentoTV.setOnClickListener(v -> {
        });
    }

}
