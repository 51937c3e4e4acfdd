/*
 * Draws the pull-to-refresh header: a rotating hand bitmap over a background bitmap, with a tip
 * line beside them, all moving as the header is pulled. The pull code feeds setPercent and
 * offsetTopAndBottom; setPercent also sets the rotation, so the hand turns as it is pulled. start
 * runs an endless one-second animation on the parent view that drives setRotate from 0 to 1 each
 * cycle, turning the other way while refreshing; stop ends it and resets percent and rotation to
 * zero. Sizes are fixed in the constructor from the screen width and a 120 dp drag distance.
 */
package com.zenvoro.kkh.view.pullrefreshview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.zenvoro.kkh.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class KKHPullRefreshDrawable extends Drawable implements Animatable {
    private static final int ANIMATION_DURATION = 1000;
    /**
     * Pull fraction past which the draw methods use their scaled placement branch; also the fixed
     * scale of the hand and background bitmaps.
     */
    private static final float SCALE_START_PERCENT = 0.3f;
    /**
     * The hand's rotation multiplier at this fraction, rising linearly to the final value as the
     * pull goes from 0.3 to 1.
     */
    private static final float WATCH_INITIAL_ROTATE_GROWTH = 1.2f;
    private static final float WATCH_FINAL_ROTATE_GROWTH = 1.5f;
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private Context mContext;
    private Bitmap mWatch;
    private Bitmap mEars;
    private Bitmap mText;
    private int mScreenWidth;
    /**
     * Pull distance in pixels the layout is built on; draw shifts the canvas down by this minus
     * mTop.
     */
    private int mTotalDragDistance;
    private int mWatchSize;
    private int mTop;
    private float mLeftOffset;

    private View mParent;
    private String mTip = "松开立即刷新";

    private Matrix mMatrix;
    private float mWatchScale = SCALE_START_PERCENT;
    private float mPercent = 0.0f;
    private float mRotate = 0f;
    private Animation mAnimation;
    private Paint mTextPaint;
    private boolean isRefreshing = false;

    public KKHPullRefreshDrawable(Context context, View parent) {
        mContext = context;
        mParent = parent;
        mMatrix = new Matrix();
        initiateDimens();
        initTextPaint();
        createBitmaps();
        setupAnimations();
    }

    private Context getContext() {
        return mContext;
    }

    private void initiateDimens() {
        PtrLocalDisplay.init(mContext);
        mTotalDragDistance = PtrLocalDisplay.dp2px(120);
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Only the first frame uses this value: drawText recomputes it from the tip width after
        // the hand and background are drawn, so they pick it up on the next frame.
        mLeftOffset = mScreenWidth * 0.24f;
        mTop = 0;
        mWatchSize = PtrLocalDisplay.dp2px(40);
    }

    private void initTextPaint() {
        // A throwaway TextView supplies a paint with default text settings, which the lines below
        // then override.
        TextView textView = new TextView(mContext);
        mTextPaint = textView.getPaint();
        mTextPaint.setColor(Color.parseColor("#787878"));
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFilterBitmap(true);
        mTextPaint.setTextSize(PtrLocalDisplay.dp2px(12));
    }

    /**
     * Each glyph width is rounded up before summing, so the total never falls short of the drawn
     * width; widths 10.2 and 11.5 give 11 + 12 = 23. Null or empty text gives 0.
     */
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    private void createBitmaps() {
        mWatch = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.loading_hand);
        mWatch = Bitmap.createScaledBitmap(mWatch, mWatchSize, mWatchSize, true);
        mEars = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.loading_bg);
        mEars = Bitmap.createScaledBitmap(mEars, PtrLocalDisplay.dp2px(44), PtrLocalDisplay.dp2px(18), true);
        mText = Bitmap.createBitmap(mScreenWidth * 2 / 3, PtrLocalDisplay.dp2px(15), Bitmap.Config.ARGB_8888);
    }

    /**
     * A larger offset means a smaller canvas shift in draw, so the content is drawn higher.
     */
    public void offsetTopAndBottom(int offset) {
        this.mTop = offset;
        invalidateSelf();
    }

    public void setRandomTip(String tip){
        this.mTip = tip;
    }

    /**
     * With a 1080 px screen, 129 px of icon space and 201 px of text, the offset is (1080 - 129 -
     * 201) / 2 = 375.
     */
    private void resetLeftOffset(String text) {
        // Centre the icon and the text together horizontally
        mLeftOffset = (mScreenWidth - PtrLocalDisplay.dp2px(43) - getTextWidth(mTextPaint, text)) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        final int saveCount = canvas.save();
        canvas.translate(0f, mTotalDragDistance - mTop);
        drawWatch(canvas);
        drawEars(canvas);
        drawText(canvas, mTip);
        canvas.restoreToCount(saveCount);
    }

    private void drawWatch(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        float percent = mPercent;
        // Past a full pull, only a tenth of the overshoot counts, so percent 2.0 becomes 1.1 and
        // further pulling moves the hand little.
        if (percent > 1.0d) {
            percent = (9f + percent) / 10f;
        }

        final float radius = mWatchSize / 2f;
        float rotateRate = WATCH_INITIAL_ROTATE_GROWTH;
        float x = mLeftOffset;
        // mTotalDragDistance / 2 is integer division; with 360 px, y falls from 293.4 at percent 0
        // to 113.4 at percent 1.
        float y = 0.315f * mTotalDragDistance + mTotalDragDistance / 2 * (1 - percent);
        final float scaleRate = percent - SCALE_START_PERCENT;
        if (scaleRate > 0) {
            // Maps percent 0.3 to 1 onto 0 to 1, so the rate climbs from 1.2 to 1.5; percent 0.65
            // gives 0.5 and rate 1.35.
            final float scalePercent = scaleRate / (1f - SCALE_START_PERCENT);
            rotateRate += (WATCH_FINAL_ROTATE_GROWTH - WATCH_INITIAL_ROTATE_GROWTH) * scalePercent;
            // y is stretched by 2 minus the scale (1.7 at 0.3), and x is shifted so the scaled
            // bitmap's centre sits where the full-size centre would.
            matrix.preTranslate(radius - radius * mWatchScale + x, (2 - mWatchScale) * y);
            matrix.preScale(mWatchScale, mWatchScale);
            // x and y become the drawn centre of the scaled bitmap, the pivot for the rotation
            // below.
            x += radius;
            y = (2 - mWatchScale) * y + radius * mWatchScale;
        } else {
            matrix.postTranslate(x, y);
            matrix.preScale(mWatchScale, mWatchScale);
            x += radius;
            y += radius;
        }
        float angle = 360 * mRotate;
        // While refreshing, the animation's 0 to 1 time gives one reversed full turn per cycle at
        // a constant rate of 1.
        if (isRefreshing) {
            angle = -angle;
            rotateRate = 1f;
        }
        angle = angle * rotateRate;
        // The rotation is applied after the translate and scale, so the hand spins about its own
        // drawn centre.
        matrix.postRotate(angle, x, y);

        canvas.drawBitmap(mWatch, matrix, null);
    }

    private void drawEars(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        float percent = mPercent;
        if (percent > 1.0d) {
            percent = (9f + percent) / 10f;
        }

        // Uses the same placement branches as the hand but no rotation, at slightly smaller x and
        // y factors.
        float x = mLeftOffset * 0.993f;
        float y = 0.3f * mTotalDragDistance + mTotalDragDistance / 2 * (1 - percent);
        final float radius = mWatchSize / 2f;
        final float rateScale = percent - SCALE_START_PERCENT;
        if (rateScale > 0) {
            matrix.preTranslate(radius - radius * mWatchScale + x, (2 - mWatchScale) * y);
            matrix.preScale(mWatchScale, mWatchScale);
        } else {
            matrix.postTranslate(x, y);
            matrix.preScale(mWatchScale, mWatchScale);
        }
        canvas.drawBitmap(mEars, matrix, null);
    }

    private void drawText(Canvas canvas, String text) {
        // Updates mLeftOffset from this text, which also moves the hand and background on the next
        // frame.
        resetLeftOffset(text);

        final Matrix matrix = mMatrix;
        matrix.reset();

        float percent = mPercent;
        if (percent > 1.0d) {
            percent = (9f + percent) / 10f;
        }

        float startX = mLeftOffset + PtrLocalDisplay.dp2px(19);
        float y = 0.38f * mTotalDragDistance + mTotalDragDistance / 2 * (1 - percent);
        final float radius = mWatchSize / 2f;
        final float rateScale = percent - SCALE_START_PERCENT;
        if (rateScale > 0) {
            // Text placement uses a fixed 0.4 scale and a 1.6 y stretch, not mWatchScale; the
            // string itself is drawn at the paint's full size at the shifted point.
            matrix.preTranslate(radius - radius * 0.4f + startX, 1.6f * y);
            matrix.preScale(0.4f, 0.4f);
            canvas.drawText(text, radius - radius * 0.4f + startX, 1.6f * y, mTextPaint);
        } else {
            matrix.postTranslate(startX, y);
            matrix.preScale(0.4f, 0.4f);
            canvas.drawText(text, startX, y, mTextPaint);
        }

        canvas.drawBitmap(mText, matrix, null);
    }

    /**
     * The same value sets the rotation, so a pull of 0.5 turns the hand 180 degrees times the
     * current rate.
     */
    public void setPercent(float percent) {
        this.mPercent = percent;
        setRotate(percent);
    }

    public void setRotate(float rotate) {
        this.mRotate = rotate;
        // Invalidating the parent as well makes the hosting view redraw on each animation step.
        mParent.invalidate();
        invalidateSelf();
    }

    public void resetOriginals() {
        setPercent(0f);
        setRotate(0f);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void stop() {
        mParent.clearAnimation();
        isRefreshing = false;
        resetOriginals();
    }

    @Override
    public void start() {
        // Reset makes each refresh start its animation from time zero, at rotation 0.
        mAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimation);
    }

    private void setupAnimations() {
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // With the linear interpolator this time runs evenly from 0 to 1 each second and
                // restarts, giving continuous turns.
                setRotate(interpolatedTime);
            }
        };
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }

    @Override
    public void setAlpha(int alpha) {
        // Empty method necessary
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Empty method necessary
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
    }

    /**
     * Gives callers the pull distance in pixels that the header layout is built on.
     */
    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

}
