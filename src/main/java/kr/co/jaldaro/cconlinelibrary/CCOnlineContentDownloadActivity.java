/*
 * Runs a dialog-style screen that brings the shared CC Online content list up to date and
 * downloads each listed file into the contents directory on external storage. The launching
 * intent's "screen" extra picks the first step: 1 asks the server for the policy, and 2 compares
 * the files already on disk. Both steps lead to initDownloadView when the shared data is dirty and
 * has resources. Files download one at a time through ServerApiClient, which reports back through
 * the RequestCallback methods. onComplete advances currentIndex, tries the next file server after
 * a failure, and ends with RESULT_OK or RESULT_CANCELED plus a "content_available" extra. The
 * list, the dirty flag and the server rotation all live in DialogHelper.galleryData, which this
 * activity both reads and saves.
 */
package kr.co.jaldaro.cconlinelibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.CCOnlineData;
import kr.co.jaldaro.serverutilities.models.GBFFile;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;
import kr.co.jaldaro.serverutilities.models.Resource;
import kr.co.jaldaro.serverutilities.models.Resources;
import kr.co.jaldaro.serverutilities.models.Server;

import unnamed.ContentCheckFinishTask;
import unnamed.ContentCheckRetryTask;
import unnamed.AppUtils;
import unnamed.DialogHelper;
import unnamed.PolicyRetryTask;
import unnamed.PrivateGalleryCachingCallback;
import unnamed.RequestCallback;
import unnamed.ServerApiClient;
import unnamed.ServerNetworkManager;
import unnamed.AppLog;
import unnamed.StyledSpan;

public class CCOnlineContentDownloadActivity extends AppCompatActivity implements RequestCallback {

    /**
     * Set in initDownloadView. downloadedSize grows by the listed size of each finished resource,
     * so it counts only completed files, never the one in progress.
     */
    private int contentCount;
    private long totalSize;
    private long downloadedSize;

    /**
     * Holds the ServerNetworkManager singleton; requestPolicy passes it to the caching callback
     * and takes the request context from it.
     */
    private ServerNetworkManager dialogHelper;
    /**
     * progressBar shows the overall percent across all resources and progressBar2 the current
     * file's percent; messageText and messageText2 carry the matching texts.
     */
    private ProgressBar progressBar;
    private ProgressBar progressBar2;
    private TextView messageText;
    private TextView messageText2;
    /**
     * Copied from the "screen" extra; only the values 1 and 2 start any work.
     */
    private int screenType;
    /**
     * Position in the resource list of the file being fetched. It starts at 0 and moves forward
     * only after a successful or already-downloaded result.
     */
    private int currentIndex;

