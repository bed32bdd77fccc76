/*
 * A layout view that holds a standard ad unit and an optional house ad unit in a two-slot array
 * and swaps their visibility. Requests go through getAd, which runs a GetAdTask: a forced request
 * asks the standard unit at once, and an unforced one asks only when more than ten seconds have
 * passed since the previous request. A successful load resets the backoff and shows the standard
 * unit. A failure shows the house unit and schedules a forced retry after a doubling delay, and
 * onPause and onResume switch the state that callAd checks.
 */
package com.telvorix.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

public class AndroidAD extends LinearLayout implements AdListener
{
	private static final int MAX_FAILS = 20 ;
	private int failCount;
	/**
	 * Milliseconds until the next retry; doubled before each retry is scheduled, so the first
	 * waits 2000 ms and the third 8000 ms, and reset to DELAY after any successful load.
	 */
	private long delay = DELAY;
	private static final int DELAY = 1000;
	private static final int HOUSE_AD = 0;
	private static final int STANDARD_AD = 1;
	private static final String LOG_NAME = "AndroidAD";
	private final int adID;
	/**
	 * Indexed by HOUSE_AD (0) and STANDARD_AD (1); a slot stays null until addAdUnit fills it.
	 */
	private final AdUnit[] adList = new AdUnit[STANDARD_AD+1];
	
	//ad state
	private int state;
	/**
	 * Time in ms of the last GetAdTask run; set to 0 by onResume, and unforced requests are
	 * skipped while it is 0.
	 */
	private long lastAdCalled;
	private static final int PAUSED = 0;
	private static final int RUNNING = 1;
	
	
	
	public AndroidAD(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		boolean adsEnabled = true;
		
		if (isInEditMode())
			adsEnabled = false;
		
		Random rand = new Random(System.currentTimeMillis());
		// A random number from 1 to 9999, used in log lines to tell instances apart.
		adID = rand.nextInt(9999) + 1;
		
		if (adsEnabled)
			addAdUnit(STANDARD_AD, new MoPubAdUnitAdapter(context,attrs));
		
		
		if (adsEnabled)
		{
			setHouseAd(true);
			setState(RUNNING);
		}
	}
	
	public void setHouseAd(String market, int adType)
	{
		addAdUnit(HOUSE_AD, new HouseAdUnit(getContext(), market, adType));
		setHouseAd(true);
	}
	
	/**
	 * The adID parameter here is the slot index and hides the field of the same name.
	 */
	private void addAdUnit(final int adID, final AdUnit adUnit)
	{
		adList[adID] = adUnit;
		adUnit.setAdListener(this);
		addView(adUnit.getView());
	}
	
	
	public void onPause()
	{
		setState(PAUSED);
		log("pausing");
		if (adList[STANDARD_AD] != null)
		{
			adList[STANDARD_AD].cancelAd();
			adList[STANDARD_AD].pause();
		}
	}
	
	
	public void onResume()
	{
		log("resuming");
		setState(RUNNING);
		lastAdCalled = 0;
		if (adList[STANDARD_AD] != null)
			adList[STANDARD_AD].resume();
		getAd(true);
	}
	
	public void onDestroy()
	{
		for (int i = 0; i < adList.length; i++)
		{
			if (adList[i] != null)
				adList[i].onDestroy();
		}
	}
	
	public void getAd(boolean forceAd)
	{
		GetAdTask getAdTask = new GetAdTask();
		if (forceAd)
			getAdTask.execute(new Integer[]{STANDARD_AD});
		else
			getAdTask.execute(new Integer[]{HOUSE_AD});
	}
	
	
	
	
	private void setHouseAd(boolean b)
	{
		if (adList[HOUSE_AD] != null)
		{
			if (b)
			{
				adList[HOUSE_AD].setVisibility(View.VISIBLE);
				adList[STANDARD_AD].setVisibility(View.GONE);
				adList[HOUSE_AD].getAd();
			}
			else
			{
				adList[HOUSE_AD].setVisibility(View.GONE);
				adList[STANDARD_AD].setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void log(String str)
	{
		Log.d(LOG_NAME, "adID = " +  Integer.toString(adID) + " " +  str);
	}
	
	
	public final void setState(final int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}


	public void callAd()
	{
		if (getState() == RUNNING)
		{
			if (adList[STANDARD_AD] != null)
				adList[STANDARD_AD].getAd();
		}
	}


	public void onSuccessfullAdLoad(Object ad)
	{
		failCount = 0;
		delay = DELAY;
		log("AD Loaded");
		setHouseAd(false);
	}

	public void onFailedAdLoad(Object ad, int errorCode)
	{
		String logMsg = "New Error";
		switch (errorCode)
		{
		case ERROR_UNAVAILABLE: 
			logMsg = "Ad unavailable.";
			break;
			//adsize has been disabled. Please check your adunit size via the adlists in your setting
		case -999999: 
			logMsg = "Adsize disabled.";
			break;
		case ERROR_UNKNOWN: 
			logMsg = "Unkown Error.";
			break;
		}
		log(logMsg);
		retryAd();
	}

	/**
	 * Retries to get the ad using exponential backoff.
	 */
	protected void retryAd()
	{
		failCount++;
		// Doubled before the count check: after the 19th failure the wait is 1000 × 2^19 ms, and
		// the 20th failure schedules nothing.
		delay *= 2;
		if  (failCount < MAX_FAILS)
		{
			// The Handler posts to the looper of the thread that reported the failure.
			Handler h = new Handler();
			h.postDelayed(new Runnable()
			{
				public void run()
				{
					getAd(true);
				}		
			}, delay);
			setHouseAd(true);
			log("AD Failed requesting new AD in " + delay + " mills. Fail count = " + Integer.toString(failCount));
		}
		else
		{
			log("Fail count to high to request new ad. Fail count = " + Integer.toString(failCount));
		}
	}

	private class GetAdTask extends AsyncTask<Integer, Void, Integer>
	{

		@Override
		protected void onPostExecute(Integer result)
		{
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			try
			{
				log("Async Request");
				long time = System.currentTimeMillis();
				if (params[0] == HOUSE_AD)
				{
					// Unforced path: the request fires only if a previous one exists and over
					// 10000 ms have passed. Because lastAdCalled is updated below even when the
					// request is skipped, unforced calls made every 8 s never fire.
					if(lastAdCalled != 0)
					{
						if (time - lastAdCalled > 10000)
						{
							log("Requesting ad");
							callAd();
						}
					}
				}
				else
				{
					log("Requesting ad - Forced");
					callAd();
				}
				lastAdCalled = time;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return params[0];
		}
	}

	public void setAdUnitId(final String adUnitId)
	{
		adList[STANDARD_AD].setAdUnitId(adUnitId);
	}
}
