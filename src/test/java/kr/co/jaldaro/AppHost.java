/*
 * Drives an app under Robolectric the way the platform would, one host step at a time. Every
 * activity start, whether by launch, open or a request from the top screen, goes through start: it
 * pauses and stops the caller, builds and resumes the new activity, and saves a screenshot. step
 * looks in a fixed order for a started service, a permission request, an orientation change, a
 * requested activity, a finishing activity and an unsaved dialog, and does the first one it finds.
 * runUntil and run repeat step while the main looper's clock advances, and the screens list is the
 * back stack that both start and finish keep current.
 */
package kr.co.jaldaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import canvasdevice.CanvasDeviceStandIn;
import standin.server.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of running the app under Robolectric, as Android would do it: starts the manifest's launcher,
 * creates the app's services for binding, runs the services that the app starts, starts each activity that an
 * activity asks for, hands results back,
 * grants the permissions that the app asks for (as the user would), and saves each screen it shows as a PNG
 * (Robolectric's native graphics mode). It knows the app only through its manifest and its settings file.
 */
public final class AppHost {

    /** An activity that the host runs, with the request that started it. */
    public static final class Screen {
        /**
         * The activity instance that the controller built; tests read it directly.
         */
        public final Activity activity;
        /**
         * Drives this activity's lifecycle (pause, stop, restart, resume, destroy, configuration
         * change) as the host moves between screens.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The screen that asked for this one, or null for the launcher; when this one finishes,
         * the caller is the one resumed and given the result.
         */
        final Screen caller;
        /**
         * The request code to answer with a result, or -1 when the screen was started by launch or
         * open, in which case finish delivers no result.
         */
        final int requestCode;
        /**
         * The intent that started the screen; it is handed back with the result so the caller can
         * match it.
         */
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /**
     * The test's Robolectric application; every lookup here goes through its package manager and
     * resources.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /** The activities running now, the top one last. */
    public final List<Screen> screens = new ArrayList<Screen>();
    /** Every activity that was started, in order. */
    public final List<Screen> started = new ArrayList<Screen>();
    /** Intents that left the app (no activity of the app handles them), e.g. a store page. */
    public final List<Intent> leftApp = new ArrayList<Intent>();
    /** Classes that the app asked for and that are not in the build. */
    public final List<String> missing = new ArrayList<String>();
    /**
     * Where shoot writes its PNG files; the directory is created on the first shot.
     */
    private final File screensDir;
    /**
     * Permission requests already granted. The shadow keeps returning the last request, so without
     * this set each step would grant it again.
     */
    private final Set<Object> answered = new HashSet<Object>();
    /**
     * Dialogs already saved, either by step or as an overlay in shoot, so each showing dialog
     * causes at most one extra screenshot.
     */
    private final Set<Dialog> shot = new HashSet<Dialog>();
    /**
     * Started services by class name, so a second start of the same service reaches the existing
     * instance through onStartCommand instead of creating another.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();
    /**
     * Counts saved screenshots and numbers the file names in the order they were taken.
     */
    private int shots;
    /**
     * Start ids handed to onStartCommand, shared by all services and starting at 1.
     */
    private int startIds;

    public AppHost(File screensDir) {
        this.screensDir = screensDir;
    }

    /** The app's settings file (res/raw/appsetting). */
    public JSONObject settings() throws Exception {
        // getIdentifier gives 0 when there is no raw resource of that name, and openRawResource
        // then throws, so a missing settings file fails the caller.
        int id = app.getResources().getIdentifier("appsetting", "raw", app.getPackageName());
        InputStream in = app.getResources().openRawResource(id);
        byte[] data = in.readAllBytes();
        in.close();
        // The whole file is decoded as UTF-8 and must be a single JSON object.
        return new JSONObject(new String(data, "UTF-8"));
    }

    /** Creates the app's services (as Android does for the first bind) so that their binders reach binding activities. */
    public void prepareServices() throws Exception {
        // The manifest's services; the array is null when the app declares none, and the loop
        // treats that as empty.
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            // A service class that cannot be loaded is skipped and is not recorded in missing.
            Class<? extends Service> type = load(info.name, Service.class);
            if (type == null) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, info.name);
            // The instance created here only serves binds; a later startService goes through
            // runService, which builds its own instance.
            IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            if (binder != null) {
                // Registering the binder under the component makes a bindService for it connect at
                // once with this binder; a service whose onBind returns null is left unregistered.
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), binder);
            }
        }
    }

    /** The app's version code, as the package manager gives it. */
    public int versionCode() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /**
     * Puts into a client policy of the server stand-in the package versions that the update check reads: the drawing
     * app at {@code drawingAppVersion}, the canvas player at 1 (canvasplayer.apk).
     */
    public static StandInServer.Policy withPackages(StandInServer.Policy policy, int drawingAppVersion) {
        // Changes the given policy in place and returns the same object, so the call can be
        // chained where the policy is built.
        policy.packages.put("drawingappversion", String.valueOf(drawingAppVersion));
        policy.packages.put("playerappversion", "1");
        policy.packages.put("playerapkname", "canvasplayer.apk");
        policy.packages.put("playermedianame", "canvasplayer.apk");
        policy.packages.put("playermediasize", "0");
        return policy;
    }

    /**
     * Starts the canvas device stand-in as the gateway of the phone's Wi-Fi (the platform's DHCP info says 127.0.0.1),
     * waiting while another test run on this machine holds the device's port.
     */
    public static void startAsGateway(CanvasDeviceStandIn device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        // From here on, the DHCP info that the Wi-Fi manager reports names the local machine as
        // the gateway.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // Tries again every 500 ms for up to 180 seconds while the port is taken and rethrows the
        // last BindException after that; any other exception ends the wait at once.
        for (long end = System.currentTimeMillis() + 180000; ; Thread.sleep(500)) {
            try {
                device.start();
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    /** Trusts a test server's TLS certificate, as the platform's default for the app's https calls. */
    public void trust(SSLContext tls) {
        // The setting is process-wide: every HttpsURLConnection opened afterwards, by the app or
        // by the test, uses this context's socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Starts the launcher activity of the manifest. */
    public Screen launch() throws Exception {
        // No caller and request code -1, so the launcher is the bottom of the stack and returns no
        // result.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch, null, -1);
    }

    /** Starts an activity of the app as another screen would ask for it (a run that begins inside the app). */
    public Screen open(Intent intent) throws Exception {
        // The current top becomes the caller, so it is paused and stopped and comes back when the
        // opened screen finishes; no result is delivered because the request code is -1.
        return start(intent, top(), -1);
    }

    /** The activity on top. */
    public Screen top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Takes the host's steps until the condition holds or the time is up; background threads run meanwhile. */
    public boolean runUntil(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Running the main looper first lets work posted by background threads take effect
            // before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The time limit is checked only when a step had nothing to do, so a host that keeps
            // finding work can run past millis.
            if (!step()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                // Sleeping gives background threads real time, and the looper's clock moves by the
                // same 20 ms.
                pass(20);
            }
        }
    }

    /**
     * Takes one step of the host's part: answers a permission request, starts an activity that was asked for,
     * returns a finished activity's result to its caller, or saves a newly shown dialog. False when there was
     * nothing to do.
     */
    public boolean step() throws Exception {
        // Started services come first, and one is run per step even when no activity is on screen.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            runService(service);
            return true;
        }
        Screen top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity shadow = shadowOf(top.activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // add returns false for a request already answered, so only a new request object is
        // granted.
        if (request != null && answered.add(request)) {
            grant(top.activity, request);
            return true;
        }
        // An orientation change counts as a step of its own and is handled before any requested
        // activity is started.
        if (turnScreen(top)) {
            return true;
        }
        // Reading the next started activity removes it from the shadow's queue, so each request is
        // handled once.
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
            // Consuming the intent here keeps the host from trying to start the permission screen
            // as an activity.
            return true; // the system's permission screen: answered above
        }
        if (next != null) {
            Screen started = start(next.intent, top, next.requestCode);
            // A start that went nowhere still counts as a step once a class is missing or an
            // intent has left the app; both lists only grow, so this holds for every unresolved
            // start after the first.
            return started != null || !missing.isEmpty() || !leftApp.isEmpty();
        }
        // Scans from the top down and, in one step, closes only the highest screen that is
        // finishing.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).activity.isFinishing()) {
                finish(screens.get(i));
                return true;
            }
        }
        // Each showing dialog not yet saved produces one screenshot, named after the top activity
        // with the suffix "dialog".
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shot.add(dialog)) {
                shoot(top, "dialog");
                return true;
            }
        }
        return false;
    }

    /** As Android runs a started service: created on its first start, then each start goes to onStartCommand. */
    private void runService(Intent intent) {
        // An intent with no component gives a null name, and nothing is built for it.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            Class<? extends Service> type = name == null ? null : load(name, Service.class);
            if (type == null) {
                return;
            }
            controller = Robolectric.buildService(type, intent).create();
            running.put(name, controller);
        }
        // withIntent makes this intent the one onStartCommand sees, with flags 0 and the next
        // shared start id; for example, two starts of one service give ids 1 and 2 to the same
        // instance.
        controller.withIntent(intent).startCommand(0, ++startIds);
    }

    /** Lets time pass, for the app's clock too: its main thread runs what it had posted for that time. */
    private void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // The thread sleeps in real time and then idles the looper by the same amount, so delayed
        // messages come due in step with the wall clock the background threads see.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Takes steps until nothing happens for the given time. */
    public void run(long quietMillis) throws Exception {
        long last = System.currentTimeMillis();
        // The loop ends after quietMillis with no step, or as soon as an activity class the app
        // asked for is missing, so a run does not wait out the quiet time on an activity that
        // cannot start.
        while (System.currentTimeMillis() - last < quietMillis && missing.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                // Every step restarts the quiet period; for example, run(500) with steps at 0 ms
                // and 300 ms returns about 800 ms in.
                last = System.currentTimeMillis();
            } else {
                pass(20);
            }
        }
    }

    /**
     * Turns the screen when the activity on top asks for the other orientation, as the device does, and tells the
     * activity (it gets onConfigurationChanged when its manifest entry handles orientation, else it is recreated).
     */
    private boolean turnScreen(Screen top) {
        int asked = top.activity.getRequestedOrientation();
        int shown = top.activity.getResources().getConfiguration().orientation;
        boolean landscape = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Acts only on a fixed landscape or portrait request: any other value returns false, and
        // so does a request that already matches the current configuration. For example, asking
        // for LANDSCAPE while PORTRAIT is shown passes both tests and turns the screen.
        if (!landscape && asked != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || (landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT) == shown) {
            return false;
        }
        // The "+" qualifiers change only the orientation and keep the rest of the device
        // configuration.
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        top.controller.configurationChange();
        return true;
    }

    /** Grants what was asked, as the user pressing Allow, and tells the activity. */
    public void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        // Permissions are granted in the application's shadow first, so checkSelfPermission
        // answers granted when the activity reacts to the result.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission is
        // reported as allowed.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** A new drawing from the home screen's new button, in the dialog's aspect, shown in the editor with its surfaces. */
    public void newDrawing(Activity home) throws Exception {
        home.findViewById(com.jaldaro.drawinglib.R.id.newButton).performClick();
        // Gives the new-drawing dialog up to 500 ms of quiet to appear; the dialog on top is then
        // expected to be an AlertDialog with a positive button.
        run(500);
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The home screen shows the editor a moment after building it: that time passes on the main thread's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        run(1000);
        // Surfaces are handed out only after the editor has been laid out, so the TextureViews get
        // their measured sizes.
        showSurfaces(home.getWindow().getDecorView());
        run(3000);
    }

    /** As the device does when it first draws a window: each TextureView in it gets its surface, of the view's size. */
    private static void showSurfaces(View view) {
        // Only TextureViews that have a listener are told; the size is at least 1 by 1, so a view
        // that has not been measured still gets a valid surface size.
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false),
                    Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        }
        // Walks the whole tree depth-first; the instanceof test in the condition makes the loop do
        // nothing for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            showSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The dialog on top, if one is showing. */
    public Dialog shownDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog is returned only while it is showing; once it is dismissed the result
        // is null, even if an older dialog is still open.
        return latest != null && latest.isShowing() ? latest : null;
    }

    /**
     * Starts an activity the way the platform would for this intent and returns its Screen, or
     * null when the intent leaves the app or the activity's class cannot be loaded.
     */
    private Screen start(Intent intent, Screen caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager; if nothing resolves, or
            // the activity belongs to another package, the intent is only recorded in leftApp.
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                leftApp.add(intent);
                System.out.println("[host] leaves the app: " + intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // A class that is not in the build is recorded in missing by load, which makes run stop.
        Class<? extends Activity> type = load(component.getClassName(), Activity.class);
        if (type == null) {
            return null;
        }
        // As Android does, the activity on top pauses before the next one resumes; a finishing one stops when it closes.
        if (caller != null && caller.activity.isResumed()) {
            caller.controller.pause();
        }
        // A finishing caller is not stopped here; finish stops and destroys it when step closes
        // it.
        if (caller != null && !caller.activity.isFinishing()) {
            caller.controller.stop();
        }
        // setup takes the new activity through create, start, resume and becoming visible, so it
        // is the resumed top once it is added.
        Screen screen = new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode, intent);
        screens.add(screen);
        started.add(screen);
        // The activity starts in the orientation its manifest entry asks for.
        int orientation = app.getPackageManager().getActivityInfo(component, 0).screenOrientation;
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            screen.activity.setRequestedOrientation(orientation);
        }
        // The window tells its views the system UI state they asked for, once it shows.
        View decor = screen.activity.getWindow().getDecorView();
        decor.dispatchSystemUiVisibilityChanged(decor.getSystemUiVisibility());
        // Idling the main looper runs what the activity posted while starting, so the screenshot
        // shows its first drawn state.
        shadowOf(Looper.getMainLooper()).idle();
        // Every started activity produces one screenshot with no suffix.
        shoot(screen, null);
        return screen;
    }

    /** A screen of another app (a picker) opens over the screen and closes with its result: the screen stops, then restarts and gets it. */
    public void returnFromOtherApp(Screen screen, Intent request, int resultCode, Intent result) {
        // The screen goes through pause, stop and restart as if another app's activity had covered
        // it; nothing is added to screens.
        screen.controller.pause().stop().restart();
        // The result arrives after restart and before resume, the order in which the platform
        // delivers onActivityResult.
        shadowOf(screen.activity).receiveResult(request, resultCode, result);
        screen.controller.resume();
    }

    /** The user leaves the app (home button) and comes back to the screen. */
    public void leaveAndComeBack(Screen screen) {
        screen.controller.pause().stop().restart().resume();
    }

    /** The item at the position in the menu that the editor footer's background button shows (0 video, 1 image, 2 close). */
    public void backgroundMenuItem(Activity home, int position) {
        home.findViewById(com.jaldaro.drawinglib.R.id.footer_button1).performClick();
        // 300 ms of looper time lets the menu dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The items are taken as the first child of the dialog's content view, one child per
        // entry, so position indexes them directly; if no dialog is showing, shownDialog is null
        // and this throws.
        ViewGroup items = (ViewGroup) ((ViewGroup) shownDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** As Android closes a finished activity: its caller comes back, gets the result, and the closed one is destroyed. */
    private void finish(Screen screen) {
        // The screen is removed first, so top() no longer returns it while its caller resumes.
        screens.remove(screen);
        if (screen.activity.isResumed()) {
            screen.controller.pause();
        }
        // The caller is brought back only if it is still on the stack and not finishing itself;
        // otherwise the result is dropped and nothing resumes here.
        Screen caller = screens.contains(screen.caller) && !screen.caller.activity.isFinishing() ? screen.caller : null;
        if (caller != null) {
            caller.controller.restart();
            // Screens started by launch or open have request code -1 and give no result; a
            // requested screen gives whatever result code and data its activity set.
            if (screen.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(screen.activity);
                shadowOf(caller.activity).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            caller.controller.resume();
        }
        // The closed activity is stopped and destroyed only after its caller has resumed, matching
        // the platform's order.
        screen.controller.stop().destroy();
    }

    /**
     * Loads and initializes a class by name with the test's class loader, typed as a subclass of
     * kind.
     */
    private <T> Class<? extends T> load(String name, Class<T> kind) {
        try {
            return Class.forName(name, true, getClass().getClassLoader()).asSubclass(kind);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            // Only missing activities go into missing; a missing service is only printed, so run
            // does not stop for it.
            if (kind == Activity.class) {
                missing.add(name);
            }
            System.out.println("[host] " + name + " is not in the build yet");
            return null;
        }
    }

    /** Saves what the screen shows (its window and the dialogs over it) as target/screens/NN-name.png. */
    public File shoot(Screen screen, String what) throws Exception {
        View decor = screen.activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        // Both sizes are at least 1, because a window that has not been laid out has width 0 and
        // createBitmap rejects 0.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is filled with white first, so transparent parts of the window show as white
        // in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // Each showing dialog dims everything drawn so far and is then drawn centered; for a
        // 1080-wide window and an 800-wide dialog, the offset is (1080 - 800) / 2 = 140.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                // Marking the dialog here keeps step from taking another screenshot just for it.
                shot.add(dialog);
                View view = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        screensDir.mkdirs();
        // For example, the 3rd shot of an activity whose simple name is Editor, with what set to
        // "dialog", is 03-Editor-dialog.png; past 99 the number grows to three digits.
        String name = String.format("%02d-%s%s.png", ++shots, screen.activity.getClass().getSimpleName(), what == null ? "" : "-" + what);
        File file = new File(screensDir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[host] screen saved: " + file.getPath());
        return file;
    }
}
