/*
 * Builds the app's HTTP requests to a content server and turns the replies into changes on shared
 * model objects. Each public request method fills a URL template, records the kind of request in
 * invocationType and the object to work on in model, and starts a ServerRequestTask for the URL on
 * a thread pool. The package-private parse and download methods each take a response stream, write
 * their results into model and return an EXECUTION_STATE that separates success, a server-side
 * failure and a parse failure. Because model, invocationType, templateIds and the upload counters
 * are plain fields, one client carries one request at a time, and each new call overwrites the
 * state of the previous one. Template uploads first obtain missing template ids through insert
 * requests, then hand the files to FileUploadService and learn the outcome through the
 * TemplateUploadListener callbacks.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.jaldaro.serverutilities.R;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.METHOD_TYPE;
import kr.co.jaldaro.serverutilities.models.Accessory;
import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;
import kr.co.jaldaro.serverutilities.models.BizHours;
import kr.co.jaldaro.serverutilities.models.CCOnlineData;
import kr.co.jaldaro.serverutilities.models.CCOnlineProperty;
import kr.co.jaldaro.serverutilities.models.CCOnlineRegData;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.serverutilities.models.DateTime;
import kr.co.jaldaro.serverutilities.models.GBFFile;
import kr.co.jaldaro.serverutilities.models.GalleryData;
import kr.co.jaldaro.serverutilities.models.Movie;
import kr.co.jaldaro.serverutilities.models.PackageData;
import kr.co.jaldaro.serverutilities.models.Playlist;
import kr.co.jaldaro.serverutilities.models.Policy;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;
import kr.co.jaldaro.serverutilities.models.Resource;
import kr.co.jaldaro.serverutilities.models.Resources;
import kr.co.jaldaro.serverutilities.models.Schedule;
import kr.co.jaldaro.serverutilities.models.Server;
import kr.co.jaldaro.serverutilities.models.Servers;
import kr.co.jaldaro.serverutilities.models.Service;
import kr.co.jaldaro.serverutilities.models.Template;
import kr.co.jaldaro.serverutilities.models.UploadData;
import kr.co.jaldaro.serverutilities.models.UploadFile;
import kr.co.jaldaro.serverutilities.service.FileUploadService;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * batchUpload stores this instance as ActivityHelper's uploadListener, and that is how
 * onFileUploaded, onAllUploaded, onUploadFailed and onUploadError below are reached for the
 * current batch.
 */
public class ServerApiClient implements TemplateUploadListener
{
    public final String logTag = getClass().getSimpleName();

    public int retryIndex;
    /**
     * Holds the user id given to login until parseLoginResponse copies it into the model and sets
     * it back to null.
     */
    private String userName;
    public Context context;
    /**
     * Set by every request method before it sends, and passed back to the listener in onComplete
     * so the caller can tell which request finished.
     */
    public HttpConstants.INVOCATION_TYPE invocationType;
    public HttpConstants.METHOD_TYPE methodType;
    /**
     * Target folder for gallery downloads. When it is null, downloadGbf and downloadGbfFile both
     * set it to the download path under external storage, and the value then stays for every later
     * call on this client.
     */
    public String downloadDir;
    /**
     * Number of files in the current upload batch that still lack a template id. uploadFiles
     * starts it at the batch size and subtracts one for each id it already knows, and
     * parseInsertResponse subtracts one for each id the server creates; uploadFiles starts
     * batchUpload only when it is zero or below.
     */
    int pendingCount;
    /**
     * Input and output of the current request: request methods store the object to fill, and parse
     * methods cast it and write into it. Its type depends on the request: PrivateGalleryData for
     * account, policy and template calls, AccessoryFile or GBFFile for downloads, GalleryData for
     * the gallery XML, and a Boolean once parseExistResponse has succeeded.
     */
    public Object model;
    /**
     * Files of the current upload batch, aligned by index with templateIds; set back to null when
     * the batch succeeds or fails.
     */
    ArrayList<UploadFile> uploadFiles;
    /**
     * Files whose names had no template id, queued for insertTemplate; uploadFiles takes them from
     * the front, in the same order as their -1 slots in templateIds.
     */
    ArrayList<UploadFile> pendingFiles;

    RequestCallback listener;
    /**
     * Read by both download methods once before the output file is opened and again after every
     * chunk; when it is found set mid-stream, the partial file is deleted and RESPONSE_CANCELLED
     * is returned.
     */
    boolean cancelled;
    /**
     * Gallery file prepared by downloadGbf; downloadGbfFile reads its url and width to name the
     * local file and writes the byte count, saved path and result code back into it.
     */
    GBFFile currentGbfFile;
    /**
     * A Handler made with no arguments is bound to the Looper of the thread that created it, so
     * the progress runnables posted from the download loops run on the thread that built this
     * client, not on the download thread.
     */
    Handler handler;
    /**
     * Accessory file prepared by downloadAccessory; downloadAccessoryFile writes the body to its
     * localPath and updates its downloadedLength and downloadStatus.
     */
    public Accessory.AccessoryFile currentAccessoryFile;
    int requestCode;
    /**
     * Latest task started by executeRequest; cancelRequest forwards to it, and each new request
     * replaces it.
     */
    private ServerRequestTask currentTask;
    private final int bufferSize = 1024 * 16;
    /**
     * One entry per file in uploadFiles, at the same index, holding the file's server template id
     * or -1 while its insert request is outstanding. parseTemplateList also assigns this field,
     * replacing it with the ids of templates marked old.
     */
    ArrayList<Integer> templateIds;
    public ArrayList<Integer> selectedIds;

    {
        // Runs before the constructor body, so uploadFiles and parseInsertResponse can add to the
        // list without a null check.
        templateIds = new ArrayList<Integer>();
    }


    /**
     * Must be called on a thread that has a Looper, because the Handler created here binds to it;
     * callBack receives every progress and completion report of this client.
     */
    public ServerApiClient (RequestCallback callBack, Context context)
    {
        listener = callBack;
        this.context = context;
        handler = new Handler();
    }

