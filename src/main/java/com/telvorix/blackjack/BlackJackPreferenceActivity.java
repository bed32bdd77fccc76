package com.telvorix.blackjack;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The configuration activity that the host opens: the settings screen, kept in the default shared
 * preferences, where BlackJackService hears each change.
 */
public class BlackJackPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
