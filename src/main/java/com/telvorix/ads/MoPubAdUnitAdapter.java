/*
 * Adapts a MoPub banner to the AdUnit interface. The constructor inflates ad_layout, finds the
 * banner in it, sets its unit id from the adId attribute and registers this object as the banner's
 * listener. getAd calls loadAd on the banner, while pause and resume switch its autorefresh off
 * and on. The banner's load and failure callbacks are passed on to the AdListener, if one is set.
 */
package com.telvorix.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * The standard ad: a MoPub banner whose ad unit id comes from the adId attribute of the AndroidAD
 * in its layout.
 */
public class MoPubAdUnitAdapter implements AdUnit, MoPubView.BannerAdListener
{
	private final View view;
	private final MoPubView moPubView;
	private AdListener adListener;

	public MoPubAdUnitAdapter(final Context context, final AttributeSet attrs)
	{
		view = LayoutInflater.from(context).inflate(R.layout.ad_layout, null);
		moPubView = (MoPubView) view.findViewById(R.id.adview);
		// Reads the AndroidAD styleable from the layout attributes; with no adId, getString gives
		// null.
		final TypedArray a = context.obtainStyledAttributes(attrs, com.telvorix.androidgamesdk.R.styleable.AndroidAD);
		moPubView.setAdUnitId(a.getString(com.telvorix.androidgamesdk.R.styleable.AndroidAD_adId));
		// The TypedArray is recycled right after its one value is read.
		a.recycle();
		moPubView.setBannerAdListener(this);
	}

	@Override
	public void setAdListener(final AdListener adListener)
	{
		this.adListener = adListener;
	}

	@Override
	public View getView()
	{
		return view;
	}

	@Override
	public void getAd()
	{
		moPubView.loadAd();
	}

	/**
	 * A banner request can't be called back; AndroidAD makes no new request while paused.
	 */
	@Override
	public void cancelAd()
	{
	}

	@Override
	public void pause()
	{
		moPubView.setAutorefreshEnabled(false);
	}

	@Override
	public void resume()
	{
		moPubView.setAutorefreshEnabled(true);
	}

	@Override
	public void onDestroy()
	{
		moPubView.destroy();
	}

	@Override
	public void setVisibility(final int visibility)
	{
		view.setVisibility(visibility);
	}

	@Override
	public void setAdUnitId(final String adUnitId)
	{
		moPubView.setAdUnitId(adUnitId);
	}

	@Override
	public void onBannerLoaded(final MoPubView banner)
	{
		// Until setAdListener is called, loads and failures are dropped.
		if (adListener != null)
			adListener.onSuccessfullAdLoad(banner);
	}

	@Override
	public void onBannerFailed(final MoPubView banner, final MoPubErrorCode errorCode)
	{
		// Only NO_FILL maps to ERROR_UNAVAILABLE; every other MoPub error becomes ERROR_UNKNOWN.
		if (adListener != null)
			adListener.onFailedAdLoad(banner, errorCode == MoPubErrorCode.NO_FILL ? AdListener.ERROR_UNAVAILABLE : AdListener.ERROR_UNKNOWN);
	}
}
