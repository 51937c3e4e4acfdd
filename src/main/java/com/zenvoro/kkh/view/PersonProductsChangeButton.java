/*
 * Two-tab switch for products on sale and sold, inflated into itself on a white background.
 * Callers get the two tab areas from the getters to attach their own click handling, and they call
 * showItem to move the underline and text colours to the chosen tab. The selected state of the
 * on-sale text view records which tab is active and is read back through getRlSalingSelected.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class PersonProductsChangeButton extends FrameLayout {

    private View rlSaling;
    private View rlSaled;
    private TextView tvSaled;
    private TextView tvSaling;
    private View lineSaling;
    private View lineSaled;


    public PersonProductsChangeButton(Context context) {
        this(context, null);

    }

    public PersonProductsChangeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonProductsChangeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.person_fragment_change_button, this, true);

        setBackgroundColor(Color.parseColor("#ffffff"));
        rlSaling = findViewById(R.id.rl_saling);
        rlSaled = findViewById(R.id.rl_saled);
        tvSaled = (TextView) findViewById(R.id.tv_saled);
        tvSaling = (TextView) findViewById(R.id.tv_saling);
        lineSaling = findViewById(R.id.line_saling);
        lineSaled = findViewById(R.id.line_saled);
    }

    /**
     * Returns the on-sale (rl_saling) tab area, whatever the method name says.
     */
    public View getRlUnSale() {
        return rlSaling;
    }

    public View getRlSaled() {
        return rlSaled;
    }

    /**
     * 0 activates the on-sale tab and 1 the sold tab; any other value changes nothing. The
     * argument is returned unchanged.
     */
    public int showItem(int item) {
        switch (item) {
            case 0:
                // The outgoing underline fades in 100 ms and the incoming one in 200 ms, so the
                // old one is gone before the new one is fully shown.
                lineSaled.animate().alpha(0f).setDuration(100).start();
                lineSaling.animate().alpha(1f).setDuration(200).start();
                tvSaling.setTextColor(Color.parseColor("#1e1e1e"));
                tvSaled.setTextColor(Color.parseColor("#a0a0a0"));
                tvSaling.setSelected(true);
                tvSaled.setSelected(false);

                break;
            case 1:
                lineSaled.animate().alpha(1f).setDuration(200).start();
                lineSaling.animate().alpha(0f).setDuration(100).start();
                tvSaling.setTextColor(Color.parseColor("#a0a0a0"));
                tvSaled.setTextColor(Color.parseColor("#1e1e1e"));
                tvSaling.setSelected(false);
                tvSaled.setSelected(true);
                break;
        }
        return item;
    }

    /**
     * True after showItem(0) and false after showItem(1); before either call it reflects whatever
     * the layout set.
     */
    public boolean getRlSalingSelected() {
        return tvSaling.isSelected();
    }
}
