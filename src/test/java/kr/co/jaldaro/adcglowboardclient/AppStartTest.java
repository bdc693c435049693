/*
 * Tests the launch sequence against a fresh StandInServer. The launcher fetches the client policy,
 * and the update splash weighs the policy's version (and the store's) against the installed
 * versionCode. The outcome is one of three: HomeActivity starts, a run-again dialog appears, or
 * the user is sent to the store. Each test writes what it needs, a policy or a confirmed-version
 * file, before host.launch, because the launcher reads them at start.
 */
package kr.co.jaldaro.adcglowboardclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.DialogHelper;

/** The start: the launcher fetches the client policy, asks for permissions, and the update splash decides whether the app goes on. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    private StandInServer server;
    private AppHost host;
    /**
     * The installed versionCode from the package manager. Policies and the .chk file are built
     * relative to it.
     */
    private int versionCode;

    @Before
    public void setUp() throws Exception {
        // A fresh process holds no gallery data; the test runs share one.
        DialogHelper.galleryData = null;
        host = new AppHost(new File("target/test-screens"));
        server = new StandInServer().start();
        versionCode = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionCode;
        host.prepareServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the command, upload and media paths and a file server at this server's port, then lists
     * the drawing app at the given version. A version above versionCode is what makes the splash
     * require an update.
     */
    private StandInServer.Policy policy(int drawingAppVersion) {
        StandInServer.Policy policy = server.policy(AppConfig.projectName);
        policy.services.put("commandpath", "services/prj/cc/command.ashx");
        policy.services.put("fileserver", "127.0.0.1:" + server.port());
        policy.services.put("uploadpath", "/upload");
        policy.services.put("mediapath", "/media");
        return AppHost.withPackages(policy, drawingAppVersion);
    }

    /**
     * Searches all started screens by class name, because the splash may have finished and left
     * the top. Returns null if it never started.
     */
    private AppHost.Screen splash() {
        for (AppHost.Screen screen : host.started) {
            if (screen.activity.getClass().getName().equals("kr.co.jaldaro.AppUpdate.ADCAppUpdateCheckSplashActivity")) {
                return screen;
            }
        }
        return null;
    }

    @Test
    public void startFetchesPolicyAndSplashLetsTheAppGoOn() throws Exception {
        policy(versionCode);
        AppHost.Screen launcher = host.launch();
        // Polls until the splash exists and is finishing, meaning it has made its decision.
        assertTrue(host.runUntil(() -> splash() != null && splash().activity.isFinishing(), 20000));

        // The fetched policy lands in the static galleryData, which setUp clears.
        assertEquals("127.0.0.1:" + server.port(), DialogHelper.galleryData.policy.service.fileServer);
        assertEquals("/media", DialogHelper.galleryData.policy.service.mediaPath);
        Intent result = shadowOf(splash().activity).getResultIntent();
        // The splash's result code on the go-on path. The forced-update test expects 55 instead.
        assertEquals(44, result.getIntExtra("APP_UPDATE_RETURN", -1));
        // The launcher goes on to the drawing app's home screen.
        assertTrue(host.runUntil(() -> {
            // peek leaves the intent in the queue, so every poll sees the same started activity.
            ShadowActivity.IntentForResult next = shadowOf(launcher.activity).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals("com.jaldaro.drawinglib.HomeActivity");
        }, 5000));
    }

    @Test
    public void refusedPolicyOnAnUnconfirmedVersionShowsRunAgainAndGoesNoFurther() throws Exception {
        // The installed version is not the one whose policy was last confirmed, and the server has no policy for the project.
        FileWriter chk = new FileWriter(host.app.getFileStreamPath("ConfirmFolicy.chk"));
        // versionCode - 1 (for example 16 for an installed 17) makes the confirmed version differ
        // from the installed one. No policy is set on the server.
        chk.write(String.valueOf(versionCode - 1));
        chk.close();
        AppHost.Screen launcher = host.launch();
        assertTrue(host.runUntil(() -> host.shownDialog() instanceof AlertDialog, 20000));

        AlertDialog dialog = (AlertDialog) host.shownDialog();
        assertEquals(host.app.getString(R.string.clevercanvas_client_please_run_app_again),
                shadowOf(dialog).getMessage().toString());
        // No permission was requested and nothing was started: the start stopped at the dialog.
        assertNull(shadowOf(launcher.activity).getLastRequestedPermission());
        assertNull(shadowOf(launcher.activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> launcher.activity.isFinishing(), 5000));
    }

    @Test
    public void newerVersionOnPolicyAndStoreForcesTheUpdateAndExits() throws Exception {
        // The policy lists a version one above the installed one, and the store also reports a
        // version, so the update is forced.
        policy(versionCode + 1);
        server.setStoreVersion(host.app.getPackageName(), "1.0.1");
        AppHost.Screen launcher = host.launch();
        assertTrue(host.runUntil(() -> host.shownDialog() instanceof AlertDialog, 20000));

        AlertDialog dialog = (AlertDialog) host.shownDialog();
        assertEquals(host.app.getString(R.string.appupdate_googleplay_message), shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so its button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        // Kept so that the splash's result can be read after the launcher finishes.
        AppHost.Screen splash = splash();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(host.runUntil(() -> launcher.activity.isFinishing(), 5000));
        assertEquals(55, shadowOf(splash.activity).getResultIntent().getIntExtra("APP_UPDATE_RETURN", -1));
        // leftApp holds the intents that left the app. The first must open this server's store
        // details page for the package.
        assertEquals(server.baseUrl() + "/store/apps/details?id=" + host.app.getPackageName(), host.leftApp.get(0).getDataString());
    }
}
