/*
 * Text view subclass whose constructors both call an empty initView, so it behaves just like a
 * plain TextView.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class KKHTextViewXing extends TextView{

	public KKHTextViewXing(Context context) {
		this(context, null);
	}

	public KKHTextViewXing(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView(){
	}

}
