package com.telvorix.androidgamesdk.activities;

import android.app.Application;

public abstract class GameApp extends Application {

	public static String PACKAGE_NAME;
	
	private GameConfig gameConfig;
	
	/**
	 * Runs before any activity, so PACKAGE_NAME and ConfigHolder are set before activities read
	 * them. loadConfig must not depend on any activity.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		// save the name of current package. 
		PACKAGE_NAME = getPackageName();
		
		// load the game's configuration
		gameConfig = loadConfig();
				
		// Initialize the the config holder
		ConfigHolder.init(gameConfig);		
	}				

	/**
	 * Use this method to create the GameConfig for this game.
	 * @return the GameConfig
	 */
	protected abstract GameConfig loadConfig();
	
	/**
	 * Use this method to get the GameConfig.
	 * @return the GameConfig
	 */
    public final GameConfig getConfig() {
	// Reads from ConfigHolder, so a later ConfigHolder.init also changes what this returns.
	return ConfigHolder.getConfig();
    }    
}
