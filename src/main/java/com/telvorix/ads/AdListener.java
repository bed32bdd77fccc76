package com.telvorix.ads;

/**
 * Told by an ad unit when its ad has loaded or failed to load.
 */
public interface AdListener
{
	void onSuccessfullAdLoad(Object ad);

	/**
	 * errorCode is -503 for no ad available, -999999 for a disabled ad size, 0 for anything else.
	 */
	void onFailedAdLoad(Object ad, int errorCode);
}
