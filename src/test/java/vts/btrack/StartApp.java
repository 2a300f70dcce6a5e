package vts.btrack;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import schoolserver.SchoolServer;
import vts.btrack.main.SplashScreen;

/**
 * The README's start command: Robolectric, as the app's host, starts the application and its
 * launcher activity, then each activity the app starts, printing each screen; the last one is saved
 * as target/last-screen.png. The school's server is the stand-in under stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start();
        try {
            Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
            while (true) {
                System.out.println("== " + screen.getClass().getName());
                for (String text : Screens.texts(screen)) {
                    System.out.println("   " + text);
                }
                Intent[] next = new Intent[1];
                Screens.waitFor(() -> (next[0] = Screens.nextStarted()) != null);
                if (next[0] == null) {
                    break;
                }
                Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next[0]).setup().get();
            }
            Screens.savePng(screen, new File("target/last-screen.png"));
            System.out.println("saved target/last-screen.png");
        } finally {
            server.stop();
        }
    }
}
