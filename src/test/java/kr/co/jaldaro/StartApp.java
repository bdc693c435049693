/*
 * Runs one scripted user session from a cold start. A StandInServer listens on the port of the
 * settings' base-url, a client policy and the online services are set for the project name, and
 * the server's client TLS is trusted, all before the app launches. The scripted steps run only if
 * the top screen is HomeActivity: create a drawing, draw a horizontal stroke, save it under a
 * name, then back out, with a screenshot after each stage. It then prints where the app ended, and
 * fails only when no screen ever opened and nothing was reported missing.
 */
package kr.co.jaldaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import com.jaldaro.drawinglib.R;

import standin.server.OnlineServices;
import standin.server.StandInServer;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the server stand-in with a client policy and
 * the online services (private gallery, accessories, public gallery, file server), then the app as Android starts
 * it, and lets it go on as a user would. Each screen is saved to target/screens/. It checks nothing beyond the app
 * having started. The phone has Google Play services (HostPlayServices), as most phones do, and the device's media
 * store (MediaStoreStandIn), which lists the saved drawings' previews.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = HostPlayServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Kept in a field so that stopServer can reach it after the test. It stays null if
     * construction failed.
     */
    private StandInServer server;

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(new File("target/screens"));
        JSONObject settings = host.settings();
        // The server must listen on the port the app's settings name, because the app reads
        // base-url from the same settings. Only the port of that URL is used here.
        server = new StandInServer(URI.create(settings.getString("base-url")).getPort()).start();
        StandInServer.Policy policy = server.policy(settings.getString("project-name"));
        OnlineServices.open(server, settings.getString("project-name"));
        host.trust(server.clientTls());
        // The policy lists the packages at the installed versionCode, so the update check finds no
        // newer version and lets the app go on.
        AppHost.withPackages(policy, host.versionCode());

        // Registered before launch, so media store queries reach MediaStoreStandIn from the first
        // screen on.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        host.prepareServices();
        host.launch();
        host.run(3000);

        // On the home screen the user starts a new drawing in the aspect the dialog offers, which opens the editor.
        AppHost.Screen home = host.top();
        // The class is matched by name, so the script is skipped rather than failed when the start
        // ends on another screen.
        if (home != null && home.activity.getClass().getName().equals("com.jaldaro.drawinglib.HomeActivity")) {
            host.newDrawing(home.activity);
            host.shoot(home, "editor");
            // The user draws a stroke across the drawing, saves it from the editor's menu and goes back to my drawings.
            View drawing = home.activity.findViewById(R.id.drawingView);
            // getLocationInWindow gives the view's top-left corner in window coordinates, which
            // the activity's dispatchTouchEvent works in. The stroke follows the vertical middle,
            // at y = top + height / 2.
            int[] at = new int[2];
            drawing.getLocationInWindow(at);
            float y = at[1] + drawing.getHeight() / 2f;
            // All events share downTime t, so they form a single gesture.
            long t = SystemClock.uptimeMillis();
            home.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, y, 0));
            // Moves in 20 px steps from 40 up to width - 20, excluding that end. For a 400 px view
            // this is x = 40, 60, …, 360, and the UP follows at 380.
            for (int x = 40; x < drawing.getWidth() - 20; x += 20) {
                home.activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0] + x, y, 0));
            }
            home.activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + drawing.getWidth() - 20, y, 0));
            // Drains the main looper so the stroke is handled before the menu opens.
            shadowOf(Looper.getMainLooper()).idle();
            home.activity.findViewById(R.id.menu_button).performClick();
            // The menu button shows a PopupMenu. The save item is run through the shadow's latest
            // popup, not by tapping a row.
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_save_as_menu, 0);
            AlertDialog save = (AlertDialog) host.shownDialog();
            ((EditText) save.findViewById(R.id.drawingName)).setText("first drawing");
            save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.run(3000);
            // Two back presses lead from the editor to the list of drawings that the next shot
            // records.
            home.activity.onBackPressed();
            home.activity.onBackPressed();
            host.run(3000);
            host.shoot(home, "my-drawings");
        }

        // missing holds what the app asked for that the host cannot supply. In that case the early
        // end is reported, not failed.
        if (!host.missing.isEmpty()) {
            System.out.println("[start] the app asked for " + host.missing + ", which does not build yet: the start ends at "
                    + (host.top() == null ? "no screen" : host.top().activity.getClass().getSimpleName()));
        } else {
            System.out.println("[start] the app runs; its screen now: "
                    + (host.top() == null ? "none (the app closed)" : host.top().activity.getClass().getSimpleName()));
        }
        // The only check in this test: some screen opened, unless something missing explains the
        // early stop.
        if (host.screens.isEmpty() && host.missing.isEmpty()) {
            throw new AssertionError("the app did not start");
        }
    }

    /**
     * Runs even when start throws. The null check covers a failure before the server existed.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
