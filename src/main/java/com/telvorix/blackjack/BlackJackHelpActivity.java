/*
 * Shows the help layout, then walks its whole view tree once and re-renders every plain TextView's
 * text as HTML spans; the back button just closes the activity.
 */
package com.telvorix.blackjack;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BlackJackHelpActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		// Starting from the window's root view rather than the layout itself makes the walk cover
		// every view in the window.
		ViewGroup v = (ViewGroup) findViewById(android.R.id.content).getRootView();
		makeTextViewHtml(v);
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	/**
	 * Depth-first: containers are recursed into, and any other TextView has its text parsed.
	 */
	private void makeTextViewHtml(ViewGroup v) {
		int children = v.getChildCount();
		for (int i = 0; i < children; i++) {
			View view = v.getChildAt(i);
			if (view instanceof ViewGroup) {
				makeTextViewHtml((ViewGroup)view);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				// The cast requires each TextView's text to be a String; the parsed spans then
				// replace it as a spannable buffer.
				tv.setText(Html.fromHtml((String) tv.getText()), TextView.BufferType.SPANNABLE);
			}
		}
	}
}
