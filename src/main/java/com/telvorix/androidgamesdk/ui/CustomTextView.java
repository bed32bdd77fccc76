/*
 * TextView counterpart of CustomButton that works the same way. The first CustomTextView styleable
 * attribute gives an asset path that is loaded as the typeface, and in the layout editor the text
 * shows as <<text>> with no font loaded.
 */
package com.telvorix.androidgamesdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvorix.androidgamesdk.R;

public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) return;
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0 ,0);
		final String typeFaceString = styledAttributes.getString(0);
		// The string is read before recycle, because the TypedArray must not be used after it is
		// returned to the pool.
		styledAttributes.recycle();
		if (typeFaceString == null) return;
		final Typeface font = Typeface.createFromAsset(context.getAssets(),
				typeFaceString);
		setTypeface(font);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (isInEditMode())
			super.setText("<<" + text + ">>", type);
		else
			super.setText(text, type);
	}
}
