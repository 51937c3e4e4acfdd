/*
 * Builds a title bar from the head_view layout and the HeadView styleable attributes: a title, a
 * left image, a right image, a second right image, and an optional right text label with its own
 * color. Each clickable element forwards to its own listener, checked for null at click time, so
 * listeners can be set any time after construction. setRightSecondListener also shows the second
 * right image. The right text is hidden when its attribute is missing. The right image and the
 * second right image share the RightClickListener type.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;

/**
 * 顶部导航
 */
public class HeadView extends FrameLayout {

    private String titleText;
    private Bitmap iv_left_img;
    private Bitmap iv_right_img;
    private Bitmap right2ndImg;
    private TextView tvTitle;

    /**
     * Receives taps on the right text label, as opposed to the right images.
     */
    private RightTextClickListener listener;

    private TextView tvRight;

    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;
    /**
     * Uses the same interface as rightClickListener but fires only for right2ndIV.
     */
    private RightClickListener rightSecondListener;
    private ImageView right2ndIV;

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Also makes the image visible, so registering a listener is what shows it; passing null still
     * shows it.
     */
    public void setRightSecondListener(RightClickListener rightSecondListener) {
        this.rightSecondListener = rightSecondListener;
        right2ndIV.setVisibility(VISIBLE);
    }


    /**
     * With no XML attributes, the title and right text come out unset unless the theme supplies
     * them, and the right text is then hidden.
     */
    public HeadView(Context context) {
        this(context, null);

    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Attaching to this view lets the later findViewById calls reach the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.head_view, this, true);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HeadView);

        // The literal indices are positions in the R.styleable.HeadView array in its declared
        // order, so they must change if that declaration is reordered.
        titleText = ta.getString(3);

        // A missing attribute yields resource id 0, which is passed straight to decodeResource.
        int leftImgId = ta.getResourceId(1, 0);
        iv_left_img = BitmapFactory.decodeResource(getResources(), leftImgId);

        int rightImgId = ta.getResourceId(0, 0);
        iv_right_img = BitmapFactory.decodeResource(getResources(), rightImgId);

        int right2ndImgId = ta.getResourceId(2, 0);
        right2ndImg = BitmapFactory.decodeResource(getResources(), right2ndImgId);

        String rightText = ta.getString(4);
        // Falls back to R.color.font_light when no color is given.
        int rightColor = ta.getColor(5, getResources().getColor(R.color.font_light));

        tvRight = (TextView) findViewById(R.id.tv_right);
        // Every attribute value is read before recycle, since the TypedArray must not be used
        // after it.
        ta.recycle();

        ImageView ivLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        ivLeftImg.setImageBitmap(iv_left_img);

        ImageView ivRightImg = (ImageView) findViewById(R.id.iv_right_img);
        ivRightImg.setImageBitmap(iv_right_img);

        right2ndIV = (ImageView) findViewById(R.id.right2ndIV);
        right2ndIV.setImageBitmap(right2ndImg);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleText);

        // Listeners are looked up when the click happens, so setters called after construction
        // still take effect.
        ivLeftImg.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.leftClick();
            }
        });
        ivRightImg.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.rightClick();
            }
        });
        right2ndIV.setOnClickListener(v -> {
            if (rightSecondListener != null) {
                rightSecondListener.rightClick();
            }
        });

        // The label stays in the hierarchy when hidden, and getTvRight still returns it so callers
        // can set text and visibility later.
        if (rightText != null) {
            tvRight.setText(rightText);
            tvRight.setTextColor(rightColor);
        } else {
            tvRight.setVisibility(GONE);
        }


        tvRight.setOnClickListener(v -> {
            if (listener != null)
                listener.onRightTextClick();
        });

    }

    /**
     * Replaces the title read from the XML attribute.
     */
    public void setTitleText(String titleName) {
        tvTitle.setText(titleName);
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setRightTextClickListener(RightTextClickListener backClickListner) {
        this.listener = backClickListner;
    }

    public interface RightTextClickListener {
        void onRightTextClick();
    }

    public interface LeftClickListener {
        void leftClick();
    }

    public interface RightClickListener {
        void rightClick();
    }
}
