/*
 * Bound service that owns the single BlackJackGame, restores it lazily from default shared
 * preferences and saves it there again in onDestroy. Clients bind, obtain the instance through
 * LocalBinder, then call getBlackJackGame. The service also serves as the game's UserInterface,
 * answering preference lookups and forwarding update() to one listener, and it pushes changes to
 * the double-down preference into the live game.
 */
package com.telvorix.blackjack;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class BlackJackService extends Service implements UserInterface, SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * One listener at a time: setUpdateListener replaces it, and null means update() notifies no
	 * one.
	 */
	private BlackJackUpdate updateListener;
	
	public interface BlackJackUpdate {
		void onUpdate();
	}
	
	/**
	 * Hands back the service object itself, so this binder is usable only by clients in the same
	 * process.
	 */
	public class LocalBinder extends Binder {
    	public BlackJackService getBlackJackServiceInstance () {
            return BlackJackService.this;
        }
    }	
	
	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		((BlackJackApp)getApplication()).getTracker().trackView("/BlackjackService");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Registered here and unregistered in onDestroy, so the preference listener lives exactly
		// as long as the service.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDestroy() {
		Log.d("BlackJack", "Stopping Blackjack Service");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		// save state
		if (blackJackGame != null) {
			// The bank is also saved on its own, so a fresh game can start with it if the saved
			// JSON later fails to load.
			prefs.edit().putFloat(BlackJackGame.BANK_PREF_KEY, blackJackGame.getBank()).commit();
			Gson gson = new Gson();
			String json = gson.toJson(blackJackGame);
			prefs.edit().putString("saved_game", json).commit();			
		}
		super.onDestroy();
	}
	
	/**
	 * Null until the first getBlackJackGame call; onDestroy saves nothing while it is still null.
	 */
	private BlackJackGame blackJackGame;

	public BlackJackGame getBlackJackGame() {
		if (blackJackGame == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Read first as the fallback balance, defaulting to START_BANK when nothing has been
			// saved.
			float bank = prefs.getFloat(BlackJackGame.BANK_PREF_KEY, BlackJackGame.START_BANK);			
			String json = prefs.getString("saved_game", null);
			if (json != null) {
				Gson gson = new Gson();
				try {
				    blackJackGame = gson.fromJson(json, BlackJackGame.class);
				} catch (JsonSyntaxException e) {
					Log.d("BlackJack", "Failed to load game");
				}
			}
			
			// Covers both cases: no saved JSON, and JSON that threw JsonSyntaxException.
			if (blackJackGame == null) {
			    blackJackGame = new BlackJackGame(bank);
			}

			// Set on both paths, so a restored game and a new game alike call back into this
			// service.
			blackJackGame.setUserInterface(this);
		}
	    return blackJackGame;
	}
	
	public void update() {
		// The local copy means a concurrent setUpdateListener(null) between the check and the call
		// cannot cause a NullPointerException.
		BlackJackUpdate updateListenerFinal = updateListener;
		if (updateListenerFinal != null) {
			updateListenerFinal.onUpdate();
		}
	}
	
	public void setUpdateListener(BlackJackUpdate updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public Object getPreference(String desiredOption) {
		// DOUBLE_DOWN_BLACKJACK is the only supported option; any other name throws.
		if (desiredOption.equals(BlackJackGame.DOUBLE_DOWN_BLACKJACK)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			return prefs.getBoolean(BlackJackGame.DOUBLE_DOWN_BLACKJACK, BlackJackGame.DEFAULT_DOUBLE_DOWN_BLACKJACK);
		}
		throw new UnsupportedOperationException("Unkown Preference: " + desiredOption);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(BlackJackGame.DOUBLE_DOWN_BLACKJACK)) {
			boolean allowDoubleOnBlackJack = sharedPreferences.getBoolean(key, BlackJackGame.DEFAULT_DOUBLE_DOWN_BLACKJACK);
			// If no game exists yet, getBlackJackGame loads or creates one before applying the new
			// setting.
			getBlackJackGame().setAllowDDOnBlackJack(allowDoubleOnBlackJack);
		}		
	}
}
