/*
 * Tab strip for a ViewPager: one equal-width title per page across the screen width, with a
 * sliding strip under the selected title. setViewPager needs a pager that already has an adapter;
 * it builds the titles and registers this view as the pager's page listener. On page selection the
 * strip animates, and when it stops the old and new titles swap colors and their optional left
 * icons from setTextDrawable. Tapping a title selects its page. mLastIndex and mLastTextView carry
 * the current title between these steps, and setTextDrawable must come before setViewPager for the
 * first titles to get icons.
 */
package com.zenvoro.kkh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

/**
 * ViewPager指示器
 */
public class ViewPagerIndicator extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Strip slide time in milliseconds.
     */
    public static final int TRANSLATE_DEFAULT_DURATION = 150;
    /**
     * Strip height in pixels when attribute index 0 is absent.
     */
    public static final float DEFAULT_STRIP_HEIGHT = 5;
    /**
     * Strip inset on each side, in pixels, when attribute index 4 is absent.
     */
    public static final float DEFAULT_TEXT_SPACING = 20;

    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mTitleContainer;
    private LinearLayout mStripContainer;
    private View mStripView;

    /**
     * With the one-argument constructor initWithStyle is not called, so these fields and the two
     * floats below keep their default value 0.
     */
    private int mStripColor, mNormalTextColor, mSelectedTextColor;
    private float mStripHeight, mTextSpacing;

    /**
     * Width of one title slot in pixels; the strip moves to mOffset times the page index. Example:
     * 1080px across 4 pages gives 270, so page 2 sits at 540.
     */
    private int mOffset;
    /**
     * Updated only when the strip animation ends, not when the page changes.
     */
    private int mLastIndex;
    private TextView mLastTextView;
    /**
     * Icon resource pairs indexed by page; when non-empty it needs at least one entry per page.
     */
    private TextDrawable[] mTextDrawable;

    private OnPageChangeListener mPageChangeListener;

    public ViewPagerIndicator(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWithStyle(context, attrs);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initWithStyle(context, attrs);
        init();
    }

    private void initWithStyle(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable array: 0 strip height, 1 strip color, 2
        // normal text, 3 selected text, 4 spacing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        mStripColor = a.getColor(1,
                context.getResources().getColor(R.color.background_tab_pressed));
        mNormalTextColor = a.getColor(2,
                context.getResources().getColor(R.color.black));
        mSelectedTextColor = a.getColor(3,
                context.getResources().getColor(R.color.background_tab_pressed));
        mStripHeight = a.getDimension(0, DEFAULT_STRIP_HEIGHT);
        mTextSpacing = a.getDimension(4, DEFAULT_TEXT_SPACING);
        // The TypedArray must be recycled once all values are read.
        a.recycle();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.vp_indicator, this);

        mTitleContainer = (LinearLayout) findViewById(R.id.title_container);
        mStripContainer = (LinearLayout) findViewById(R.id.strip_container);
        mStripView = findViewById(R.id.strip_view);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
        // The pager keeps a single listener here, so outside code gets selections through
        // setPageChangeListener.
        this.mViewPager.setOnPageChangeListener(this);

        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null)
            throw new RuntimeException("viewpager must set adapter!");

        int count = adapter.getCount();
        // Integer division, so the adapter needs at least one page, and leftover pixels are
        // dropped: 1080 over 7 gives 154 per slot.
        int width = UIUtils.getScreenWidth(mContext) / count;
        mOffset = width;
        // Resets titles, index and strip position, so a second call rebuilds everything from page
        // 0.
        mTitleContainer.removeAllViews();
        mLastIndex = 0;
        mStripContainer.setTranslationX(0);
        for (int i = 0; i < count; i++) {
            LinearLayout wrapView = new LinearLayout(mContext);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            wrapView.setLayoutParams(lp);
            wrapView.setGravity(Gravity.CENTER);

            TextView titleText = getTitleTextView(adapter, i);

            // The page index stored here is read back in onClick.
            wrapView.setTag(i);
            wrapView.setOnClickListener(this);
            wrapView.addView(titleText);
            mTitleContainer.addView(wrapView);
        }

        // The strip container spans one slot and is inset by mTextSpacing on each side.
        LinearLayout.LayoutParams stripLp = new LinearLayout.LayoutParams(width, (int) mStripHeight);
        mStripContainer.setPadding((int) mTextSpacing, 0, (int) mTextSpacing, 0);
        mStripContainer.setLayoutParams(stripLp);
        // Changes the existing params in place, which takes effect at the next layout.
        mStripView.getLayoutParams().height = (int) mStripHeight;
    }

    private TextView getTitleTextView(PagerAdapter adapter, int i) {
        TextView titleText = new TextView(mContext);
        titleText.setText(adapter.getPageTitle(i));

        boolean noneDrawable = isTextDrawableEmpty();

        // Page 0 starts selected to match mLastIndex 0, whatever item the pager currently shows.
        if (i == 0) { // default mark first text selected
            mLastTextView = titleText;
            titleText.setTextColor(mSelectedTextColor);
            if (!noneDrawable) {
                Drawable drawable = getTextDrawable(mTextDrawable[i].selected);
                titleText.setCompoundDrawables(drawable, null, null, null);
                titleText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.space_10));
            }
        } else {
            titleText.setTextColor(mNormalTextColor);
            if (!noneDrawable) {
                Drawable drawable = getTextDrawable(mTextDrawable[i].normal);
                titleText.setCompoundDrawables(drawable, null, null, null);
                titleText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.space_10));
            }
        }

        // Sizes the text in raw pixels from the dimension resource.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.space_15));
        titleText.setGravity(Gravity.CENTER);

        return titleText;
    }

    private boolean isTextDrawableEmpty() {
        // Null or empty means titles are shown as text only.
        return mTextDrawable == null || mTextDrawable.length == 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // The listener is told at once, but title colors change only after the animation ends.
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }

        final int index = position;
        mStripContainer.animate().translationX(mOffset * position).setDuration(TRANSLATE_DEFAULT_DURATION)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        boolean noneDrawable = isTextDrawableEmpty();

                        // On reselecting the same page, the same title is first set to normal and
                        // then to selected.
                        if (mLastTextView != null) {
                            mLastTextView.setTextColor(mNormalTextColor);
                            if (!noneDrawable) {
                                Drawable drawable = getTextDrawable(mTextDrawable[mLastIndex].normal);
                                mLastTextView.setCompoundDrawables(drawable, null, null, null);
                            }
                        }

                        // Each slot is a wrapper LinearLayout whose first child is the title built
                        // in getTitleTextView.
                        TextView textView = (TextView) ((LinearLayout) mTitleContainer.getChildAt(index))
                                .getChildAt(0);
                        textView.setTextColor(mSelectedTextColor);
                        if (!noneDrawable) {
                            Drawable drawable = getTextDrawable(mTextDrawable[index].selected);
                            textView.setCompoundDrawables(drawable, null, null, null);
                        }

                        mLastIndex = index;
                        mLastTextView = textView;
                    }
                });

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        if (view instanceof LinearLayout) {
            int position = (int) view.getTag();
            // setCurrentItem ends in onPageSelected when the page changes, which moves the strip.
            mViewPager.setCurrentItem(position);
        }
    }

    public void setTextDrawable(TextDrawable[] textDrawable) {
        this.mTextDrawable = textDrawable;
    }

    private Drawable getTextDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.mPageChangeListener = listener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int index);
    }

    /**
     * Drawable resource ids for a title's unselected and selected icon.
     */
    public static class TextDrawable {
        public int normal;
        public int selected;
    }

}