    /**
     * Returns file unchanged when its canonical path lies under base, and throws IOException
     * otherwise. Both paths are made canonical first, so .. segments and symbolic links are
     * resolved before the test. A separator is added to base before the prefix check: with base
     * /data/acc, the file /data/acc/x.zip passes while /data/accX/x.zip fails, although a plain
     * startsWith would accept both.
     */
    private static File fileInside(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();

        if (!filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
        {
            throw new IOException("Path is not inside " + basePath + ": " + file.getPath());
        }

        return file;
    }

    /**
     * Maps an accessory type to the folder its media is stored in: 1 font, 2 sticker, 3
     * ani_sticker, 4 bg, 5 shape; every other type shares the default folder.
     */
    private static String getTypeFolder(int type)
    {
        switch (type)
        {
            case 1:
                return "font";
            case 3:
                return "ani_sticker";

            case 2:
                return "sticker";

            case 4:
                return "bg";

            case 5:
                return "shape";

            default:
                return "default";
        }
    }

    /**
     * Starts a fresh ServerRequestTask for the URL and keeps it in currentTask. From Honeycomb on,
     * AsyncTask.execute runs all tasks of the process one after another on a serial executor, so
     * the thread pool executor is chosen there to let a request run alongside others; before
     * Honeycomb, plain execute already used a pool.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void executeRequest (String URL, boolean isPost, List<NameValuePair> params, String method)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            currentTask = new ServerRequestTask(this, isPost, URL, method);
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
        }
        else
        {
            currentTask = new ServerRequestTask(this, isPost, URL, method);
            currentTask.execute((Void)null);
        }
    }


    /**
     * Reads the whole body into memory, decodes it with the platform default charset and parses it
     * as a JSON object. An errcode of 0 gives RESPONSE_SUCCESS and any other value
     * RESPONSE_FAILURE, while a read error, a body that is not JSON or a missing errcode leaves
     * GENERAL_FAILURE. It reads no model and no field, so it needs no instance.
     */
    static EXECUTION_STATE parseResultCode (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            // Copies the stream in 16 KB chunks until read returns -1 at the end; the whole body
            // is held in memory, and the other JSON parsers below read their bodies the same way.
            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            //no need to parse error code as 0 is success and anything else is a failure
            state = errorCode == 0 ? EXECUTION_STATE.RESPONSE_SUCCESS : EXECUTION_STATE.RESPONSE_FAILURE;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Reads the body like parseResultCode but maps the outcomes differently: errcode 0 gives
     * RESPONSE_SUCCESS, a nonzero errcode keeps GENERAL_FAILURE, and a read or JSON error gives
     * PARSER_FAILURE. The raw response is printed to standard output, and no model is touched.
     */
    EXECUTION_STATE parseDeleteUnit (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            System.out.println("parseDeleteUnit>>>>>>>>>" +responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            //no need to parse error code as 0 is success and anything else is a failure
            state = errorCode == 0 ? EXECUTION_STATE.RESPONSE_SUCCESS : state;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Called once the whole batch is uploaded. The first template id becomes
     * lastTemplateIdUploaded, which updateTemplate later sends, and a copy of the list goes to
     * lastUploadedTemplateIds because templateIds is cleared right after. templateIds must hold at
     * least one id, since get(0) is read, and model must be a PrivateGalleryData. The counters are
     * reset before the listener hears of success, so the listener can start another batch from
     * onComplete.
     */
    @Override
    public void onAllUploaded()
    {
        PrivateGalleryData data = (PrivateGalleryData) this.model;
        data.lastTemplateIdUploaded = templateIds.get(0);

        data.lastUploadedTemplateIds = new ArrayList<Integer>(templateIds);

        pendingCount = 0;
        templateIds.clear();

        this.uploadFiles = null;

        listener.onComplete (this.model, invocationType, EXECUTION_STATE.RESPONSE_SUCCESS, this);
    }

    /**
     * Records which template id an uploaded file belongs to, keyed by the file's name without
     * folder or extension. index is read as one-based: index 1 maps to templateIds[0], and zero or
     * a negative index is ignored. For /x/y/card.gbf at index 2 with templateIds [5, 8] the entry
     * is card -> 8. The path must have a dot after its last slash, or substring throws before the
     * try is reached.
     */
    @Override
    public void onFileUploaded (String filePath, int index)
    {
        if (index <= 0) return;

        PrivateGalleryData data = (PrivateGalleryData) this.model;
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.'));
        int templateId = templateIds.get (index - 1);

        // The map is created on the first upload, so a model that has never uploaded can still
        // receive entries.
        if (data.uploadedTemplates == null)
        {
            data.uploadedTemplates = new HashMap<String, Integer>();
        }

        // Any exception from the put is swallowed, so the callback always returns normally and
        // later files still get their entries.
        try
        {
            data.uploadedTemplates.put(fileName.trim(), templateId);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Logs in with the password and user id URL-encoded into the query, keeping the user id in
     * userName so parseLoginResponse can copy it into the model. A null data is replaced by a
     * fresh PrivateGalleryData, so a first login needs no model from the caller.
     */
    public final void login (String userID, String password, PrivateGalleryData data)
    {
        // the encoded values go in last, so that their escapes are not taken for the other fields
        String url = (HttpConstants.SERVER_URL + "/services/prj/Login.ashx?userid=%1&pword=%2&projectname=%3")
                .replace("%3", HttpConstants.APP_NAME).replace("%2", Uri.encode(password)).replaceFirst("%1", Uri.encode(userID));
        this.userName = userID;

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.LOGIN;

        if (data == null)
        {
            data = new PrivateGalleryData();
        }

        // the request's task stores the session cookie in the model, which must be set before it runs
        this.model = data;

        sendRequest(url, false, null);
    }

    public void sendRequest (String URL, boolean isPost, String methodName)
    {
        executeRequest (URL, isPost, null, null);
    }

    /**
     * Asks the server to place media on units. Users of type 2, the branch users, use the
     * cco_inputtobranchcontent key and all others cco_inputcontent; data.policy.service must be
     * loaded, since its commandPath fills %c.
     */
    public final void inputContent (ArrayList<Integer> mediaIds, ArrayList<Integer> unitIds, PrivateGalleryData data)
    {
        String urlFormat = HttpConstants.SERVER_URL + "/" + (data.userType == 2 ? "%c?key=cco_inputtobranchcontent&mediaids=%1&unitids=%2"
                : "%c?key=cco_inputcontent&mediaids=%1&unitids=%2");
        StringBuffer mediaBuffer = new StringBuffer();

        // Media ids go out with a t prefix and unit ids as plain numbers, both comma separated:
        // media [3, 7] and units [10, 11] give mediaids=t3,t7 and unitids=10,11.
        for (int mediaId : mediaIds)
        {
            mediaBuffer.append("t" + mediaId + ",");
        }

        // Removes the trailing comma; both id lists must be non-empty, because deleteCharAt(-1) on
        // an empty buffer throws StringIndexOutOfBoundsException.
        mediaBuffer.deleteCharAt(mediaBuffer.length() - 1);

        StringBuffer unitBuffer = new StringBuffer();

        for (int unitId : unitIds)
        {
            unitBuffer.append(unitId + ",");
        }

        unitBuffer.deleteCharAt(unitBuffer.length() - 1);

        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%1", mediaBuffer.toString()).replace("%2",unitBuffer.toString());
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.CC_ONLINE_SCHEDULE_TEMPLATES;

        this.model = data;
        sendRequest (URL, false, null);

    }



    /**
     * Sends media to storage with the cco_mediatostorage key, using the same t-prefixed,
     * comma-separated id list as inputContent; mediaIds must be non-empty for the same
     * deleteCharAt reason.
     */
    public final void sendToStorage (ArrayList<Integer> mediaIds, PrivateGalleryData data)
    {
        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cco_mediatostorage&mediaids=%1";
        StringBuffer mediaBuffer = new StringBuffer();

        for (int mediaId : mediaIds)
        {
            mediaBuffer.append("t" + mediaId + ",");
        }

        mediaBuffer.deleteCharAt(mediaBuffer.length() - 1);

        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%1", mediaBuffer.toString());
        methodType = METHOD_TYPE.GET;

        invocationType = INVOCATION_TYPE.CC_ONLINE_SEND_TO_STORAGE;

        this.model = data;
        sendRequest (URL, false, null);

    }

    /**
     * Answers from disk when the local file exists and downloadedLength has reached totalLength:
     * the listener gets one progress report, downloadStatus becomes 2, and onComplete reports
     * RESPONSE_ALREADY_DOWNLOADED without any request. Otherwise downloadStatus becomes 4 and the
     * file's url is requested. model and currentAccessoryFile both point at the file, because
     * downloadAccessoryFile works on currentAccessoryFile.
     */
    public final void downloadAccessory (AccessoryFile accessoryFile, boolean forceDownload)
    {
        String url = accessoryFile.url;

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.ACCESSORY_FILE;
        this.model = accessoryFile;
        currentAccessoryFile = accessoryFile;

        if (new File(accessoryFile.localPath).exists() && accessoryFile.downloadedLength >= accessoryFile.totalLength)
        {
            listener.onProgress(accessoryFile);

            accessoryFile.downloadStatus = 2;
            listener.onComplete (accessoryFile, invocationType, EXECUTION_STATE.RESPONSE_ALREADY_DOWNLOADED, this);
        }
        else
        {
            accessoryFile.downloadStatus = 4;
            sendRequest(url, false, null);
        }
    }


    /**
     * Prepares a gallery file download, and reports completion straight away when a complete copy
     * is already in downloadDir.
     */
    public final void downloadGbf (GBFFile gbfFile)
    {
        String url = gbfFile.url;

        // relative .gbf paths are rebuilt from the file name
        if (!url.startsWith("http") && url.lastIndexOf(".gbf") != -1)
        {
            // For url templates/cat/old.gbf with gbfFileName new, everything after the last slash
            // is replaced, giving templates/cat/new, and .gbf is added back because the new name
            // lacks it; absolute http and https URLs are used unchanged.
            url = url.substring(0, url.lastIndexOf('/')) + "/" + gbfFile.gbfFileName;

            if (url.lastIndexOf(".gbf") == -1)
            {
                url = url + ".gbf";
            }
        }

        if (downloadDir == null)
        {
            downloadDir = Environment.getExternalStorageDirectory().getPath() + "/" + DialogHelper.downloadPath;
        }

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.GALLERY_FILE;
        currentGbfFile = gbfFile;

        File folder = new File(downloadDir);
        // mkdirs leaves an existing folder as it is, so repeated downloads into the same folder do
        // not fail here.
        folder.mkdirs();

        // The local name is derived from the stored url, not the rebuilt request url: with width 3
        // and a url ending in .png it is template_file_3.png; with width 0 it is the url's last
        // segment, kept with its leading slash, which File joins under the folder.
        String extension = gbfFile.url.substring(gbfFile.url.lastIndexOf('.'));
        String fileName = gbfFile.width > 0 ? "template_file_" + gbfFile.width + extension : currentGbfFile.url.substring(currentGbfFile.url.lastIndexOf('/'));

        File file = new File (folder.getPath(), fileName);

        this.model = gbfFile;

        // lastModified holds the number of bytes downloadGbfFile wrote, so the copy on disk counts
        // as complete once that number reaches fileSize; a file with a smaller count is downloaded
        // again.
        if (file.exists() && gbfFile.lastModified >= gbfFile.fileSize)
        {
            gbfFile.dirName = file.getPath();

            listener.onProgress(gbfFile);

            // height is set to 2 when the url ends in the image extension in use, .png with usePng
            // and .jpg without, and to 4 otherwise; downloadGbfFile applies the same rule after a
            // real download.
            currentGbfFile.height = DialogHelper.usePng ? (gbfFile.url.endsWith(".png") ? 2 : 4) : (currentGbfFile.url.endsWith(".jpg") ? 2 : 4);

            // Errors while handling the cached file are ignored, so the listener is still told the
            // file is ready.
            try
            {
                DialogHelper.handleDownloadedFile(file);
            }
            catch (Exception e)
            {

            }

            listener.onComplete (gbfFile, invocationType, EXECUTION_STATE.RESPONSE_ALREADY_DOWNLOADED, this);
        }
        else
        {
            sendRequest(url, false, null);
        }
    }


    /**
     * Turns every file of the batch into two UploadData entries that share one upload URL, built
     * from the policy's fileServer and uploadPath, the user's UID and that file's template id as
     * userParam. uploadFiles and templateIds must be aligned by index and of at least equal
     * length, since templateIds.get(index) is read for each file. The list then goes to
     * FileUploadService through ActivityHelper, and the upload broadcasts are routed to a new
     * UploadReceiver.
     */
    void batchUpload (PrivateGalleryData data)
    {
        ArrayList<UploadData> uploadDatas = new ArrayList<UploadData>();

        for (int index = 0; index < uploadFiles.size(); index ++)
        {
            String fullPath = uploadFiles.get(index).uri.getPath();
            String uploadUrl = "https://%f%u?completeUploadClass=adc.dsms.db.acCcTemplateCompleteUpload,adc.dsms.db&uid=%1&userParam=%2"
                    .replace("%f", data.policy.service.fileServer).replace("%u", data.policy.service.uploadPath)
                    .replace("%1", "" + data.UID).replace("%2", "" + String.valueOf(templateIds.get(index)));

            // each template is uploaded as its preview image and its .gbf file
            String pathWithoutExtension = fullPath.substring(0, fullPath.lastIndexOf('.'));
            // For /a/b/card.gbf the two entries are /a/b/card.png with usePng, or /a/b/card.jpg
            // without it, and /a/b/card.gbf.
            String location1 = pathWithoutExtension + (DialogHelper.usePng ? ".png" : ".jpg");
            String location2 = pathWithoutExtension + ".gbf";

            UploadData uploadData = new UploadData();
            uploadData.localPath = location1;
            uploadData.url = uploadUrl;

            uploadDatas.add(uploadData);

            uploadData = new UploadData();
            uploadData.localPath = location2;
            uploadData.url = uploadUrl;

            uploadDatas.add(uploadData);
        }

        this.model = data;
        invocationType = INVOCATION_TYPE.UPLOAD_FILE;

        // The shared ActivityHelper keeps the listener, this client and the list, so upload events
        // can reach them after this method has returned.
        ActivityHelper activityHelper = ActivityHelper.getInstance(context);
        activityHelper.requestCallback = this.listener;
        activityHelper.uploadListener = this;
        activityHelper.uploadList = uploadDatas;

        System.out.println("in batch upload start>>>>>>>>>>>>>>>>>>>>>>>>>");

        activityHelper.uploadIntent = new Intent(activityHelper.context, FileUploadService.class);
        // The list travels to the service as an Intent extra under file_list.
        activityHelper.uploadIntent.putExtra("file_list", activityHelper.uploadList);
        activityHelper.context.startService(activityHelper.uploadIntent);

        // The six actions cover the start and end of the batch, the start and end of each file,
        // progress and errors.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jaldaro.file.batch.upload.start");
        filter.addAction("jaldaro.file.batch.upload.end");
        filter.addAction("jaldaro.file.upload.start");
        filter.addAction("jaldaro.file.upload.end");
        filter.addAction("jaldaro.file.upload.progress");
        filter.addAction("jaldaro.file.upload.error");

        // drop the receiver of an earlier upload before registering a new one
        if (activityHelper.uploadReceiver != null)
        {
            activityHelper.unregisterReceiver();
        }

        // The new receiver is stored in uploadReceiver in the same statement that registers it, so
        // the next batch can unregister it first.
        LocalBroadcastManager.getInstance(activityHelper.context).registerReceiver(activityHelper.uploadReceiver = new UploadReceiver(activityHelper), filter);
    }


    /**
     * Sends cct_delete for one template of the logged-in user; data.policy.service and data.UID
     * must already be filled by the policy and login replies.
     */
    public void deleteTemplate (PrivateGalleryData data, int templateId)
    {
        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cct_delete&templateid=%1&uid=%2";
        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%1", "" + templateId).replace("%2", "" + data.UID);

        this.model = data;
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.DELETE_TEMPLATE;

        sendRequest(URL, false, null);
    }


    /**
     * Updates the title, layout and aspect ratio of the template whose id is in
     * lastTemplateIdUploaded, which onAllUploaded sets to the batch's first id.
     * parseUpdateResponse resets that id to -1, so a second update without a new upload sends
     * templateid=-1.
     */
    public final void updateTemplate (PrivateGalleryData data, String title, int aspectRatio, int layout)
    {
        title = Uri.encode(title);

        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cct_update&title=%1&templateid=%2&layout=%3&aspectratio=%4";
        // the encoded title goes in last, so that its escapes (%20 ...) are not taken for the other fields
        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%2", "" + data.lastTemplateIdUploaded)
                .replace("%3", "" + layout).replace("%4", "" + aspectRatio).replace("%1", title);

        this.model = data;
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.UPDATE_TEMPLATE;

        sendRequest(URL, true, null);
    }




    /**
     * Registers the device with the user's domain, using UID and domainId from the login reply.
     * Null arguments become empty strings, so the URL never carries the text null. macId fills
     * regid and is URL-encoded, while deviceKey fills mac unencoded.
     */
    public final void registerDevice (PrivateGalleryData data, String macId, String deviceKey)
    {
        DialogHelper.log(logTag, "in register device>>>>>>>>>>>>>>>>>>>" + data.policy + ":deviceId:" + macId + ":mac:" + deviceKey);

        macId = macId == null ? "" : macId;
        deviceKey = deviceKey == null ? "" : deviceKey;

        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cc_registerregid&uid=%1&domainid=%2&mac=%3&regid=%4&deviceplatform=android&projectname=%5";
        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%1", "" + data.UID).replace("%2", "" + data.domainId)
                .replace("%3", deviceKey).replace("%4", Uri.encode(macId)).replace("%5", HttpConstants.APP_NAME);

        DialogHelper.log(logTag, "in register device after url make>>>>>>>>>>>>>>>>>>>" + URL);

        this.model = data;
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.DEVICE_REGISTRATION;

        sendRequest(URL, true, null);
    }


    /**
     * Starts uploading a batch. Each file's displayName is its last path segment without
     * extension, and data.getTemplateIdByName looks up an id by the full segment. Known ids go
     * straight into templateIds; unknown ones get a -1 slot and join pendingFiles. Three files
     * where only the second is unknown give templateIds [5, -1, 9] and pendingCount 1, so
     * insertTemplate is sent for the second file. An empty list returns before any field changes.
     */
    public final void uploadFiles (PrivateGalleryData data, ArrayList<UploadFile> uploadFiles)
    {
        if (uploadFiles.isEmpty())
        {
            return;
        }

        this.uploadFiles = uploadFiles;
        pendingCount = uploadFiles.size();

        for (int index = 0; index < uploadFiles.size(); index ++)
        {
            UploadFile uploadFile = uploadFiles.get(index);
            Uri uri = uploadFile.uri;

            String tempName = uri.getLastPathSegment();
            int lastDotIndex = tempName.lastIndexOf('.');

            // A name without a dot is kept whole; card.v2.gbf becomes card.v2, as only the last
            // dot counts.
            if (lastDotIndex != -1)
            {
                tempName = tempName.substring(0, lastDotIndex);
            }

            uploadFile.displayName = tempName;
            int templateId = data.getTemplateIdByName(uri.getLastPathSegment());

            DialogHelper.log("HttpUtils", "in uploadFiles check templated id>>>>>>>>>>>>>>>>>>>" + templateId);

            // files without a template id on the server need one inserted first
            if (templateId == -1)
            {
                if (pendingFiles == null)
                {
                    pendingFiles = new ArrayList<>();
                }

                pendingFiles.add (uploadFile);

                // keeps this file's slot until its inserted template id arrives
                templateIds.add (-1);
            }
            else
            {
                // The known template id is stored in the file's progress field.
                uploadFile.progress = templateId;

                templateIds.add (templateId);

                pendingCount --;
            }
        }

        // When every id was already known the upload starts at once; otherwise only the front
        // pending file is inserted here and the rest stay queued in pendingFiles.
        if (pendingCount <= 0)
        {
            this.model = data;
            batchUpload((PrivateGalleryData) this.model);
        }
        else if (pendingFiles != null && !pendingFiles.isEmpty())
        {
            insertTemplate (data, pendingFiles.remove (0));
        }
    }

    /**
     * Asks the server to create a template for a file that has none. The title is the file's
     * URL-encoded displayName, layout is filled from the file's retryCount and aspectratio from
     * its uploadId. parseInsertResponse puts the returned id into the first -1 slot of
     * templateIds.
     */
    void insertTemplate (PrivateGalleryData data, UploadFile file)
    {
        String title = file.displayName;
        String format = file.retryCount + "";
        String ratio = file.uploadId + "";
        title = Uri.encode(title);

        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cct_insert&title=%1&layout=%2&aspectratio=%3";
        // the encoded title goes in last, so that its escapes (%20 ...) are not taken for the other fields
        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%2", format).replace("%3", ratio).replace("%1", title.trim());

        DialogHelper.log(logTag, "in insert template>>>>>>>>>>>>>>>" + URL + ":temp:" + title);

        this.model = data;
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.INSERT_TEMPLATE;

        sendRequest(URL, false, null);
    }


    /**
     * Rebuilds galleryData.accessoryList from the server's list while keeping the AccessoryFile
     * objects of accessories already known by id, so their other fields survive a refresh. Old
     * accessories are indexed by id first; each one that reappears is removed from that index, and
     * what remains is evicted from the image memory cache. errcode is stored in retryCount
     * whatever its value.
     */
    EXECUTION_STATE parseAccessoryList (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);
            int errorCode = rootJsonObject.getInt("errcode");
            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;
            galleryData.retryCount = errorCode;
            Map<Integer, Accessory> accessoryMap = new HashMap<Integer, Accessory>();

            if (galleryData.accessoryList != null)
            {
                for (Accessory accessory : galleryData.accessoryList)
                {
                    accessoryMap.put(accessory.id, accessory);
                }

                // The old list is emptied before errcode is checked, so a nonzero errcode leaves
                // the model with an empty list.
                galleryData.accessoryList.clear();
            }

            if (errorCode == 0)
            {
                galleryData.accessoryList = new ArrayList<Accessory>();

                JSONArray accessories = rootJsonObject.getJSONArray("accessories");

                for (int index = 0; index < accessories.length(); index ++)
                {
                    JSONObject jsonObject = accessories.getJSONObject(index);
                    Accessory accessory = new Accessory();

                    accessory.id = jsonObject.getInt("id");
                    accessory.domainId = jsonObject.getInt("DomainID");
                    accessory.owner = jsonObject.getInt("Owner");
                    accessory.type = jsonObject.getInt("AccessoryType");
                    accessory.title = jsonObject.getString("Title");
                    accessory.description = jsonObject.getString("Description");

                    // A known id reuses its four AccessoryFile objects and only refreshes their
                    // url and localPath.
                    Accessory obtainedAccessory = accessoryMap.get(accessory.id);

                    if (obtainedAccessory != null)
                    {
                        accessory.packageMedia = obtainedAccessory.packageMedia;
                        accessory.iconMedia = obtainedAccessory.iconMedia;
                        accessory.selectionMedia = obtainedAccessory.selectionMedia;
                        accessory.previewMedia = obtainedAccessory.previewMedia;

                        String fileName = jsonObject.getString("PakageMedia");
                        File rootDir = Environment.getExternalStorageDirectory();
                        File dir = new File(rootDir.getPath() + "/" + DialogHelper.accessoriesPath + "/");

                        String subFolder = getTypeFolder(accessory.type);
                        String fileTitle = accessory.title.replace(" ", "_");

                        accessory.packageMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.packageMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/" + fileName;

                        fileName = jsonObject.getString("IconMedia");

                        accessory.iconMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.iconMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/" + fileName;

                        fileName = jsonObject.getString("PreviewMedia");

                        accessory.previewMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.previewMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/" + fileName;

                        fileName = jsonObject.getString("SelectionMedia");

                        accessory.selectionMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.selectionMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/preview/" + fileName;

                        // Removing the matched id keeps it out of the cache eviction below.
                        accessoryMap.remove(obtainedAccessory.id);
                    }
                    else
                    {
                        // A new id gets fresh AccessoryFile objects with the same URL and path
                        // layout as a known one.
                        File rootDir = Environment.getExternalStorageDirectory();
                        File dir = new File(rootDir.getPath() + "/" + DialogHelper.accessoriesPath + "/");

                        String subFolder = getTypeFolder(accessory.type);
                        String fileTitle = accessory.title.replace(" ", "_");

                        String fileName = jsonObject.getString("PakageMedia");
                        accessory.packageMedia = new AccessoryFile();

                        accessory.packageMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.packageMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/" + fileName;

                        fileName = jsonObject.getString("IconMedia");
                        accessory.iconMedia = new AccessoryFile();

                        accessory.iconMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.iconMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/" + fileName;

                        fileName = jsonObject.getString("PreviewMedia");
                        accessory.previewMedia = new AccessoryFile();

                        accessory.previewMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.previewMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/" + fileName;

                        fileName = jsonObject.getString("SelectionMedia");
                        accessory.selectionMedia = new AccessoryFile();

                        accessory.selectionMedia.url = "https://" + galleryData.policy.service.fileServer + galleryData.policy.service.mediaPath + "/" + fileName;
                        accessory.selectionMedia.localPath = dir.getPath() + "/" + subFolder + "/" + fileTitle + "/preview/" + fileName;
                    }

                    // The list was already created when errcode was 0, so this check only matters
                    // if that creation is skipped.
                    if (galleryData.accessoryList == null)
                    {
                        galleryData.accessoryList = new ArrayList<Accessory>();
                    }

                    galleryData.accessoryList.add(accessory);
                }

                // accessories no longer listed by the server leave the image cache
                for (Accessory accessory : accessoryMap.values())
                {
                    MemoryCacheUtils.removeFromCache(accessory.iconMedia.url, AppUtils2.imageLoader.getMemoryCache());
                    MemoryCacheUtils.removeFromCache(accessory.previewMedia.url, AppUtils2.imageLoader.getMemoryCache());
                }

                // Success is set only after every entry has parsed; one bad entry makes the whole
                // reply a PARSER_FAILURE, with the list holding the entries parsed before it.
                state = EXECUTION_STATE.RESPONSE_SUCCESS;
                this.model = galleryData;

            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    @Override
    public void onUploadFailed()
    {
        pendingCount = 0;
        templateIds.clear();

        this.uploadFiles = null;

        listener.onComplete (this.model, invocationType, EXECUTION_STATE.RESPONSE_FAILURE, this);
    }

    @Override
    public void onUploadError()
    {
        listener.onRequestStart(INVOCATION_TYPE.UPLOAD_FILE, -1);
    }

    public final void fetchTemplates (PrivateGalleryData data)
    {
        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cct_getlist";
        String URL = urlFormat.replace("%c", data.policy.service.commandPath);

        DialogHelper.log(logTag, "in get template>>>>>>>>>>>>>>>" + URL);

        this.model = data;
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.GET_TEMPLATE;

        sendRequest(URL, true, null);
    }

    public final void fetchAccessories (PrivateGalleryData data)
    {
        if (data.policy == null || data.policy.service == null)
        {
            return;
        }
        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=ccmp_accessorylist&countrycode=%1&projectname=%2";
        String URL = urlFormat.replace("%c", data.policy.service.commandPath).replace("%1", AppUtils2.getCountry2()).replace("%2", HttpConstants.APP_NAME);

        System.out.println("in fetch acccessories>>>>>>>>>>>>>>>>" + URL + "<<<<<<<<<<<");

        this.model = data;
        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.ACCESSORY;

        sendRequest (URL, false, null);
    }

    /**
     * Writes the response body to currentAccessoryFile.localPath, counting bytes into
     * downloadedLength and posting an AccessoryProgressRunnable to the handler after each chunk.
     * The target must resolve inside the accessories folder, or fileInside throws and the download
     * fails before anything is written. On success downloadStatus becomes 2; on any exception it
     * becomes 1 and a partial file is removed.
     */
    EXECUTION_STATE downloadAccessoryFile (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        File outputFile = null;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            int len;
            currentAccessoryFile.downloadedLength = 0;

            File accessoryRoot = new File(Environment.getExternalStorageDirectory().getPath() + "/" + DialogHelper.accessoriesPath + "/");
            File targetFile = fileInside(accessoryRoot, new File(currentAccessoryFile.localPath));

            // Creates the parent folder, taken as everything before the last slash of localPath.
            new File(currentAccessoryFile.localPath.substring(0, currentAccessoryFile.localPath.lastIndexOf('/'))).mkdirs();
            outputFile = targetFile;

            // An older copy is removed first, so a failed or cancelled download never leaves stale
            // bytes under the same name.
            if (outputFile.exists())
            {
                outputFile.delete();
            }

            if (!cancelled)
            {
                FileOutputStream out = new FileOutputStream(outputFile);
                currentAccessoryFile.downloadedLength = 0;

                while ((len = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, len);
                    currentAccessoryFile.downloadedLength += len;

                    // A runnable is posted after every chunk of up to 16 KB, so progress reports
                    // arrive on the handler's thread while the download continues.
                    handler.post(new AccessoryProgressRunnable(this));

                    if (cancelled)
                    {
                        out.close();

                        if (outputFile.exists())
                        {
                            outputFile.delete();
                        }

                        // The early return skips the status update below, so a cancelled file
                        // keeps downloadStatus 4 from downloadAccessory.
                        return EXECUTION_STATE.RESPONSE_CANCELLED;
                    }
                }

                out.close();
            }

            state = EXECUTION_STATE.RESPONSE_SUCCESS;

            // Failures of the handling after download are ignored; the download still counts as a
            // success.
            try
            {
                DialogHelper.handleDownloadedFile(outputFile);
            }
            catch (Exception e)
            {

            }

            currentAccessoryFile.downloadStatus = 2;
            this.model = currentAccessoryFile;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            if (currentAccessoryFile != null)
            {
                currentAccessoryFile.downloadStatus = 1;
            }

            // outputFile stays null when fileInside throws, so nothing outside the accessories
            // folder is deleted here.
            if (outputFile != null && outputFile.exists())
            {
                outputFile.delete();
            }

            state = EXECUTION_STATE.RESPONSE_FAILURE;
        }

        return state;
    }




    /**
     * Writes a gallery file to the same local name downloadGbf checked, inside downloadDir, with
     * lastModified counting written bytes and a GalleryProgressRunnable posted per chunk. After a
     * .gbf download the sibling image with the same base name is handled too, if it is already on
     * disk. On success dirName receives the saved path, fileDownloaded is set and height ends as 2
     * or 4; on failure height ends as 1 or 3 and a partial file is removed.
     */
    EXECUTION_STATE downloadGbfFile (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        File outputFile = null;

        try
        {
            byte[] buffer = new byte[1024 * 16];
            int len;

            File rootDir = Environment.getExternalStorageDirectory();
            // The count restarts at 0 before any byte is written, so an interrupted earlier
            // attempt cannot make the file look complete to downloadGbf.
            currentGbfFile.lastModified = 0;

            if (downloadDir == null)
            {
                downloadDir = rootDir.getPath() + "/" + DialogHelper.downloadPath;
            }

            File folder = new File(downloadDir);
            folder.mkdirs();

            String extension = currentGbfFile.url.substring(currentGbfFile.url.lastIndexOf('.'));
            // Uses the same naming as downloadGbf, so a later downloadGbf call finds this file as
            // its cached copy.
            String fileName = currentGbfFile.width > 0 ? "template_file_" + currentGbfFile.width + extension : currentGbfFile.url.substring(currentGbfFile.url.lastIndexOf('/'));

            // Confines the file to downloadDir; a url segment that would resolve outside it makes
            // fileInside throw and the download fail.
            outputFile = fileInside(folder, new File (folder.getPath(), fileName));

            if (outputFile.exists())
            {
                outputFile.delete();
            }

            if (!cancelled)
            {
                FileOutputStream out = new FileOutputStream(outputFile);
                currentGbfFile.lastModified = 0;

                while ((len = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, len);
                    currentGbfFile.lastModified += len;

                    handler.post(new GalleryProgressRunnable(this));


                    if (cancelled)
                    {
                        out.close();

                        if (outputFile.exists())
                        {
                            outputFile.delete();
                        }

                        return EXECUTION_STATE.RESPONSE_CANCELLED;
                    }
                }

                out.close();
            }

            state = EXECUTION_STATE.RESPONSE_SUCCESS;

            try
            {
                DialogHelper.handleDownloadedFile(outputFile);

                // For card.gbf saved as /dl/card.gbf, the sibling checked is /dl/card.png with
                // usePng, else /dl/card.jpg.
                if (currentGbfFile != null && currentGbfFile.url != null && currentGbfFile.url.endsWith(".gbf"))
                {
                    String localPath = outputFile.getPath();
                    String pathWithoutExtension = localPath.substring(0, localPath.lastIndexOf('.'));
                    String location = pathWithoutExtension + (DialogHelper.usePng ? ".png" : ".jpg");
                    File file = new File(location);

                    if (file.exists())
                    {
                        DialogHelper.handleDownloadedFile(file);
                    }
                }
            }
            catch (Exception ignored)
            {

            }

            currentGbfFile.dirName = outputFile.getPath();
            this.model = currentGbfFile;
            DialogHelper.fileDownloaded = true;

            if (currentGbfFile != null)
            {
                // Same extension test as in downloadGbf: 2 when the url ends in the image
                // extension in use, 4 otherwise.
                currentGbfFile.height = DialogHelper.usePng ? (currentGbfFile.url.endsWith(".png") ? 2 : 4) : (currentGbfFile.url.endsWith(".jpg") ? 2 : 4);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            if (currentGbfFile != null)
            {
                // On failure the same test gives 1 for the image extension in use and 3 otherwise.
                currentGbfFile.height = DialogHelper.usePng ? (currentGbfFile.url.endsWith(".png") ? 1 : 3) : (currentGbfFile.url.endsWith(".jpg") ? 1 : 3);
            }

            if (outputFile != null && outputFile.exists())
            {
                outputFile.delete();
            }

            state = EXECUTION_STATE.RESPONSE_FAILURE;
        }

        return state;
    }


    /**
     * Requests the public gallery XML at the policy's publicTemplatePath, or at the built-in path
     * when that is null or empty. model becomes a fresh GalleryData, which parseGalleryXml
     * replaces with the parsed data.
     */
    public final void fetchGalleryXml ()
    {
        String path = DialogHelper.galleryData != null && DialogHelper.galleryData.publicTemplatePath != null && !DialogHelper.galleryData.publicTemplatePath.isEmpty()
                ? DialogHelper.galleryData.publicTemplatePath : "FileServer/smartcanvas/templates/sctemplate.xml";
        String URL = HttpConstants.SERVER_URL + "/" + path;

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.GALLERY_XML;

        sendRequest (URL, true, null);
        this.model = new GalleryData();
    }


    /**
     * Requests the client policy for the device's country code, module commPath and app name. The
     * reply fills data.policy.service, which most other request methods read, or moves the client
     * to another base URL through a redirection.
     */
    public final void updatePolicy (PrivateGalleryData data)
    {
        String URL = (HttpConstants.SERVER_URL + "/services/prj/cc/getpolicy.ashx?countrycode=%1&moduletype=%c&projectname=%2&deviceplatform=android")
                .replace("%1", AppUtils2.getCountry2()).replace("%2", HttpConstants.APP_NAME).replace("%c", HttpConstants.commPath);

        DialogHelper.log(logTag, "update policy>>>>>>>>>>>>>" + URL);
        this.model = data;

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.CLIENT_POLICY;

        sendRequest (URL, false, null);
    }

    /**
     * errcode goes into retryCount in both outcomes, and only 0 sets isDeviceRegistered; the flag
     * is never cleared here, only by parseLogoutResponse.
     */
    EXECUTION_STATE parseDeviceRegistration (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);

            DialogHelper.log(logTag, "device registration>>>>>>>>>>>>>>>>" + responseData);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;
            galleryData.retryCount = errorCode;

            if (errorCode == 0)
            {
                galleryData.isDeviceRegistered = true;

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Does nothing when no request has been started on this client.
     */
    public final void cancelRequest()
    {
        if (currentTask != null)
        {
            currentTask.cancelRequest();
        }
    }

    /**
     * Asks for the user's unit list with the cco_unitlist key; parseUnitList turns the reply into
     * canvasDevices.
     */
    public final void fetchRegisteredCanvas (PrivateGalleryData data)
    {
        String urlFormat = HttpConstants.SERVER_URL + "/%c?key=cco_unitlist";
        String URL = urlFormat.replace("%c", data.policy.service.commandPath);

        DialogHelper.log(logTag, "getRegisteredCanvas>>>>>>>>>>>>>>" + URL);

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.CC_ONLINE_GET_CANVAS;

        this.model = data;
        sendRequest(URL, false, null);
    }




    /**
     * Sends the logout call; on success parseLogoutResponse clears the cookie and the registration
     * flag in data.
     */
    public final void logout (PrivateGalleryData data)
    {
        String URL = HttpConstants.SERVER_URL + "/services/prj/Logout.ashx";
        this.model = data;

        methodType = METHOD_TYPE.GET;
        invocationType = INVOCATION_TYPE.LOGOUT;
        sendRequest(URL, true, null);
    }


    /**
     * For users other than type 2, success needs a CompletUnits array in which every unit has
     * errcode 0; optInt reads a missing errcode as 0. Users of type 2 succeed with any JSON
     * object. A missing array gives RESPONSE_FAILURE, and a read or JSON error leaves
     * GENERAL_FAILURE.
     */
    EXECUTION_STATE parseScheduleTemplates (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            System.out.println("parseScheduleTemplates>>>>>>>>>>>" +responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            JSONArray unitList = rootJsonObject.optJSONArray("CompletUnits");

            // branch users get no per-unit results
            if (((PrivateGalleryData)model).userType != 2)
            {
                if (unitList == null)
                {
                    return EXECUTION_STATE.RESPONSE_FAILURE;
                }

                for (int index = 0; index < unitList.length(); index++)
                {
                    JSONObject unitJson = unitList.getJSONObject(index);
                    int errCode = unitJson.optInt("errcode");

                    if (errCode != 0)
                    {
                        return EXECUTION_STATE.RESPONSE_FAILURE;
                    }
                }
            }

            state = EXECUTION_STATE.RESPONSE_SUCCESS;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * On errcode 0 the model is replaced by a Boolean, true only when exist is 1, so the caller
     * gets back a Boolean instead of the object it passed in. Every exception is swallowed and
     * returns GENERAL_FAILURE, and a nonzero errcode leaves model unchanged.
     */
    EXECUTION_STATE parseExistResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            if (errorCode == 0)
            {
                this.model = rootJsonObject.optInt("exist") == 1 ? true : false;

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {

        }

        return state;
    }


    /**
     * On a nonzero errcode the code and the errmessage text go into ccOnlineData.syncState and
     * syncKey, so ccOnlineData must already exist; if it is null the assignment throws and
     * PARSER_FAILURE is returned instead of RESPONSE_FAILURE.
     */
    EXECUTION_STATE parseSignupResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            System.out.println("signup response>>>>>>" +responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");
            String specialCode = rootJsonObject.optString("errmessage");

            if (errorCode == 0)
            {
                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                PrivateGalleryData privateGalleryData = (PrivateGalleryData) this.model;

                privateGalleryData.ccOnlineData.syncState = errorCode;
                privateGalleryData.ccOnlineData.syncKey = specialCode;

                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Replaces canvasDevices with the enabled units from unitlist, reusing the existing list
     * object when there is one. A unit is kept when unitenabled is nonzero and unitmac is
     * non-empty, and duplicates are judged by CanvasDevice.equals. optString and optInt read
     * missing fields as empty or 0, so a unit without unitenabled is dropped. On a nonzero errcode
     * the code goes into retryCount and the old list stays.
     */
    EXECUTION_STATE parseUnitList (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            System.out.println("unit list>>>>>>>>>>>>>" +responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;

            if (errorCode == 0)
            {
                JSONArray unitList = rootJsonObject.getJSONArray("unitlist");

                if (unitList != null)
                {
                    if (galleryData.canvasDevices != null)
                    {
                        // Clearing keeps the same list object, so anyone holding a reference to
                        // canvasDevices sees the new contents.
                        galleryData.canvasDevices.clear();
                    }

                    if (galleryData.canvasDevices == null)
                    {
                        galleryData.canvasDevices = new ArrayList<>();
                    }

                    for (int index = 0; index < unitList.length(); index ++)
                    {
                        JSONObject jsonObject = unitList.getJSONObject(index);
                        CanvasDevice canvasDevice = new CanvasDevice();

                        canvasDevice.unitName = jsonObject.optString("unitname");
                        canvasDevice.unitMac = jsonObject.optString("unitmac");
                        canvasDevice.unitId = jsonObject.optInt("unitid");
                        canvasDevice.status = jsonObject.optInt("status");
                        int unitEnabled = jsonObject.optInt("unitenabled");

                        // only enabled units with a MAC address are kept, once each
                        if (unitEnabled != 0 && canvasDevice.unitMac != null && !canvasDevice.unitMac.isEmpty()
                                && (galleryData.canvasDevices == null || !galleryData.canvasDevices.contains(canvasDevice)))
                        {
                            if (galleryData.canvasDevices == null)
                            {
                                galleryData.canvasDevices = new ArrayList<>();
                            }

                            galleryData.canvasDevices.add (canvasDevice);
                        }
                    }

                    this.model = galleryData;
                }

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                galleryData.retryCount = errorCode;

                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }

            System.out.println("json>>>>>>>>" + responseData);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * errcode goes into retryCount in both outcomes; only 0 counts as success.
     */
    EXECUTION_STATE parseMacRegResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);

            DialogHelper.log(logTag, "parseCCOnlineMacRegResponse>>>>>>>>>>>>>>>>" + responseData);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");
            ((PrivateGalleryData) model).retryCount = errorCode;

            if (errorCode == 0)
            {
                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Streams the XML with a pull parser into a new CCOnlineData, then compares it with the
     * model's current one to mark whether anything changed. Numeric attributes that are missing or
     * empty become -1; a value that is not a number throws NumberFormatException and the whole
     * reply becomes PARSER_FAILURE, leaving the model's previous data in place.
     */
    EXECUTION_STATE parseOnlineResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(false);
            XmlPullParser myParser = xmlFactoryObject.newPullParser();
            myParser.setInput(in, "UTF-8" );

            int event = myParser.getEventType();

            Server currentServer = null;
            // which server list the <server> tags currently belong to
            boolean confServer = false;
            boolean fileServer = false;
            Schedule currentSchedule = null;
            Playlist currentPlayList = null;
            Resources resources = null;
            Resource currentResource = null;

            CCOnlineData onlineData = new CCOnlineData();
            Servers servers = new Servers();
            servers.initServers = new ArrayList<Server>();
            servers.fileServers = new ArrayList<Server>();

            onlineData.property = new CCOnlineProperty();
            onlineData.regData = new CCOnlineRegData();
            onlineData.servers = servers;

            while (event != XmlPullParser.END_DOCUMENT)
            {
                int tagType = event;

                if (tagType != XmlPullParser.START_DOCUMENT)
                {
                    if (tagType == XmlPullParser.START_TAG)
                    {
                        // Tag names are compared ignoring case, so BODY and body are read alike.
                        if(myParser.getName().equalsIgnoreCase("body"))
                        {
                            String tempValue = myParser.getAttributeValue(null, "interval");

                            onlineData.intervalSecs = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);

                            tempValue = myParser.getAttributeValue(null, "enabled");
                            onlineData.canvasMode = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);

                            tempValue = myParser.getAttributeValue(null, "startinterval");
                            onlineData.startIntervalSecs = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);
                        }
                        else if (myParser.getName().equalsIgnoreCase("registration"))
                        {
                            String tempValue = myParser.getAttributeValue(null, "code");
                            onlineData.regData.code = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);

                            onlineData.regData.domain = myParser.getAttributeValue(null, "domain");
                        }
                        else if (myParser.getName().equalsIgnoreCase("initservers"))
                        {
                            confServer = true;
                            fileServer = false;
                        }
                        else if (myParser.getName().equalsIgnoreCase("fileservers"))
                        {
                            confServer = false;
                            fileServer = true;
                        }
                        else if (myParser.getName().equalsIgnoreCase("server"))
                        {
                            // A server tag outside both lists is created but stored in neither.
                            currentServer = new Server();

                            currentServer.address = myParser.getAttributeValue(null, "address");
                            currentServer.path = myParser.getAttributeValue(null, "path");
                            currentServer.protocol = myParser.getAttributeValue(null, "protocol");

                            if (confServer)
                            {
                                if (servers.initServers == null)
                                {
                                    servers.initServers = new ArrayList<Server>();
                                }

                                servers.initServers.add(currentServer);
                            }

                            if (fileServer)
                            {
                                if (servers.fileServers == null)
                                {
                                    servers.fileServers = new ArrayList<Server>();
                                }

                                servers.fileServers.add(currentServer);
                            }
                        }
                        else if (myParser.getName().equalsIgnoreCase("package"))
                        {
                            // The package tag fills onlineData.packageData, not the policy's
                            // package data that parsePolicy fills.
                            PackageData packageData = new PackageData();
                            packageData.playerMediaName = myParser.getAttributeValue(null, "name");
                            packageData.playerApkName = myParser.getAttributeValue(null, "localname");
                            packageData.playerAppVersion = myParser.getAttributeValue(null, "version");
                            String tempValue = myParser.getAttributeValue(null, "size");
                            packageData.playerMediaSize = tempValue == null || tempValue.isEmpty() ? -1 : Long.parseLong(tempValue);

                            onlineData.packageData = packageData;
                        }
                        else if (myParser.getName().equalsIgnoreCase("bizhours"))
                        {
                            BizHours bizHours = new BizHours();
                            bizHours.openTime = myParser.getAttributeValue(null, "opentime");
                            bizHours.closeTime = myParser.getAttributeValue(null, "closetime");
                            String tempValue = myParser.getAttributeValue(null, "closeaction");
                            bizHours.closeAction = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);

                            tempValue = myParser.getAttributeValue(null, "screen");
                            bizHours.screen = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);

                            onlineData.property.bizHours = bizHours;
                        }
                        else if (myParser.getName().equalsIgnoreCase("datetime"))
                        {
                            DateTime time = new DateTime();
                            String tempValue = myParser.getAttributeValue(null, "servertime");
                            // servertime is read as a long and setservertime as an int, each -1
                            // when missing or empty.
                            time.servertime = tempValue == null || tempValue.isEmpty() ? -1 : Long.parseLong(tempValue);

                            tempValue = myParser.getAttributeValue(null, "setservertime");
                            time.setservertime = tempValue == null || tempValue.isEmpty() ? -1 : Integer.parseInt(tempValue);

                            onlineData.property.dateTime = time;
                        }
                        else if (myParser.getName().equalsIgnoreCase("resources"))
                        {
                            resources = new Resources();
                            resources.dir = myParser.getAttributeValue(null, "dir");

                            onlineData.resources = resources;
                        }
                        else if (myParser.getName().equalsIgnoreCase("res"))
                        {
                            // A res tag must follow a resources tag, since it adds to
                            // resources.resources.
                            currentResource = new Resource();
                            currentResource.name = myParser.getAttributeValue(null, "name");
                            String tempValue = myParser.getAttributeValue(null, "size");
                            currentResource.size = tempValue == null || tempValue.isEmpty() ? -1 : Long.parseLong(tempValue);

                            if (resources.resources == null)
                            {
                                resources.resources = new ArrayList<Resource>();
                            }

                            resources.resources.add(currentResource);
                        }
                        else if (myParser.getName().equalsIgnoreCase("schedule"))
                        {
                            // A later schedule tag replaces the earlier one in onlineData.
                            currentSchedule = new Schedule();

                            onlineData.schedule = currentSchedule;
                        }
                        else if (myParser.getName().equalsIgnoreCase("playlist"))
                        {
                            // A playlist tag must follow a schedule tag, since it adds to
                            // currentSchedule.
                            currentPlayList = new Playlist();

                            if (currentSchedule.playlists == null)
                            {
                                currentSchedule.playlists = new ArrayList<>();
                            }

                            currentSchedule.playlists.add(currentPlayList);
                        }
                        else if (myParser.getName().equalsIgnoreCase("movie"))
                        {
                            Playlist playList = null;
                            Movie movie = new Movie();
                            movie.name = myParser.getAttributeValue(null, "name");

                            // movies go to the last playlist read
                            if (!currentSchedule.playlists.isEmpty())
                            {
                                playList = currentSchedule.playlists.get(currentSchedule.playlists.size() - 1);
                            }

                            if (playList != null)
                            {
                                if (playList.movies == null)
                                {
                                    playList.movies = new ArrayList<>();
                                }

                                playList.movies.add(movie);
                            }
                        }
                    }
                    else if (tagType == XmlPullParser.END_TAG)
                    {
                        // Closing a server list stops later server tags from landing in it.
                        if(myParser.getName().equalsIgnoreCase("initservers"))
                        {
                            confServer = false;
                        }
                        else if (myParser.getName().equalsIgnoreCase("fileservers"))
                        {
                            fileServer = false;
                        }
                    }
                }

                event = myParser.next();
            }

            PrivateGalleryData privateGalleryData = (PrivateGalleryData) model;
            DialogHelper.log(logTag, "onlin response>>>>>>>>>>>>" + privateGalleryData.ccOnlineData + ":new:" + onlineData);

            // Equality is judged by CCOnlineData.equals. Either way the new data replaces the old,
            // and isDirty records whether it differs; the first reply, with no earlier data, is
            // always dirty.
            if (privateGalleryData.ccOnlineData == null || !privateGalleryData.ccOnlineData.equals(onlineData))
            {
                DialogHelper.log(logTag, "Serverutility dirty>>>>>>>>>>>>>>>>>>>>");
                privateGalleryData.ccOnlineData = onlineData;
                privateGalleryData.ccOnlineData.isDirty = true;
            }
            else
            {
                DialogHelper.log(logTag, "Serverutility not dirty>>>>>>>>>>>>>>>>>>>>");
                privateGalleryData.ccOnlineData = onlineData;
                privateGalleryData.ccOnlineData.isDirty = false;
            }

            this.model = privateGalleryData;
            state = EXECUTION_STATE.RESPONSE_SUCCESS;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "error in parsing>>>>>>>>>>>>>>" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * errcode goes into retryCount. A redirection object replaces the static SERVER_URL used by
     * every later request on every client, copies it into baseUrl and returns RESPONSE_REDIRECT
     * without reading services. Otherwise services must carry commandpath, fileserver, uploadpath
     * and mediapath, or getString throws and PARSER_FAILURE results; publictemplatepath is
     * optional and becomes an empty string when absent.
     */
    EXECUTION_STATE parsePolicy (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "policy>>>>>>>>>>>>>>>>>>>>>>>" + responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);
            int errorCode = rootJsonObject.getInt("errcode");

            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;
            galleryData.retryCount = errorCode;

            if (errorCode == 0)
            {
                JSONObject resJsonObj = rootJsonObject.optJSONObject("redirection");

                // the server may send the client to another base url
                if (resJsonObj != null)
                {
                    HttpConstants.SERVER_URL = resJsonObj.getString("url");

                    ((PrivateGalleryData)this.model).baseUrl = HttpConstants.SERVER_URL;
                    state = EXECUTION_STATE.RESPONSE_REDIRECT;
                }
                else
                {
                    if (galleryData.policy == null)
                    {
                        galleryData.policy = new Policy();
                    }

                    JSONObject serviceObject = rootJsonObject.getJSONObject("services");
                    // Each successful reply puts a new Service in place of the old one rather than
                    // updating it.
                    galleryData.policy.service = new Service();
                    galleryData.policy.service.commandPath = serviceObject.getString("commandpath");
                    galleryData.policy.service.fileServer = serviceObject.getString("fileserver");
                    galleryData.policy.service.uploadPath = serviceObject.getString("uploadpath");
                    galleryData.policy.service.mediaPath = serviceObject.getString("mediapath");
                    galleryData.publicTemplatePath = serviceObject.optString("publictemplatepath");
                    galleryData.policy.languageCode = AppUtils2.getCountry2();

                    // The packages block is optional; inside it the new* fields default to null
                    // and 0, while the other five fields are required.
                    JSONObject packageObject = rootJsonObject.optJSONObject("packages");

                    if (packageObject != null)
                    {
                        galleryData.policy.packageData = new PackageData();

                        galleryData.policy.packageData.drawingAppVersion = packageObject.getString("drawingappversion");
                        galleryData.policy.packageData.playerAppVersion = packageObject.getString("playerappversion");
                        galleryData.policy.packageData.playerApkName = packageObject.getString("playerapkname");
                        galleryData.policy.packageData.playerMediaName = packageObject.getString("playermedianame");
                        galleryData.policy.packageData.playerMediaSize = packageObject.getLong("playermediasize");
                        galleryData.policy.packageData.newPlayerAppVersion = packageObject.optString("newplayerappversion", null);
                        galleryData.policy.packageData.newPlayerApkName = packageObject.optString("newplayerapkname", null);
                        galleryData.policy.packageData.newPlayerMediaName = packageObject.optString("newplayermedianame", null);
                        galleryData.policy.packageData.newPlayerMediaSize = packageObject.optLong("newplayermediasize", 0);
                    }

                    this.model = galleryData;
                    state = EXECUTION_STATE.RESPONSE_SUCCESS;
                }
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * On errcode 0 the cookie is removed and isDeviceRegistered cleared, so a later login and
     * registration start afresh; a failed logout leaves both as they were.
     */
    EXECUTION_STATE parseLogoutResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            if (errorCode == 0)
            {
                PrivateGalleryData galleryData = (PrivateGalleryData) this.model;

                galleryData.cookie = null;
                galleryData.isDeviceRegistered = false;

                this.model = galleryData;
                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Replaces the policy's template map and id order with the server's list, carrying over the
     * isOld mark by id. The ids of templates marked old are first collected into templateIds,
     * replacing the list the upload flow fills, and a fetched template whose id is in it is marked
     * old again. errcode goes into retryCount in both outcomes.
     */
    EXECUTION_STATE parseTemplateList (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "in get template>>>>>>>>>>>>>>" + responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);
            int errorCode = rootJsonObject.getInt("errcode");

            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;
            galleryData.retryCount = errorCode;

            if (errorCode == 0)
            {
                // remember which templates were marked old before the list is replaced
                if (galleryData.policy.templatesId != null)
                {
                    templateIds = new ArrayList<>();

                    for (int index =0; index < galleryData.policy.templatesId.size(); index ++)
                    {
                        Template template = galleryData.policy.templates.get(galleryData.policy.templatesId.get(index));

                        if (template.isOld)
                        {
                            templateIds.add(template.id);
                        }
                    }
                }

                // policy.templates and policy.templatesId must be non-null here, since both are
                // cleared before any entry is read.
                Policy policy = galleryData.policy;
                policy.templates.clear();
                policy.templatesId.clear();

                JSONArray jsonArray = rootJsonObject.getJSONArray("templates");

                for (int index = 0; index < jsonArray.length(); index ++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    int id = jsonObject.getInt("id");
                    String gbfName = jsonObject.getString("gbfname");
                    String imgName = jsonObject.getString("imgname");

                    // The image name is cut at its first dot and given the extension in use:
                    // pic.jpeg becomes pic.jpg without usePng, and a.b.png becomes a.png with it;
                    // a name without a dot is kept as sent.
                    if (imgName.contains("."))
                    {
                        String newChunk = imgName.substring(0, imgName.indexOf('.'));
                        imgName = newChunk + (DialogHelper.usePng ? ".png" : ".jpg");
                    }

                    String title = jsonObject.getString("title");
                    int layout = jsonObject.getInt("layout");
                    int aspectRatio = jsonObject.getInt("aspectratio");

                    // Entries missing either file name are skipped. A repeated id keeps its first
                    // place in templatesId while its data comes from the last entry in the list.
                    if (!gbfName.isEmpty() && !imgName.isEmpty())
                    {
                        Template template = new Template();
                        template.id = id;
                        template.gbfName = gbfName;
                        template.imgName = imgName;
                        template.layout = layout;
                        template.aspectRatio = aspectRatio;

                        if (templateIds != null && templateIds.contains(template.id))
                        {
                            template.isOld = true;
                        }

                        template.title = title;

                        Policy policy1 = galleryData.policy;

                        if (policy1.templates == null)
                        {
                            policy1.templates = new HashMap<>();
                        }

                        if (policy1.templatesId == null)
                        {
                            policy1.templatesId = new ArrayList<>();
                        }

                        if (!policy1.templatesId.contains (template.id))
                        {
                            policy1.templatesId.add (template.id);
                        }

                        policy1.templates.put(template.id, template);
                    }
                }

                // Runs only after the new list is complete, so the model's uploaded-template data
                // is checked against the fresh templates.
                galleryData.pruneUploadedTemplates();

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * errcode goes into retryCount in both outcomes. On success deviceinfo is stored as
     * encryptedDeviceKey; optString gives an empty string when it is absent.
     */
    EXECUTION_STATE parseRegisterResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);

            DialogHelper.log(logTag, "register response>>>>>>>>>" + responseData);
            baf.close();

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;
            galleryData.retryCount = errorCode;

            DialogHelper.log(logTag, "register canvas response>>>>>>>>" + responseData + ":errorCode:" + errorCode);

            if (errorCode == 0)
            {
                galleryData.encryptedDeviceKey = rootJsonObject.optString("deviceinfo");

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());
            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Synchronized on this client, so it cannot overlap another synchronized call on the same
     * instance. The result depends only on errcode, and no model is read or written.
     */
    synchronized EXECUTION_STATE parseDeleteTemplate (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "in delete template>>>>>>>>>>>>>>" + responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");
            state = errorCode == 0 ? EXECUTION_STATE.RESPONSE_SUCCESS : EXECUTION_STATE.RESPONSE_FAILURE;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());
            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * errcode goes into retryCount. lastTemplateIdUploaded is reset to -1 after every parsed
     * reply, and on failure the id is kept in lastTemplateIdFailed first; a reply that fails to
     * parse leaves both unchanged.
     */
    EXECUTION_STATE parseUpdateResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "in update>>>>>>>>>>>>>>" + responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            PrivateGalleryData galleryData = (PrivateGalleryData) this.model;
            galleryData.retryCount = errorCode;

            if (errorCode == 0)
            {
                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
                galleryData.lastTemplateIdFailed = galleryData.lastTemplateIdUploaded;
            }

            galleryData.lastTemplateIdUploaded = -1;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());
            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Puts the new template id into the first -1 slot of templateIds and counts pendingCount down.
     * pendingFiles and the -1 slots were filled in the same order by uploadFiles, and insertion
     * takes pendingFiles from the front, so the first -1 belongs to the inserted file. With [5,
     * -1, 9] and id 12 the list becomes [5, 12, 9]; with no -1 left the id is appended.
     */
    EXECUTION_STATE parseInsertResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "in insert>>>>>>>>>>>>>>" + responseData);

            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            ((PrivateGalleryData)model).retryCount = errorCode;

            if (errorCode == 0)
            {
                int templateId = rootJsonObject.getInt("templateid");
                int slot = templateIds.indexOf(-1);

                if (slot != -1)
                {
                    templateIds.set(slot, templateId);
                }
                else
                {
                    templateIds.add(templateId);
                }

                pendingCount --;

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());
            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Fills uid, domainid, projectid and usertype into the model like parseLoginResponse, but
     * stores no user name; all four fields are required, so a reply missing one is a
     * PARSER_FAILURE.
     */
    EXECUTION_STATE parseCcOnlineLogin (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "in cc online login>>>>>>>>>>>>>>>>>>>>" + responseData);
            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            if (errorCode == 0)
            {
                PrivateGalleryData galleryData = (PrivateGalleryData) this.model;

                galleryData.UID = rootJsonObject.getInt("uid");
                galleryData.domainId = rootJsonObject.getInt("domainid");
                galleryData.projectId = rootJsonObject.getString("projectid");
                galleryData.userType = rootJsonObject.getInt("usertype");

                this.model = galleryData;

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * On errcode 0 copies uid, domainid, projectid and usertype into the model; all four are
     * required, and a missing one gives PARSER_FAILURE with the fields read so far already set. A
     * failed login keeps userName for the next attempt to overwrite.
     */
    EXECUTION_STATE parseLoginResponse (InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            byte[] buffer = new byte[16 * 1024];
            ByteArrayOutputStream baf = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buffer)) > 0)
            {
                baf.write(buffer, 0, len);
            }

            byte[] data = baf.toByteArray();
            String responseData = new String(data);
            baf.close();

            DialogHelper.log(logTag, "in login>>>>>>>>>>>>>>>>>>>>" + responseData);
            JSONObject rootJsonObject = new JSONObject(responseData);

            int errorCode = rootJsonObject.getInt("errcode");

            if (errorCode == 0)
            {
                PrivateGalleryData galleryData = (PrivateGalleryData) this.model;

                galleryData.UID = rootJsonObject.getInt("uid");
                galleryData.domainId = rootJsonObject.getInt("domainid");
                galleryData.projectId = rootJsonObject.getString("projectid");
                galleryData.userType = rootJsonObject.getInt("usertype");
                galleryData.userName = this.userName;

                // Cleared after the copy so the user id is not kept on the client beyond this
                // login.
                userName = null;

                this.model = galleryData;

                state = EXECUTION_STATE.RESPONSE_SUCCESS;
            }
            else
            {
                state = EXECUTION_STATE.RESPONSE_FAILURE;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }

    /**
     * Builds a new GalleryData of categories and their files from the gallery XML, and needs
     * DialogHelper.galleryData.policy.service for the file server host. The body tag must come
     * first, because its path fills %b and String.replace throws on a null replacement, and every
     * gbf tag must lie inside a category. Categories join the list when their end tag is read, and
     * model is replaced only after the whole document has parsed.
     */
    EXECUTION_STATE parseGalleryXml(InputStream in)
    {
        EXECUTION_STATE state = EXECUTION_STATE.GENERAL_FAILURE;

        try
        {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware (false);
            XmlPullParser pullParser = xmlFactoryObject.newPullParser();
            pullParser.setInput (in, "UTF-8");

            int event = pullParser.getEventType();

            GalleryData.Category category = null;
            GBFFile file = null;
            GalleryData galleryData = new GalleryData();

            while (event != XmlPullParser.END_DOCUMENT)
            {
                int tagType = event;

                if (tagType != XmlPullParser.START_DOCUMENT)
                {
                    if (tagType == XmlPullParser.START_TAG)
                    {
                        if(pullParser.getName().equalsIgnoreCase("body"))
                        {
                            galleryData.path = pullParser.getAttributeValue(null, "path");
                        }
                        else if (pullParser.getName().equalsIgnoreCase("category"))
                        {
                            category = new GalleryData.Category();

                            category.title = pullParser.getAttributeValue(null, "title");
                            category.dirName = pullParser.getAttributeValue(null, "dirname");
                            category.thumbnailName = pullParser.getAttributeValue(null, "icon");

                            // Without an icon attribute the category's thumbnail is the default
                            // drawable's resource id as text; otherwise it becomes a full URL,
                            // with defaultFile a selected GBFFile for it.
                            if (category.thumbnailName == null)
                            {
                                category.thumbnailName = "" + R.drawable.default_gallery_icon;
                            }
                            else
                            {
                                file = new GBFFile();
                                file.isSelected = true;
                                file.url = "https://" + DialogHelper.galleryData.policy.service.fileServer + "%b/%c/%f";

                                file.url = file.url.replace("%b", galleryData.path);
                                file.url = file.url.replace("%c", Uri.encode(category.dirName));
                                file.url = file.url.replace("%f", Uri.encode(category.thumbnailName));

                                category.thumbnailName = file.url;
                                category.defaultFile = file;

                                file = null;
                            }
                        }
                        else if (pullParser.getName().equalsIgnoreCase("gbf"))
                        {
                            file = new GBFFile();
                            file.gbfFileName = pullParser.getAttributeValue(null, "filename");
                            file.imgFileName = file.gbfFileName;
                            file.title = pullParser.getAttributeValue(null, "title");

                            // An empty title is stored as null, so readers test only for null.
                            if (file.title != null && file.title.isEmpty())
                            {
                                file.title = null;
                            }

                            // The image extension is appended after the %f placeholder, so file
                            // name card gives a URL ending in card.png with usePng and card.jpg
                            // without; imgFileName starts equal to the gbf name.
                            file.url = ("https://" + DialogHelper.galleryData.policy.service.fileServer + "%b/%c/%f") + (DialogHelper.usePng ? ".png" : ".jpg");
                            file.url = file.url.replace("%b", galleryData.path);
                            file.url = file.url.replace("%c", Uri.encode(category.dirName));
                            file.url = file.url.replace("%f", Uri.encode(file.gbfFileName));

                            category.addFile(file);
                            file = null;
                        }
                    }
                    else if (tagType == XmlPullParser.END_TAG)
                    {
                        if(pullParser.getName().equalsIgnoreCase("category"))
                        {
                            // A category closes even without files, so empty categories still
                            // appear in the list.
                            galleryData.categories.add(category);
                            category = null;
                        }
                    }
                }

                event = pullParser.next();
            }

            state = EXECUTION_STATE.RESPONSE_SUCCESS;
            this.model = galleryData;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e(logTag, "" + e.getMessage());

            state = EXECUTION_STATE.PARSER_FAILURE;
        }

        return state;
    }
}
