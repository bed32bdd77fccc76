package com.telvorix.ads;

/**
 * Told by an ad unit when its ad has loaded or failed to load.
 */
public interface AdListener
{
	int ERROR_UNAVAILABLE = -503;
	int ERROR_UNKNOWN = 0;

	void onSuccessfullAdLoad(Object ad);

	/**
	 * errorCode is ERROR_UNAVAILABLE for no ad available, -999999 for a disabled ad size, ERROR_UNKNOWN
	 * for anything else.
	 */
	void onFailedAdLoad(Object ad, int errorCode);
}
