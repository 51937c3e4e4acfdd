/*
 * Text view whose two constructors both call initView, which loads a bold font file from the app
 * assets and applies it as the typeface.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KKHTextViewBold extends TextView{

	public KKHTextViewBold(Context context) {
		this(context, null);
	}

	public KKHTextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView(){
		// A new Typeface is created from the asset for every instance that is built.
		Typeface mCustomFont  =Typeface.createFromAsset(getContext().getAssets(),"Campton-BoldDEMO.otf");
		this.setTypeface(mCustomFont);
	}

}
