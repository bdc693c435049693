package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The client policy request as the launcher sends it. */
@RunWith(AppTestRunner.class)
public class ClientPolicyTest {

    private StandInServer first;
    private StandInServer second;

    /**
     * Stops whichever servers were started; either one stays null if the test failed before
     * starting it.
     */
    @After
    public void tearDown() {
        if (first != null) {
            first.stop();
        }
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void redirectedPolicyIsFetchedFromTheNewServer() throws Exception {
        first = new StandInServer().start();
        // The second server listens on the next port, so both can run at once.
        second = new StandInServer(StandInServer.DEFAULT_PORT + 1).start();
        first.policy(AppConfig.projectName).redirection = second.baseUrl();
        StandInServer.Policy policy = second.policy(AppConfig.projectName);
        policy.services.put("commandpath", "services/prj/cc/command.ashx");
        policy.services.put("fileserver", "files.127.0.0.1");
        policy.services.put("uploadpath", "/upload");
        policy.services.put("mediapath", "/media");
        // As CleverCanvasBaseActivity sets them before its request; a fresh process has no gallery data.
        HttpConstants.APP_NAME = AppConfig.projectName;
        HttpConstants.commPath = "comm";
        HttpConstants.SERVER_URL = AppConfig.baseUrl;
        DialogHelper.galleryData = null;

        // A one-element array lets the anonymous callback hand its status back, because it can
        // capture only effectively final locals.
        final HttpConstants.EXECUTION_STATE[] state = new HttpConstants.EXECUTION_STATE[1];
        ServerNetworkManager.getInstance(RuntimeEnvironment.getApplication()).requestClientPolicy(new RequestCallback() {
            public void onComplete(Object data, HttpConstants.INVOCATION_TYPE type, HttpConstants.EXECUTION_STATE status, ServerApiClient client) {
                state[0] = status;
            }
            public void onProgress(Object result) { }
            public void onRequestStart(HttpConstants.INVOCATION_TYPE type, Object result) { }
            public void onFinish(Object file) { }
        });
        // Idles the main looper so that work posted to it runs, until a status arrives or 10 s
        // pass. A timeout leaves state null and fails the first assert.
        long end = System.currentTimeMillis() + 10000;
        while (state[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS, state[0]);
        assertEquals(second.baseUrl(), HttpConstants.SERVER_URL);
        assertEquals("files.127.0.0.1", DialogHelper.galleryData.policy.service.fileServer);
        assertEquals(0, DialogHelper.galleryData.retryCount);
    }
}
