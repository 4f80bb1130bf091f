package com.rustybrick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for the maker's text view that shrinks its text, from the size its layout gives, until
 * one line of it fits the width.
 */
public class AutoShrinkTextView extends TextView {

	private final float maxTextSize;

	public AutoShrinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		getPaint().setTextSize(maxTextSize);
		float textWidth = getPaint().measureText(getText().toString());
		float size = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && textWidth > width && width > 0 ? maxTextSize * width / textWidth : maxTextSize;
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
