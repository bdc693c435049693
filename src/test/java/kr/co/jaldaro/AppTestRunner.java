/*
 * Runs each test in Robolectric with external storage already mounted when the application is set
 * up, and clears static state in the sandbox that would otherwise carry over from an earlier test.
 * All of this is done by reflection on the sandbox's own copies of the classes, because the
 * sandbox loads the classes the app runs against through its own class loader.
 */
package kr.co.jaldaro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric as the app's host: external storage is mounted before the Application is created, as on a phone
 * (the Application's paths wait for mounted storage), and each test starts as a new process.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method,
            Method bootstrappedMethod) throws Throwable {
        // The sandbox has its own copy of the shadow class, so the static setter must be called on
        // that copy for the app to see the mounted state.
        Class<?> environment = sandbox.bootstrappedClass(ShadowEnvironment.class);
        environment.getMethod("setExternalStorageState", String.class).invoke(null, "mounted");
        // The storage state is set before super.beforeTest, which sets up the application; the
        // static fields are cleared afterwards, in the classes of that same sandbox.
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Each test is a new process: the support library's local broadcasts start with no receivers of an earlier test's screens.
        Field broadcasts = sandbox.bootstrappedClass(Class.forName("android.support.v4.content.LocalBroadcastManager")).getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // With the static instance null, the next getInstance builds a fresh manager.
        broadcasts.set(null, null);
        // ... nor an earlier test's session (kept, and saved in that test's app files), and the canvas mode is hotspot (0).
        Class<?> dialogHelper = sandbox.bootstrappedClass(Class.forName("unnamed.DialogHelper"));
        dialogHelper.getField("galleryData").set(null, null);
        Field context = dialogHelper.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        sandbox.bootstrappedClass(Class.forName("unnamed.AppUtils2")).getField("canvasMode").setInt(null, 0);
    }
}
