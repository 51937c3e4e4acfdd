/*
 * Image view that lets go of clearly horizontal drags, so they are not handled as its own touch.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class HomeRecyclerViewImageView extends SimpleDraweeView{

	private float lastX;
	private float lastY;

	public HomeRecyclerViewImageView(Context context) {
		this(context, null);
	}

	public HomeRecyclerViewImageView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				//不需要break，掉到下面去处理
			case MotionEvent.ACTION_MOVE:
				float xdistance = Math.abs(event.getX() - lastX);
				float ydistance = Math.abs(event.getY() - lastY);
				// For example, a move of 8 px sideways and 3 px down returns false, while 4 px
				// sideways goes to super.
				if(xdistance > ydistance && xdistance > 5){
					result = false;
				}else{
					result = super.onTouchEvent(event);
				}
				break;
			default:
				result = super.onTouchEvent(event);
				break;
		}
		return result;
	}
}
