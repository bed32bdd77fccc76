package com.telvorix.blackjack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.Dbg;

/**
 * Receiver class for SDK Extensions. This class will receive intents from the
 * host application and start the SDK Extension service. Extensions need
 * to have intents routed to the application's service so that communication
 * using the Open Accessory API can be established. This class does not
 * support multiple devices.
 */
public class BlackJackExtensionReceiver extends BroadcastReceiver {

    /**
     * Create extension receiver.
     */
    public BlackJackExtensionReceiver() {
        Log.d("BlackJack",
                "BlackJackExtensionReceiver Loaded");
        // Sends the extension utility's Dbg output to the same "BlackJack" tag used by Log here.
        Dbg.setLogTag("BlackJack");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("BlackJack", "onReceive: "
                + intent.getAction());
        /*
         * This class will start the service that is registered in the
         * AndroidManifest file.
         */
        intent.setClass(context, BlackJackExtensionService.class);
        // The received intent is forwarded as-is, keeping its action and extras, and only its
        // target is changed to the service class.
        context.startService(intent);

    }
}
