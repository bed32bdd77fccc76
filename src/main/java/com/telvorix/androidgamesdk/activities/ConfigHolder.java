package com.telvorix.androidgamesdk.activities;

/**
 * Wrapper class that allows the GameConfig to be held globally.
 */
public class ConfigHolder {
    private static GameConfig config;

    public static void init(GameConfig gameConfig) {
        config = gameConfig;
    }
    
    /**
     * Returns null until init has been called, which GameApp.onCreate does.
     */
    public static GameConfig getConfig() {
	return config;
    }
}
