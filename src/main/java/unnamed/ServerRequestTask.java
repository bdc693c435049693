/*
 * Runs one HTTP request for a ServerApiClient as an AsyncTask. onPreExecute can show a progress
 * indicator, the background step opens the URL with GET or POST and passes the response stream to
 * the client method chosen by invocation type, and onPostExecute turns the resulting state into a
 * follow-up request or a listener callback. State is shared on the client: requestCode holds the
 * last non-200 HTTP code, retryIndex and selectedIds drive one-at-a-time template deletes, and
 * pendingCount and pendingFiles drive chained inserts. A 200 response for a file download first
 * posts the file object through the client's handler to the listener's onProgress.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import kr.co.jaldaro.serverutilities.R;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.Policy;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

final class ServerRequestTask extends AsyncTask<Object, Object, HttpConstants.EXECUTION_STATE> {
    /**
     * Whether onPreExecute shows the progress indicator; the constructor always overwrites this
     * default.
     */
    private boolean showProgress = true;
    /**
     * Client whose fields carry this request's inputs and results; package-visible so
     * CallbackRunnable can reach its listener.
     */
    final ServerApiClient request;
    private String url = "";
    private String progressMessage = "";

    /**
     * A null progressMessage is replaced with the progress_dialog_content string, so
     * request.context must be non-null whenever null is passed.
     */
    public ServerRequestTask(ServerApiClient request, boolean showProgress, String url, String progressMessage) {
        this.request = request;
        this.showProgress = showProgress;
        this.url = url;
        this.progressMessage = progressMessage;
        if (this.progressMessage == null) {
            this.progressMessage = request.context.getString(R.string.progress_dialog_content);
        }
    }

    /**
     * Runs on the UI thread before the background step; any indicator already showing is dismissed
     * first, and the Activity's window is passed only when the context is an Activity. Failures
     * are only logged, so the request still goes ahead.
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        try {
            if (this.showProgress) {
                boolean isDialog = DialogHelper.flag;
                final ServerApiClient request = this.request;
                final String message = this.progressMessage;
                StyledSpan.dismiss();
                if (request.context instanceof Activity) {
                    StyledSpan.show(request.context, message, ((Activity) request.context).getWindow());
                } else {
                    StyledSpan.show(request.context, message, null);
                }
            }
        } catch (Exception e) {
            Log.e(request.logTag, "" + e.getMessage());
        }
    }

    /**
     * Runs on the worker thread; the returned state reaches onPostExecute unless the task was
     * cancelled.
     */
    @Override
    protected final HttpConstants.EXECUTION_STATE doInBackground(Object... data) {
        return executeRequest(data);
    }

    /**
     * Runs on the UI thread: chained requests return early without a listener call, and every
     * other path ends in onComplete or returns silently as noted below.
     */
    @Override
    protected final void onPostExecute(HttpConstants.EXECUTION_STATE responseCode) {
        super.onPostExecute(responseCode);
        // Selected templates are deleted one request at a time; after the last one they are dropped from the policy
        if (request.invocationType == HttpConstants.INVOCATION_TYPE.DELETE_TEMPLATE) {
            PrivateGalleryData model = (PrivateGalleryData) request.model;
            // Counts the delete that just finished; with three selected ids, the first and second
            // results start the next delete, and only the third falls through with retryIndex
            // reset to 0.
            request.retryIndex++;
            // Any failed delete stores the last HTTP code (or -1 when there is none) in retryCount,
            // so one failure among many still marks the batch as an error at the end.
            if (responseCode != HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                model.retryCount = request.requestCode != 0 ? request.requestCode : -1;
            }
            // Starting the next delete and returning keeps the listener silent until the whole
            // batch has run.
            if (request.retryIndex < request.selectedIds.size()) {
                request.deleteTemplate(model, request.selectedIds.get(request.retryIndex));
                return;
            }
            request.retryIndex = 0;
            // A nonzero retryCount turns even a successful last delete into NETWORK_ERROR, which
            // the switch reports, as HTTP_ERROR_NOT_FOUND when requestCode still holds 404.
            if (model.retryCount != 0) {
                responseCode = HttpConstants.EXECUTION_STATE.NETWORK_ERROR;
            }
            // Every selected id is removed from the policy and the uploaded templates whatever
            // each delete returned; boxing with Integer.valueOf selects remove(Object), so ids are
            // matched by value and never taken as list positions.
            for (int id : request.selectedIds) {
                Policy policy = model.policy;
                policy.templatesId.remove(Integer.valueOf(id));
                policy.templates.remove(Integer.valueOf(id));
                model.removeUploadedTemplate(id);
            }
        }

        switch (responseCode) {
            case RESPONSE_SUCCESS:
            case RESPONSE_FAILURE:
                // A failed insert is reported at once; a success with pendingCount at or below
                // zero moves on to batchUpload, otherwise the next pending file is taken off the
                // list and inserted. With pendingCount positive and no files left, it returns with
                // no callback.
                if (request.invocationType == HttpConstants.INVOCATION_TYPE.INSERT_TEMPLATE) {
                    if (responseCode != HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                        request.listener.onComplete(request.model, request.invocationType, responseCode, request);
                        return;
                    }
                    if (request.pendingCount <= 0) {
                        request.batchUpload((PrivateGalleryData) request.model);
                        return;
                    } else if (request.pendingFiles != null && !request.pendingFiles.isEmpty()) {
                        request.insertTemplate((PrivateGalleryData) request.model, request.pendingFiles.remove(0));
                        return;
                    } else {
                        return;
                    }
                }
                request.listener.onComplete(request.model, request.invocationType, responseCode, request);
                return;
            case NETWORK_ERROR:
                // A 404 stored by openStream is reported as HTTP_ERROR_NOT_FOUND, and requestCode
                // is cleared so a later request on this client starts from 0.
                if (request.requestCode == 404) {
                    request.requestCode = 0;
                    responseCode = HttpConstants.EXECUTION_STATE.HTTP_ERROR_NOT_FOUND;
                }
                request.listener.onComplete(request.model, request.invocationType, responseCode, request);
                return;
            case RESPONSE_REDIRECT:
                // Only a client-policy request acts on a redirect state, by calling updatePolicy;
                // other types end here without a callback.
                if (request.invocationType == HttpConstants.INVOCATION_TYPE.CLIENT_POLICY) {
                    request.updatePolicy((PrivateGalleryData) request.model);
                    return;
                }
                return;
            default:
                // Any other state, including GENERAL_FAILURE, sends a generic error message in
                // place of the model; the message stays empty when there is no context.
                String errorText = "";
                if (request.context != null) {
                    errorText = request.context.getString(R.string.generic_error_msg);
                }
                request.listener.onComplete(errorText, request.invocationType, responseCode, request);
                return;
        }
    }

    /**
     * Runs on the worker thread: opens the connection, lets the client parse or save the body
     * according to invocationType, then closes the stream.
     */
    private HttpConstants.EXECUTION_STATE executeRequest(Object... data) {
        InputStream inputStream = openStream();
        if (inputStream == null) {
            // When the open fails, the current gallery file gets height 1 if its url ends with the
            // extension DialogHelper.usePng selects (.png when true, .jpg when false) and 3
            // otherwise; usePng true with a .jpg url gives 3.
            if (request.currentGbfFile != null) {
                request.currentGbfFile.height = DialogHelper.usePng ? request.currentGbfFile.url.endsWith(".png") ? 1 : 3 : request.currentGbfFile.url.endsWith(".jpg") ? 1 : 3;
            }
            return HttpConstants.EXECUTION_STATE.NETWORK_ERROR;
        }
        // Stays GENERAL_FAILURE for any invocation type not handled below, which sends
        // onPostExecute to its default branch.
        HttpConstants.EXECUTION_STATE returnStatus = HttpConstants.EXECUTION_STATE.GENERAL_FAILURE;

        switch (request.invocationType) {
            case GET_TEMPLATE:
                returnStatus = request.parseTemplateList(inputStream);
                break;
            case DELETE_TEMPLATE:
                returnStatus = request.parseDeleteTemplate(inputStream);
                break;
            case INSERT_TEMPLATE:
                returnStatus = request.parseInsertResponse(inputStream);
                break;
            case UPDATE_TEMPLATE:
                returnStatus = request.parseUpdateResponse(inputStream);
                break;
            case REGISTER_CANVAS:
                returnStatus = request.parseRegisterResponse(inputStream);
                break;
            case LOGIN:
                returnStatus = request.parseLoginResponse(inputStream);
                break;
            case LOGOUT:
                returnStatus = request.parseLogoutResponse(inputStream);
                break;
            case CLIENT_POLICY:
                returnStatus = request.parsePolicy(inputStream);
                break;
            case SERVER_POLICY:
                returnStatus = request.parseOnlineResponse(inputStream);
                break;
            case GALLERY_XML:
                returnStatus = request.parseGalleryXml(inputStream);
                break;
            case DEVICE_REGISTRATION:
                returnStatus = request.parseDeviceRegistration(inputStream);
                break;
            case ACCESSORY:
                returnStatus = request.parseAccessoryList(inputStream);
                break;
            case CC_ONLINE_LOGIN:
                returnStatus = request.parseCcOnlineLogin(inputStream);
                break;
            case CC_ONLINE_REGISTER_MAC:
                returnStatus = request.parseMacRegResponse(inputStream);
                break;
            case CC_ONLINE_GET_CANVAS:
                returnStatus = request.parseUnitList(inputStream);
                break;
            case CC_ONLINE_SIGNUP:
                returnStatus = request.parseSignupResponse(inputStream);
                break;
            case CC_ONLINE_CHECK_EMAIL:
                returnStatus = request.parseExistResponse(inputStream);
                break;
            case DELETE_UNIT:
                returnStatus = request.parseDeleteUnit(inputStream);
                break;
            case CC_ONLINE_SCHEDULE_TEMPLATES:
                returnStatus = request.parseScheduleTemplates(inputStream);
                break;
            case CC_ONLINE_SEND_TO_STORAGE:
                // This type needs only the result code, read by a static ServerApiClient helper.
                returnStatus = ServerApiClient.parseResultCode(inputStream);
                break;
            case GALLERY_FILE:
                returnStatus = request.downloadGbfFile(inputStream);
                break;
            case ACCESSORY_FILE:
                returnStatus = request.downloadAccessoryFile(inputStream);
                break;
        }
        // Close errors are ignored because the returned state is already decided.
        try {
            inputStream.close();
        } catch (Exception e) {
        }
        return returnStatus;
    }

    /**
     * Returns the body stream only for HTTP 200; any other code or any exception gives null, which
     * executeRequest reports as NETWORK_ERROR.
     */
    private InputStream openStream() {
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        int responseCode = -1;

        try {
            URL murl = new URL(url);
            conn = (HttpURLConnection) murl.openConnection();
            System.out.println("url>>>>>>>>>" + murl + ":url:" + url);
            // Redirects are not followed, so a 3xx comes back as its own code and is stored in
            // requestCode.
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            // 30000 ms allows 30 seconds to establish the connection.
            conn.setConnectTimeout(30000);

            switch (request.methodType) {
                case GET:
                    conn.setRequestMethod("GET");
                    // A cookie saved from an earlier LOGIN response is sent with each GET and POST
                    // whose model is a PrivateGalleryData.
                    if (request.model instanceof PrivateGalleryData) {
                        PrivateGalleryData model = (PrivateGalleryData) request.model;
                        if (model.cookie != null) {
                            conn.setRequestProperty("Cookie", model.cookie);
                        }
                    }
                    conn.setRequestProperty("charset", "UTF-8");
                    conn.connect();
                    responseCode = conn.getResponseCode();
                    break;

                case POST:
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (request.model instanceof PrivateGalleryData) {
                        PrivateGalleryData model = (PrivateGalleryData) request.model;
                        if (model.cookie != null) {
                            conn.setRequestProperty("Cookie", model.cookie);
                        }
                    }
                    conn.setRequestProperty("charset", "utf-8");
                    conn.connect();
                    responseCode = conn.getResponseCode();
                    break;

                // For any other method type no connection is made, responseCode stays -1, and the
                // default case below stores -1 in requestCode.
                default:
                    break;
            }
            DialogHelper.log(request.logTag, "response code>>>>>>>>>>>>>>>>>>>>>" + responseCode + ":url:" + url);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    // The Set-Cookie value becomes the model's cookie for later requests; a LOGIN
                    // therefore needs a PrivateGalleryData model, or the cast throws, is caught
                    // below, and the stream stays null.
                    if (request.invocationType == HttpConstants.INVOCATION_TYPE.LOGIN) {
                        String sessionId = conn.getHeaderField("Set-Cookie");
                        if (sessionId != null) {
                            ((PrivateGalleryData) request.model).cookie = sessionId;
                        }
                    }
                    // getContentLength gives -1 when the server sends no length, so fileSize and
                    // totalLength can be -1.
                    if (request.currentGbfFile != null) {
                        request.currentGbfFile.fileSize = conn.getContentLength();
                    }
                    if (request.currentAccessoryFile != null) {
                        request.currentAccessoryFile.totalLength = conn.getContentLength();
                    }

                    // The gallery file is chosen over the accessory file when both are set, and it
                    // is posted through the client's handler before the body stream is opened.
                    Object result = null;
                    if (request.currentGbfFile != null) {
                        result = request.currentGbfFile;
                    } else {
                        result = request.currentAccessoryFile;
                    }
                    if (result != null) {
                        request.handler.post(new CallbackRunnable(this, result));
                    }
                    inputStream = conn.getInputStream();
                    break;
                default:
                    // Non-200 codes are kept for onPostExecute, which checks for 404 and uses the
                    // code as a failed delete's retryCount.
                    request.requestCode = responseCode;
                    break;
            }
        } catch (ClientProtocolException cpe) {
            // Every exception is printed and swallowed; requestCode keeps its previous value and
            // null is returned.
            cpe.printStackTrace();
        } catch (SocketTimeoutException se) {
            se.printStackTrace();
        } catch (ConnectTimeoutException se) {
            se.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Marks the client as cancelled, then cancels the task with interruption allowed; a cancelled
     * AsyncTask skips onPostExecute, so no follow-up request or onComplete happens.
     */
    public final void cancelRequest() {
        request.cancelled = true;
        cancel(true);
    }
}