    private final String TAG = "CCOnlineContentDownloadActivity";
    /**
     * Created during field initialisation on the main thread, so the retry and finish tasks posted
     * to it run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Marks the shared list dirty and saves it when the contents directory is missing, or when any
     * listed file is missing or differs from its listed size. It returns without change when there
     * is no data, when the data is already dirty, or when the list is absent. Example: a file
     * listed at 2048 bytes found on disk at 1024 bytes stops the scan and sets isDirty.
     */
    private static void checkContentFiles() {

        if(DialogHelper.galleryData.ccOnlineData == null || DialogHelper.galleryData.ccOnlineData.isDirty) {
            return;
        }

        File dir = new File(Environment.getExternalStorageDirectory() + "/jaldaro/contents");
        // A missing directory skips the per-file scan and falls straight through to marking the
        // list dirty.
        if (dir.exists()) {

            Resources resources = DialogHelper.galleryData.ccOnlineData.resources;
            // With no list there is nothing to compare, so the flag stays as it is even though the
            // directory exists.
            if(resources == null || resources.resources == null) {
                return;
            }

            boolean mismatch = false;
            for(Resource resource : resources.resources) {

                String fileName = resource.name;

                File dest = new File(dir.getPath(), fileName);

                if(dest.exists() && dest.length() == resource.size) {
                    continue;
                }

                mismatch = true;
                break;
            }

            if(!mismatch) {
                return;
            }
        }

        // Saving persists the flag, so a later check or launch also sees the list as needing
        // download.
        DialogHelper.galleryData.ccOnlineData.isDirty = true;
        DialogHelper.saveGalleryData();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the test.
     * The trailing separator stops a sibling such as contents2 from matching contents, and the
     * directory itself does not count as inside. An IOException while resolving gives false, so
     * callers leave the file alone.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * Hides the system bars according to API level. Levels 11 to 13 use STATUS_BAR_HIDDEN, 14 to
     * 18 use low profile with hidden navigation, and 19 and above use sticky immersive with the
     * layout flags. Every level then sets FLAG_FULLSCREEN on the window.
     */
    private static void setFullscreen(Activity activity) {

        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt >= android.os.Build.VERSION_CODES.HONEYCOMB && sdkInt < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            activity.getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        }
        else if (sdkInt >= 14 && sdkInt <= 18){

            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
        else if (Build.VERSION.SDK_INT >= 19) {

            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature throws once content has been set, which is the case when
        // onWindowFocusChanged calls this again. The flags above are already applied by then, so
        // the exception is ignored.
        try {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch(Exception e) { /* ignore */ }
    }

    /**
     * Starts downloading the resource at currentIndex from the current server. Returns false and
     * resets fileServerIndex to 0 when no server is left, which the caller treats as the end of
     * retries.
     */
    private boolean startDownload(ServerApiClient client)
    {
        Resources resources = DialogHelper.galleryData.ccOnlineData.resources;
        System.out.println("in di donwload start>>>>>>>>" + resources);
        Resource resource = resources.getResource(currentIndex);
        System.out.println("in di donwload>>>>>>>>" + resource + ":c:" + currentIndex);
        Server server = DialogHelper.galleryData.ccOnlineData.servers.nextFileServer();
        if(server == null) {

            // Resetting the rotation here means a later call for another resource starts again
            // from the first server.
            DialogHelper.galleryData.ccOnlineData.servers.fileServerIndex = 0;
            return false;
        }

        GBFFile file = new GBFFile();
        file.url = "https://" + server.address + "/" + resources.dir + "/" + resource.name;
        System.out.println("in do download>>>>>>>>>" + file.url);

        // The first call, from initDownloadView, passes null and gets a new client that writes
        // into the contents directory. Later calls reuse the client handed back to onComplete and
        // keep its downloadDir.
        if(client == null) {

            client = new ServerApiClient(this, this);
            client.downloadDir = Environment.getExternalStorageDirectory() + "/jaldaro/contents";
        }

        // A local file whose size differs from the list's is fetched again, not taken as downloaded.
        File dest = new File(client.downloadDir, resource.name);
        // The containment check prevents a resource name that carries path segments from deleting
        // a file outside downloadDir.
        if(isInsideDirectory(new File(client.downloadDir), dest) && dest.exists() && dest.length() != resource.size) dest.delete();

        // Returning true only means a request was issued; the outcome reaches this activity
        // through the RequestCallback methods.
        client.downloadGbf(file);

        return true;
    }

    /**
     * Resets the progress counters and the server rotation, swaps the info view for the download
     * view and starts the first file. With an empty list it instead finishes at once with
     * RESULT_CANCELED and content_available false.
     */
    private void initDownloadView() {

        /* Start downloading contents */
        contentCount = DialogHelper.galleryData.ccOnlineData.resources.getResourceCount();
        if(contentCount == 0) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("content_available", false);

            Intent check = new Intent();
            check.putExtras(bundle);

            setResult(RESULT_CANCELED, check);
            finish();

            return;
        }

        currentIndex = 0;
        downloadedSize = 0;
        // This byte total is the divisor for the overall percent in onProgress and onFinish.
        totalSize = DialogHelper.galleryData.ccOnlineData.resources.getTotalSize();

        DialogHelper.galleryData.ccOnlineData.servers.fileServerIndex = 0;
        DialogHelper.galleryData.ccOnlineData.servers.serverRetryCount = 0;
        System.out.println("before show download>>>>>>>>>>>>>>>>>>>>>>");
        StyledSpan.dismiss();
        progressBar2 = (ProgressBar)findViewById(R.id.progressBar2);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        messageText = (TextView)findViewById(R.id.msgText);
        messageText2 = (TextView)findViewById(R.id.msgText2);

        // %1 becomes a 1-based position, for example "1/5" for the first of five resources; the
        // total message starts at "0%".
        String message = getString(R.string.current_download_content_message).replace("%1", (currentIndex + 1) + "/" + contentCount);
        messageText2.setText(message);
        message = getString(R.string.total_download_content_message).replace("%1", "0%");
        messageText.setText(message);
        progressBar2.setMax(100);
        progressBar.setMax(100);

        findViewById(R.id.download_info).setVisibility(View.GONE);
        findViewById(R.id.download_view).setVisibility(View.VISIBLE);

        setTitle(getString(R.string.download_content_dialog_title));

        AppLog.debug(TAG, "bfore do download>>>>>>>>>>>>" + totalSize);

        startDownload(null);
    }

    /**
     * progressObject is cast to GBFFile, and its lastModified is used as the bytes received so far
     * for the current file. Example: 300 bytes from finished files plus 200 of the current one,
     * with totalSize 1000, gives (300+200)/1000*100 = 50.
     */
    @Override
    public final void onProgress(Object progressObject) {

        String message = getString(R.string.current_download_content_message).replace("%1", (currentIndex + 1) + "/" + contentCount);
        messageText2.setText(message);

        GBFFile gbf = (GBFFile)progressObject;
        // Scaled to percent as in onFinish; a totalSize of zero gives 0.
        int totalCompleted = totalSize > 0 ? (int)((float)(downloadedSize + gbf.lastModified) / totalSize * 100) : 0;
        progressBar.setProgress(totalCompleted);
        message = getString(R.string.total_download_content_message).replace("%1", totalCompleted + "%");
        messageText.setText(message);

        // Example: lastModified 50 of fileSize 200 gives 25 on the per-file bar.
        int completed = gbf.fileSize > 0 ? (int)((float)gbf.lastModified / gbf.fileSize * 100) : 0;
        progressBar2.setProgress(completed);
    }

    /**
     * Handles two request types. SERVER_POLICY replaces the shared data with the response, clears
     * and saves its dirty flag, and starts downloading only when the list was dirty and has
     * resources. Otherwise, or when the request fails, PolicyRetryTask is posted after one second.
     * GALLERY_FILE moves to the next resource on success and retries the same resource on the next
     * server on failure.
     */
    @Override
    public final void onComplete(Object responseObject, HttpConstants.INVOCATION_TYPE invocationType, HttpConstants.EXECUTION_STATE executionState, ServerApiClient client) {

        if (invocationType == HttpConstants.INVOCATION_TYPE.SERVER_POLICY) {

            System.out.println("in server policy>>>>>>>>" + executionState + ":resp:" + responseObject);
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {

                // The response becomes the new shared data and replaces whatever initGalleryData
                // or an earlier response had set.
                DialogHelper.galleryData = (PrivateGalleryData) responseObject;
                System.out.println("is dirty>>>>>>>>>>>>" + DialogHelper.galleryData.ccOnlineData.isDirty);
                boolean isDirty = DialogHelper.galleryData.ccOnlineData.isDirty;
                // The flag is captured before it is cleared, so the saved copy marks the list as
                // handled while this call still knows that a download is needed.
                if (isDirty) {
                    DialogHelper.galleryData.ccOnlineData.isDirty = false;
                }

                DialogHelper.saveGalleryData();

                if (isDirty && DialogHelper.galleryData.ccOnlineData != null && DialogHelper.galleryData.ccOnlineData.resources != null && DialogHelper.galleryData.ccOnlineData.resources.getResourceCount() > 0) {

                    initDownloadView();
                }
                else {

                    handler.postDelayed(new PolicyRetryTask(this), 1000);
                }
            }
            else {

                handler.postDelayed(new PolicyRetryTask(this), 1000);
            }
        }
        else if (invocationType == HttpConstants.INVOCATION_TYPE.GALLERY_FILE)
        {
            System.out.println("response received for file downlaod>>>>>>>>>>>>>" + executionState);

            // RESPONSE_ALREADY_DOWNLOADED counts as success, so a file already present adds its
            // listed size and the loop moves on.
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS || executionState == HttpConstants.EXECUTION_STATE.RESPONSE_ALREADY_DOWNLOADED)
            {
                Resource resource = DialogHelper.galleryData.ccOnlineData.resources.getResource(currentIndex);
                // Adds the listed size, not the bytes actually received.
                downloadedSize += resource.size;
                currentIndex++;
                if(currentIndex < contentCount)
                {
                    // download next resource
                    DialogHelper.galleryData.ccOnlineData.servers.fileServerIndex = 0;
                    System.out.println("next download>>>>>>>>>>>>>>>>>>>>>>>>");
                    startDownload(client);
                }
                else
                {
                    // All resources are done: the dirty flag is cleared and saved again, and the
                    // result is RESULT_OK with content_available true.
                    DialogHelper.galleryData.ccOnlineData.isDirty = false;
                    DialogHelper.saveGalleryData();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("content_available", true);

                    Intent check = new Intent();
                    check.putExtras(bundle);

                    setResult(RESULT_OK, check);
                    finish();
                    System.out.println("download finish>>>>>>>>>>>>>>>>>>>>>>>>");
                }
            }
            else
            {
                // On failure, a partial file shorter than its listed size is removed before the
                // retry. A longer one is left here and deleted by the size check in startDownload.
                Resource resource = DialogHelper.galleryData.ccOnlineData.resources.getResource(currentIndex);
                if(resource != null)
                {
                    File contentsDir = new File(Environment.getExternalStorageDirectory() + "/jaldaro/contents");
                    File dest = new File(contentsDir, resource.name);
                    if(isInsideDirectory(contentsDir, dest) && dest.exists() && dest.length() < resource.size) dest.delete();
                }

                // The retry keeps the same currentIndex on the next server. A false return means
                // no server is left, so the activity ends with RESULT_CANCELED and
                // content_available false.
                if(!startDownload(client))
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("content_available", false);

                    Intent check = new Intent();
                    check.putExtras(bundle);

                    setResult(RESULT_CANCELED, check);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE invocationType, Object requestObject) {

    }

    /**
     * Redraws both bars and the total message from the final GBFFile with the same percent
     * formulas as onProgress, and sets both maxima to 100 again. Unlike onProgress, it leaves
     * messageText2 unchanged.
     */
    @Override
    public final void onFinish(Object responseObject)
    {
        GBFFile gbf = (GBFFile)responseObject;

        int totalCompleted = (int)((float)(downloadedSize + gbf.lastModified) / totalSize * 100) ;
        progressBar.setMax(100);
        progressBar.setProgress(totalCompleted);

        int completed = (int)((float)gbf.lastModified / gbf.fileSize * 100);
        progressBar2.setMax(100);
        progressBar2.setProgress(completed);

        String message = getString(R.string.total_download_content_message).replace("%1", totalCompleted + "%");
        messageText.setText(message);
    }

    /**
     * Shows the dialog layout at 85% of the display width, then reads the extras. Orientation
     * defaults to portrait, and screen 1 or 2 picks the first step. Without extras no request or
     * check is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullscreen(this);

        Bundle bundle = getIntent().getExtras();

        dialogHelper = ServerNetworkManager.getInstance(this);

        setTitle(getString(R.string.check_content_dialog_title));
        setFinishOnTouchOutside (false);
        View rootView = View.inflate(this, R.layout.download_layout, null);
        setContentView(rootView);

        // Get the size of the display
        Display display = getWindowManager().getDefaultDisplay();
        Point  size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // override the width of the layout, so it occupies 85%
        // of display
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Example: Math.round(1080 * 0.85f) gives 918 pixels on a display 1080 pixels wide.
        layoutParams.width = Math.round(width * .85f);

        if (bundle != null) {

            screenType = bundle.getInt("screen");
            setRequestedOrientation(bundle.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

            if (screenType == 1) {

                requestPolicy();
            }
            else if(screenType == 2) {

                checkContent();
            }
        }
    }

    /**
     * Screen 1: asks the server for the policy; PolicyRetryTask asks again.
     */
    public final void requestPolicy() {

        // Creates shared data and an empty CCOnlineData when they are absent, so the policy
        // request always has a model to fill.
        if (DialogHelper.galleryData == null) {
            DialogHelper.initGalleryData();
        }

        if (DialogHelper.galleryData.ccOnlineData == null) {
            DialogHelper.galleryData.ccOnlineData = new CCOnlineData();
        }

        // The response goes to PrivateGalleryCachingCallback, which is also given this activity,
        // rather than straight to this class.
        PrivateGalleryCachingCallback callback = new PrivateGalleryCachingCallback(dialogHelper, this);

        ServerApiClient client = new ServerApiClient(callback, dialogHelper.context);
        PrivateGalleryData apiObject = DialogHelper.galleryData;

        // Each %n placeholder is replaced in turn with the device MAC, app version code, local IP
        // and time offset; enabled is always sent as 1.
        String url = HttpConstants.SERVER_URL + "/services/unit/policyxml.ashx?mac=%1&appver=%2&localip=%3&timeoffset=%4&enabled=%5";
        url = url.replace("%1", DialogHelper.getDeviceMac(client.context));
        url = url.replace("%2", "" + AppUtils.getAppVersionCode(client.context));
        url = url.replace("%3", DialogHelper.getLocalIp(true));
        url = url.replace("%4", DialogHelper.getTimeOffset());
        url = url.replace("%5", "" + 1);

        DialogHelper.log(client.logTag, "in url>>>>>>>>>>>>>>>>>" + url);

        client.methodType = HttpConstants.METHOD_TYPE.GET;
        client.invocationType = HttpConstants.INVOCATION_TYPE.SERVER_POLICY;
        client.model = apiObject;
        client.sendRequest(url, false, null);
    }

    /**
     * Screen 2: checks the local files against the stored list; ContentCheckRetryTask checks again.
     */
    public final void checkContent() {

        // Check whether files need to be re-downloaded or not
        checkContentFiles();

        // checkContentFiles returns early on null data, so this line checks ccOnlineData
        // before reading it.
        System.out.println("after check files>>>>>>>>>>>>>" + (DialogHelper.galleryData.ccOnlineData != null && DialogHelper.galleryData.ccOnlineData.isDirty));
        if(DialogHelper.galleryData.ccOnlineData != null && DialogHelper.galleryData.ccOnlineData.isDirty) {

            Resources resources = DialogHelper.galleryData.ccOnlineData.resources;
            if(resources == null || resources.getResourceCount() <= 0) {

                // A dirty list with no resources has nothing to fetch yet, so
                // ContentCheckRetryTask runs the check again after one second.
                handler.postDelayed(new ContentCheckRetryTask(this), 1000);

                return;
            }

            initDownloadView();
        }
        else {

            // Files match the list, so ContentCheckFinishTask is posted after one second instead
            // of starting a download.
            handler.postDelayed(new ContentCheckFinishTask(this), 1000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // Fullscreen is applied again whenever the window regains focus, because the system
            // bars can reappear while focus is elsewhere.
            setFullscreen(this);
        }
    }
}
