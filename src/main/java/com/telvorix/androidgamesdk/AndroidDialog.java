/*
 * A dialog built from a layout resource, with helpers that fill or show its views by ID, and a
 * show that ignores failures.
 */
package com.telvorix.androidgamesdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AndroidDialog extends Dialog
{
	public AndroidDialog(final Context ctx, final int layoutResID, final int style)
	{
		super(ctx, style);
		setContentView(layoutResID);
	}
	
	/**
	 * A null text or listener leaves the button's current one in place.
	 */
	public void setButton(final int btnID, final String btnText, final android.view.View.OnClickListener onClickListener)
	{
		Button btnButton = (Button) findViewById(btnID);
		if (btnText != null)
			btnButton.setText(btnText);
		if (onClickListener != null)
			btnButton.setOnClickListener(onClickListener);
	}
	
	/**
	 * The text is parsed as HTML, so tags such as <b> render as styling; a missing view is
	 * skipped.
	 */
	public void setText(final int txtID, final String text)
	{
		TextView tv = (TextView) findViewById(txtID);
		if (tv != null)
			tv.setText(Html.fromHtml(text));
	}
	
	public void setImage(final int imgId ,final Bitmap imageBitmap)
	{
		ImageView iv = (ImageView) findViewById(imgId);
		if (iv != null)
			iv.setImageBitmap(imageBitmap);
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setVisible(int viewID, int visible)
	{
		View view = findViewById(viewID);
		if (view != null)
			view.setVisibility(visible);
	}
	
	@Override
	public void show()
	{
		try
		{
			super.show();
		}
		catch (Exception e)
		{
			//failures to show the dialog are ignored.
		}
	}
}
