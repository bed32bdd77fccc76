package com.telvorix.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * The house ad: the defaultad image, which opens the market link when tapped. It is always there,
 * so getAd only shows it and reports no load.
 */
public class HouseAdUnit implements AdUnit, View.OnClickListener
{
	private final ImageView view;
	private final String market;

	/**
	 * adType is not used: there is one house image.
	 */
	public HouseAdUnit(final Context context, final String market, final int adType)
	{
		this.market = market;
		view = new ImageView(context);
		view.setImageResource(com.telvorix.androidgamesdk.R.drawable.defaultad);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v)
	{
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(intent);
	}

	@Override
	public void setAdListener(final AdListener adListener)
	{
	}

	@Override
	public View getView()
	{
		return view;
	}

	@Override
	public void getAd()
	{
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void cancelAd()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void setVisibility(final int visibility)
	{
		view.setVisibility(visibility);
	}

	@Override
	public void setAdUnitId(final String adUnitId)
	{
	}
}
