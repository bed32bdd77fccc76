package com.telvorix.ads;

import android.view.View;

/**
 * One source of ads shown inside an AndroidAD.
 */
public interface AdUnit
{
	void setAdListener(AdListener adListener);

	View getView();

	/**
	 * Requests an ad; the result reaches the AdListener.
	 */
	void getAd();

	void cancelAd();

	void pause();

	void resume();

	void onDestroy();

	void setVisibility(int visibility);

	void setAdUnitId(String adUnitId);
}
