/*
 * Stand-in for Sony's host app (SmartConnect) and the watch, which can't be had here. See
 * README.md. It runs under Robolectric as a JUnit class, not a test:
 *
 *   mvn -q test -Dtest=WatchHost -Dwatch=sw1 -Dtouches="100,64 100,100" -Dout=target/frames
 *
 * It asks the extension to register and prints what it gets back, starts and resumes the control
 * for the watch (sw1: 128x128, control API 1; sw2: 220x176, control API 2), presses each x,y of
 * touches with about a second of clock after each, then pauses and stops it. Every frame the
 * extension shows is written as a numbered PNG in out, one line a frame. It also does Android's
 * part that Robolectric leaves out: it creates the services that the extension binds and starts,
 * and starts the activities it opens.
 */
package watchhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.telvorix.blackjack.BlackJackExtensionService;
import com.telvorix.blackjack.BlackJackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchHost {

    static final String HOST_PACKAGE = "watchhost.smartconnect";

    private Application app;
    private ServiceController<BlackJackExtensionService> extension;
    private int startId;
    private int broadcastsSeen;
    private int frames;
    private File out;

    @Test
    public void run() throws IOException {
        final String watch = System.getProperty("watch", "sw1");
        final boolean sw2 = watch.equals("sw2");
        out = new File(System.getProperty("out", "target/watch-" + watch));
        out.mkdirs();
        app = RuntimeEnvironment.getApplication();
        final BlackJackService game = Robolectric.setupService(BlackJackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlackJackService.class),
                game.onBind(new Intent(app, BlackJackService.class)));

        System.out.println("watch " + watch + (sw2 ? ": 220x176, control API 2" : ": 128x128, control API 1"));
        send(new Intent(ExtensionService.ACTION_REGISTER_REQUEST)
                .putExtra(ExtensionService.EXTRA_CONTROL_API, sw2 ? 2 : 1)
                .putExtra(ExtensionService.EXTRA_WIDTH, sw2 ? 220 : 128)
                .putExtra(ExtensionService.EXTRA_HEIGHT, sw2 ? 176 : 128));
        send(new Intent(ExtensionService.ACTION_CONTROL_START));
        send(new Intent(ExtensionService.ACTION_CONTROL_RESUME));
        for (String touch : System.getProperty("touches", "").trim().split("\\s+")) {
            if (touch.isEmpty()) {
                continue;
            }
            final String[] xy = touch.split(",");
            System.out.println("press " + touch);
            send(new Intent(ExtensionService.ACTION_CONTROL_TOUCH)
                    .putExtra(ExtensionService.EXTRA_TOUCH_ACTION, Control.Intents.TOUCH_ACTION_PRESS)
                    .putExtra(ExtensionService.EXTRA_X, Integer.parseInt(xy[0].trim()))
                    .putExtra(ExtensionService.EXTRA_Y, Integer.parseInt(xy[1].trim())));
        }
        send(new Intent(ExtensionService.ACTION_CONTROL_PAUSE));
        send(new Intent(ExtensionService.ACTION_CONTROL_STOP));
    }

    /** The host's broadcast reaches the extension's receiver, which starts the extension service. */
    private void send(Intent intent) throws IOException {
        app.sendBroadcast(intent.putExtra(ExtensionService.EXTRA_HOST_PACKAGE, HOST_PACKAGE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (!started.getComponent().getClassName().equals(BlackJackExtensionService.class.getName())) {
                continue; // a bindService, already served by the game service set up in run()
            }
            if (extension == null) {
                extension = Robolectric.buildService(BlackJackExtensionService.class, started).create();
            }
            extension.withIntent(started).startCommand(0, ++startId);
            if (shadowOf(extension.get()).isStoppedBySelf()) {
                extension.destroy();
                extension = null;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        receive();
    }

    /** What the extension sent to the host, and the activities it opened on the phone. */
    private void receive() throws IOException {
        final List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            final Intent sent = broadcasts.get(broadcastsSeen);
            if (!HOST_PACKAGE.equals(sent.getPackage())) {
                continue;
            }
            if (ExtensionService.ACTION_REGISTERED.equals(sent.getAction())) {
                System.out.println("registered:");
                for (String key : new java.util.TreeSet<String>(sent.getExtras().keySet())) {
                    System.out.println("  " + key + " = " + sent.getStringExtra(key));
                }
            } else if (ControlExtension.ACTION_DISPLAY_DATA.equals(sent.getAction())) {
                final File frame = new File(out, String.format("frame-%03d.png", ++frames));
                try (FileOutputStream png = new FileOutputStream(frame)) {
                    png.write(sent.getByteArrayExtra(ControlExtension.EXTRA_PNG));
                }
                System.out.println("frame " + frame.getPath());
            }
        }
        Intent activity;
        while ((activity = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                final Class<? extends Activity> type =
                        Class.forName(activity.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(type, activity).setup();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("phone: started " + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                System.out.println("phone: no activity " + activity);
            }
        }
    }
}
