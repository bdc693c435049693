/*
 * Plays back drawings from the file paths in the launching intent, showing play, pause, stop and
 * settings controls around a drawing panel. onCreate checks the first path, shows a preparing
 * message and hands PlaylistLoader and PlayActivityResumeTask to TaskRunner.runInBackground;
 * initPlayer then wires the shared PlayerManager and its DrawingPanel, and setupPlayer attaches
 * the panel once play settings are confirmed or full-screen play is on. Helper classes built with
 * this activity reach its private state through the static accessors. The flags wasPaused,
 * leavingScreen, keepPlayer and closeOnBack steer what pause, resume, back and destroy tear down
 * or rebuild, and a Timer drives progress every 100 ms while playing.
 */
package com.jaldaro.drawinglib;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BGView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

import kr.co.jaldaro.serverutilities.models.CanvasDevice;

import unnamed.ServiceLocator;
import unnamed.AppLog;
import unnamed.StyledSpan;
import unnamed.DialogHelper;
import unnamed.PlayerControl;
import unnamed.PlaylistLoader;
import unnamed.PlayActivityCallback;
import unnamed.PlayMenuItemClickListener;
import unnamed.HomeClickTask;
import unnamed.PlayExitTask;
import unnamed.PlayButtonClickListener;
import unnamed.PlayStartCallback;
import unnamed.UploadResponseHandler;
import unnamed.PlayActivityRefreshTask;
import unnamed.PlayActivityResumeTask;
import unnamed.PlayStartRunnable;
import unnamed.PlayHeaderRunnable;
import unnamed.PlaybackSourceImpl;
import unnamed.LoadFrameRunnable;
import unnamed.ApplyOrientationRunnable;
import unnamed.LayoutGlobalListener;
import unnamed.ProgressTimerTask;
import unnamed.BaseFragment;
import unnamed.EventListener;
import unnamed.PlaySettingsView;
import unnamed.DrawingPanel;
import unnamed.DrawPlayer;
import unnamed.PlayerManager;
import unnamed.AppUtils2;
import unnamed.FontLoader;
import unnamed.TaskRunner;
import unnamed.VideoPlayer;

/**
 * Receives clicks from the four control buttons and events from the settings dialog, which
 * registers this activity as its EventListener.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener, EventListener {

    private ImageButton settingsButton;
    private ArrayList<PlayData> playDataList;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ProgressBar playProgressBar;
    private View rootView;
    private FrameLayout drawingView;
    private View bottomView;
    private TextView playModeHeader;
    private MainController mainController;
    private PlayData playData;
    private BaseFragment playerDialog;
    private View topView;
    private ArrayList<String> fileUrls;
    private PlayerManager playerManager;
    private DrawingPanel playerView;
    private Timer progressTimer;
    private Handler uiHandler;
    /**
     * Set to false by setupPlayer each time the panel is rebuilt; helpers read and set it through
     * isPlayerReady and setPlayerReady.
     */
    private boolean playerReady;
    /**
     * Set by onPause after it stops the player and consumed by onResume, which then rebuilds it;
     * onActivityResult clears it because it reattaches the panel itself.
     */
    private boolean wasPaused;
    /**
     * Set when Back or a home/send menu item starts its own teardown, so onPause does not stop and
     * detach the player a second time.
     */
    private boolean leavingScreen;
    /**
     * Starts true and is cleared by finish and by Back in close-on-back mode; onDestroy returns
     * early unless it is still true in full-screen play.
     */
    private boolean keepPlayer = true;
    /**
     * Set once onDestroy has run.
     */
    private boolean destroyed;
    private boolean isCanvas;
    private boolean fullScreenPlay;
    private boolean closeOnBack;
    /**
     * Index into fileUrls; onCreate resets it to 0 and checks only the path at that index before
     * loading.
     */
    private int fileIndex;
    /**
     * Progress value shared with ProgressTimerTask; stop and settings reset it to 0, but only
     * while a timer is running.
     */
    public int playProgress;
    private final String logTag = "PlayActivity";

    /**
     * The static accessors from here down let listener, runnable and task classes constructed with
     * this activity read and change its private fields and call its private methods.
     */
    public static PlayData getPlayData(PlayActivity activity) {
        return activity.playData;
    }

    public static PlayData setPlayData(PlayActivity activity, PlayData data) {
        activity.playData = data;
        return data;
    }

    public static ArrayList<PlayData> getPlayDataList(PlayActivity activity) {
        return activity.playDataList;
    }

    public static ArrayList<String> getFileUrls(PlayActivity activity) {
        return activity.fileUrls;
    }

    public static int getFileIndex(PlayActivity activity) {
        return activity.fileIndex;
    }

    /**
     * Post-increment: it returns the index before advancing, so with fileIndex 2 the call returns
     * 2 and leaves the field at 3.
     */
    public static int incrementFileIndex(PlayActivity activity) {
        return activity.fileIndex++;
    }

    public static int resetFileIndex(PlayActivity activity, int index) {
        activity.fileIndex = index;
        return index;
    }

    public static boolean isFullScreenPlay(PlayActivity activity) {
        return activity.fullScreenPlay;
    }

    public static boolean isCloseOnBack(PlayActivity activity) {
        return activity.closeOnBack;
    }

    public static boolean isPlayerReady(PlayActivity activity) {
        return activity.playerReady;
    }

    public static boolean setPlayerReady(PlayActivity activity, boolean ready) {
        activity.playerReady = ready;
        return ready;
    }

    public static MainController getMainController(PlayActivity activity) {
        return activity.mainController;
    }

    public static PlayerManager getPlayerManager(PlayActivity activity) {
        return activity.playerManager;
    }

    public static DrawingPanel getPlayerView(PlayActivity activity) {
        return activity.playerView;
    }

    public static View getRootView(PlayActivity activity) {
        return activity.rootView;
    }

    public static FrameLayout getDrawingView(PlayActivity activity) {
        return activity.drawingView;
    }

    public static TextView getPlayModeHeader(PlayActivity activity) {
        return activity.playModeHeader;
    }

    public static ImageButton getPlayButton(PlayActivity activity) {
        return activity.playButton;
    }

    public static ImageButton getPauseButton(PlayActivity activity) {
        return activity.pauseButton;
    }

    public static ImageButton getSettingsButton(PlayActivity activity) {
        return activity.settingsButton;
    }

    public static ProgressBar getPlayProgressBar(PlayActivity activity) {
        return activity.playProgressBar;
    }

    /**
     * Assigns whatever dialog is passed; passing null makes onBackPressed stop forwarding Back to
     * a dialog.
     */
    public static BaseFragment clearPlayerDialog(PlayActivity activity, BaseFragment dialog) {
        activity.playerDialog = dialog;
        return dialog;
    }

    public static void initPlayer(PlayActivity activity) {
        activity.initPlayer();
    }

    public static void setupPlayer(PlayActivity activity) {
        activity.setupPlayer();
    }

    public static void startPlayback(PlayActivity activity) {
        activity.startPlayback();
    }

    public static void openPlayDialog(PlayActivity activity, PlayData data) {
        activity.openPlayDialog(data);
    }

    public static void showPopupMenu(PlayActivity activity, View anchor) {
        activity.showPopupMenu(anchor);
    }

    public static void startProgressTimer(PlayActivity activity) {
        activity.startProgressTimer();
    }

    public static void stopProgressTimer(PlayActivity activity) {
        activity.stopProgressTimer();
    }

    /**
     * Delegates to getFrameDelay, so speed 1 yields 30.
     */
    public static int mapPlaySpeed(PlayActivity activity, int playSpeed) {
        return activity.getFrameDelay(playSpeed);
    }

    @Override
    public final void onEvent(int eventType, Object payload) {
        // Only event type 4 is handled and its payload must be a PlayData; the root view is shown
        // again, then playback is set up if settings were confirmed or play is full screen,
        // otherwise the event is treated like Back. Other types are ignored.
        if (eventType == 4) {
            setContentView(rootView);
            playData = (PlayData) payload;
            if (playData.isPlaySettingsSet || fullScreenPlay) {
                setupPlayer();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so that onDestroy sees keepPlayer false and returns before
        // its full-screen branch.
        keepPlayer = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // Request 1001 is acted on only while AppUtils2.canvasMode is 1; in any other mode the
        // result is dropped.
        if (requestCode == 1001) {
            if (AppUtils2.canvasMode == 1) {
                if (resultCode == RESULT_OK) {
                    // Each returned path string is parsed into a Uri, keeping the list order for
                    // the upload.
                    ArrayList<String> listFiles = dataIntent.getStringArrayListExtra("updatelist");
                    ArrayList<Uri> fileUris = new ArrayList<>();
                    for (String file : listFiles) {
                        Uri uri = Uri.parse(file);
                        fileUris.add(uri);
                    }
                    ArrayList<String> units = dataIntent.getStringArrayListExtra("units");
                    // The schedule list is rebuilt from scratch on every successful result, so
                    // earlier selections do not carry over.
                    DialogHelper.galleryData.unitIdsToSchedule = new ArrayList<>();
                    for (String unit : units) {
                        // Each unit entry is split at its first '-': "Hall-01-02" gives name
                        // "Hall" and MAC "01-02", both trimmed.
                        String unitName = unit.substring(0, unit.indexOf('-')).trim();
                        String unitMac = unit.substring(unit.indexOf('-') + 1).trim();
                        // The first device matching both name and MAC contributes its unitId;
                        // entries with no match add nothing, and duplicates add the id again.
                        for (int i = 0; i < DialogHelper.galleryData.canvasDevices.size(); i++) {
                            CanvasDevice c = DialogHelper.galleryData.canvasDevices.get(i);
                            if (c.unitName.equals(unitName) && c.unitMac.equals(unitMac)) {
                                DialogHelper.galleryData.unitIdsToSchedule.add(c.unitId);
                                break;
                            }
                        }
                    }
                    AppUtils2.uploadFiles(fileUris,
                            this, new UploadResponseHandler(this));
                } else if (resultCode == -7){
                    DialogHelper.galleryData.cookie = null;
                    DialogHelper.saveGalleryData();
                    DialogHelper.showToast(this,
                            getString(R.string.toast_get_canvas_failed_send_and_play),
                            Toast.LENGTH_SHORT);
                }
            }
        } else if ((requestCode == 1 || requestCode == 2) && playerManager != null) {
            wasPaused = false;
            playerView = playerManager.view;
            playerView.setRenderMode(true, fullScreenPlay);
            // A null intent or one without extras skips the settings update, but the panel is
            // still reattached below.
            Bundle extras = null;
            if (dataIntent != null) {
                extras = dataIntent.getExtras();
            }
            if (extras != null) {
                // The list is read by position: index 0 is speed, 1 is mode, 2 is duration in
                // seconds, each parsed as an int.
                ArrayList<String> savedData = extras.getStringArrayList("play_settings");
                playData.playSpeed = Integer.parseInt(savedData.get(0));
                playData.playMode = Integer.parseInt(savedData.get(1));
                playData.playDurationInSecs = Integer.parseInt(savedData.get(2));
                // Duration has a floor of 5 seconds, so a returned 3 becomes 5 while 12 stays 12.
                if (playData.playDurationInSecs < 5) {
                    playData.playDurationInSecs = 5;
                }
                String header = getString(R.string.playing_header_text) + " " + playData.fileName;
                playModeHeader.setText(header);
                // Only request 2 marks settings as confirmed, which later lets setupPlayer build
                // the panel instead of retrying.
                if (requestCode == 2) {
                    playData.isPlaySettingsSet = true;
                }
                // The manager receives the updated data before the mode and speed, both taken from
                // the fields just parsed.
                playerManager.setData(playData, true);
                playerManager.setPlayMode(playData.playMode, playData.playSpeed);
                // For request 2, PlayActivityRefreshTask runs when the panel's surface becomes
                // ready.
                if (requestCode == 2) {
                    playerView.surfaceReadyCallback = new PlayActivityRefreshTask(this);
                }
            }
            // Runs for both requests whether or not extras were present, so the panel is always
            // put back into the drawing container.
            playerView.attachTo(drawingView);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open dialog takes Back first, then close-on-back mode hands control to
        // the remote handler, then an activity with no player simply finishes, and otherwise the
        // player is torn down.
        if (playerDialog != null) {
            playerDialog.onBackPressed();
        } else if (closeOnBack && mainController != null) {
            keepPlayer = false;
            PlayerControl remoteHandler = mainController.canvasHandler;
            if (remoteHandler != null) {
                // In close-on-back mode the activity does not finish here; it only marks
                // keepPlayer false and calls play on the remote handler when one exists.
                remoteHandler.play();
            }
        } else if (playerView == null || playerManager == null) {
            finish();
        } else {
            // The ready callback is cleared and PlayExitTask is set to run when the surface is
            // destroyed, so leaving waits on the panel's detach below.
            leavingScreen = true;
            playerView.surfaceReadyCallback = null;
            playerView.setSurfaceDestroyedCallback(new PlayExitTask(this));
            playerManager.stop();
            playerView.detachFromContainer();
            // The media cache loses its data path and is cleared after the player is stopped and
            // detached.
            AppUtils2.mediaCache.setDataPath(null);
            AppUtils2.mediaCache.clearCache(true, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Play returns early so the keep-screen-on flag that startPlayback adds is not cleared at
        // the bottom.
        if (view.getId() == R.id.playButton) {
            startPlayback();
            return;
        } else if (view.getId() == R.id.pauseButton) {
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            // Pause stops the progress timer but keeps playProgress, so resuming continues from
            // the same value.
            stopProgressTimer();
            // Pause the draw player and its video background
            if (playerManager.player != null) {
                DrawPlayer player = playerManager.player;
                // paused is what startPlayback checks to resume rather than stop and restart.
                player.paused = true;
                // Cancels pending redraw work: the redraw task is dropped with its executor, and
                // both continuation runnables are removed from the player's handler.
                if (player.redrawTask != null) {
                    player.redrawTask = null;
                    player.shutdownExecutor();
                }
                player.handler.removeCallbacks(player.continueTask);
                player.handler.removeCallbacks(player.secondaryTask);
                if (player.playerView != null) {
                    DrawingPanel panel = player.playerView;
                    if (panel.bgView != null) {
                        BGView bgView = panel.bgView;
                        if (bgView.player != null) {
                            VideoPlayer videoPlayer = bgView.player;
                            if (videoPlayer.player != null) {
                                // A video background is paused in place and its current position
                                // saved as startPosition, marked prepared so playback can continue
                                // from that point.
                                videoPlayer.prepared = true;
                                videoPlayer.player.setPlayWhenReady(false);
                                videoPlayer.startPosition = videoPlayer.player.getCurrentPosition();
                            }
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.stopButton) {
            // playProgress is zeroed only when a timer is running; the bar itself is reset to 0
            // below in every case.
            if (progressTimer != null) {
                playProgress = 0;
                stopProgressTimer();
            }
            playerView.reset();
            playerManager.stop();
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            playProgressBar.setProgress(0);
        } else if (view.getId() == R.id.settingsButton) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            playProgressBar.setProgress(0);
            if (progressTimer != null) {
                playProgress = 0;
                stopProgressTimer();
            }
            playerManager.stop();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            openPlayDialog(playData);
            return;
        } else {
            // Clicks from any other view return without touching the window flags.
            return;
        }
        // Reached only by pause and stop, which let the screen turn off again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; every later use of mainController in this class except
        // onOptionsItemSelected checks for that.
        mainController = MainController.getInstance();
        FontLoader.initTypeface(this);
        rootView = View.inflate(this, R.layout.play_screen, null);
        drawingView = (FrameLayout) rootView.findViewById(R.id.drawingView);
        bottomView = rootView.findViewById(R.id.bottom_view);
        topView = rootView.findViewById(R.id.top_view);
        playProgressBar = (ProgressBar) rootView.findViewById(R.id.playProgressBar);
        playButton = (ImageButton) rootView.findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        stopButton = (ImageButton) rootView.findViewById(R.id.stopButton);
        stopButton.setOnClickListener(this);
        settingsButton = (ImageButton) rootView.findViewById(R.id.settingsButton);
        // The settings button starts hidden; nothing here shows it again.
        settingsButton.setVisibility(View.GONE);
        settingsButton.setOnClickListener(this);
        pauseButton = (ImageButton) rootView.findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        View playHeader = rootView.findViewById(R.id.top_view);
        playModeHeader = (TextView) playHeader.findViewById(R.id.play_mode_header_id);
        ImageButton overflowButton = (ImageButton) playHeader
                .findViewById(R.id.menu_button);
        overflowButton.setOnClickListener(new PlayButtonClickListener(this, overflowButton));
        // Applied before the content view is set, so the menu configuration is in place when the
        // header's overflow button is used.
        disablePermanentMenuKey();
        Bundle bundle = getIntent().getExtras();
        fileIndex = 0;
        // Dropping the window background and using a transparent pixel format lets the panel draw
        // straight to the window.
        getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        windowAttributes.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(windowAttributes);
        uiHandler = new Handler();
        // A missing intent bundle, a missing or empty path list, or a first path that does not
        // exist all end with a toast and finish.
        if (bundle != null) {
            fileUrls = bundle.getStringArrayList("file_url");
            fullScreenPlay = bundle.getBoolean("full_screen_play", false);
            // closeOnBack defaults to true when the extra is absent, while full-screen play and
            // canvas default to false.
            closeOnBack = bundle.getBoolean("close_on_back", true);
            isCanvas = bundle.getBoolean("is_canvas", false);
            AppUtils2.setFullScreen(this, true);
            // Full-screen play registers with the controller when there is one and hides the
            // header and control bars.
            if (fullScreenPlay) {
                if (mainController != null) {
                    mainController.registerActivity(this);
                }
                bottomView.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
            }
            if (fileUrls != null && !fileUrls.isEmpty()) {
                // Only the path at fileIndex, which is 0 here, is checked for existence; later
                // paths are not checked here.
                if (fileUrls != null && !fileUrls.isEmpty()) {
                    String fileUrl = fileUrls.get(fileIndex);
                    File temp = new File(fileUrl);
                    if (!temp.exists()) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_failed_start_player_invalid_path),
                                Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                // The media cache is cleared before the playlist loads, and the preparing message
                // shown next is dismissed in initPlayer.
                AppUtils2.mediaCache.clearCache(true, null);
                setContentView(rootView);
                playDataList = new ArrayList<>();
                StyledSpan.show(this,
                        getString(R.string.player_preparing_msg), getWindow());
                TaskRunner.runInBackground(
                        new PlaylistLoader(this),
                        new PlayActivityResumeTask(this)
                );
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_failed_start_player_missing_path),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.toast_failed_start_player),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The progress timer is cancelled first so ProgressTimerTask stops running against a
        // destroyed activity.
        stopProgressTimer();
        if (AppUtils2.settingsStore != null) {
            AppUtils2.settingsStore.release();
        }
        ServiceLocator.reset();
        // In close-on-back mode with a controller, the player is stopped, the panel detached and
        // the media cache emptied, each step guarded against null.
        if (closeOnBack && mainController != null) {
            if (playerManager != null) {
                playerManager.stop();
            }
            if (playerView != null) {
                playerView.detachFromContainer();
            }
            AppUtils2.mediaCache.setDataPath(null);
            AppUtils2.mediaCache.clearCache(true, null);
        }
        AppLog.debug(logTag, "in play activity destroy>>>>>>>>>>" + keepPlayer);
        // Returns unless the activity was finished without clearing keepPlayer during full-screen
        // play.
        if (!keepPlayer || !fullScreenPlay) {
            return;
        }
        MainController.getInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home and send-and-play both mark the screen as being left; other items go straight to
        // the superclass.
        if (itemId == R.id.home || itemId == R.id.sendAndPlay) {
            leavingScreen = true;
            // Send-and-play with a remote handler sends the current file path and leaves the local
            // player running; otherwise HomeClickTask, given the item id, runs once the surface is
            // destroyed.
            if (mainController.canvasHandler != null && itemId == R.id.sendAndPlay) {
                ArrayList<String> files = new ArrayList<>();
                files.add(playData.filePath);
                mainController.sendAndPlay(files, this);
            } else {
                playerView.surfaceReadyCallback = null;
                playerView.setSurfaceDestroyedCallback(
                        new HomeClickTask(this, item.getItemId()));
                playerManager.stop();
                playerView.detachFromContainer();
                // Unlike the Back path this clears the cache with false and leaves its data path
                // set.
                AppUtils2.mediaCache.clearCache(false, null);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while leaving, since Back or a menu item has already stopped and detached the
        // player.
        if (playerManager != null && !leavingScreen) {
            playerManager.stop();
            if (playerView != null) {
                playerView.detachFromContainer();
            }
            wasPaused = true;
            if (mainController != null) {
                PlayerControl remoteHandler = mainController.canvasHandler;
                if (remoteHandler != null) {
                    // After local playback stops, the remote handler is asked to refresh its view.
                    remoteHandler.refreshView();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a pause that stopped the player triggers a rebuild, and only when a player manager
        // exists.
        if (wasPaused) {
            wasPaused = false;
            if (playerManager != null) {
                setupPlayer();
            }
        }
        if (mainController != null) {
            PlayerControl remoteHandler = mainController.canvasHandler;
            if (remoteHandler != null) {
                // On every resume the remote handler, if any, receives pause2, whether or not the
                // local player was rebuilt.
                remoteHandler.pause2();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Full-screen mode is reapplied each time the window regains focus, because system
            // bars can reappear while focus is elsewhere.
            AppUtils2.setFullScreen(this, true);
        }
    }

    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // The hidden ViewConfiguration field is changed by reflection on this context's
            // configuration; a missing or inaccessible field throws and is silently ignored.
            Field key = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (key != null) {
                key.setAccessible(true);
                key.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    private void openPlayDialog(PlayData data) {
        // A new settings view is created on each call and kept in playerDialog so Back is
        // forwarded to it; its events return through onEvent and its done signal through
        // PlayActivityCallback.
        playerDialog = new PlaySettingsView();
        playerDialog.setActivity(this);
        playerDialog.setPlayData(data);
        playerDialog.createView();
        playerDialog.setEventListener(this);
        playerDialog.show();
        playerDialog.setDoneListener(new PlayActivityCallback(this));
    }

    private void initPlayer() {
        // One PlayerManager instance is created lazily and kept in a static field, so later
        // activities reuse it, updating its full-screen flag, view and data source.
        if (PlayerManager.instance == null) {
            PlayerManager.instance = new PlayerManager(this);
        }
        playerManager = PlayerManager.instance;
        playerManager.fullScreen = fullScreenPlay;
        // The panel is obtained for the manager's stored activity rather than necessarily this
        // one.
        playerManager.view = DrawingPanel.getInstance(playerManager.activity, true, fullScreenPlay);
        playerManager.dataSource = new PlaybackSourceImpl(this);
        StyledSpan.dismiss();
        // LoadFrameRunnable and ApplyOrientationRunnable are handed to TaskRunner.runInBackground,
        // and LayoutGlobalListener watches layout passes on the root view.
        TaskRunner.runInBackground(new LoadFrameRunnable(this), new ApplyOrientationRunnable(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalListener(this));
    }

    private void showPopupMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenuInflater().inflate(R.menu.play_screen_menu, menu.getMenu());
        menu.show();
        menu.setOnMenuItemClickListener(new PlayMenuItemClickListener(this));
    }

    // Maps a play speed setting to its frame delay
    private int getFrameDelay(int playSpeed) {
        // Unknown speeds fall to the default: 1 gives 30, while 3 or -1 give 20.
        switch (playSpeed) {
            case 0:
                return 75;
            case 1:
                return 30;
            case 2:
                return 10;
            default:
                return 20;
        }
    }

    private void setupPlayer() {
        playerView = playerManager.view;
        // Without confirmed settings outside full-screen play, nothing is built; the check is
        // retried through PlayStartRunnable after 100 ms.
        if (playData.isPlaySettingsSet || fullScreenPlay) {
            playerView.setRenderMode(true, fullScreenPlay);
            playerView.showAllShapes(false);
            playerView.setupViews();
            playerView.attachTo(drawingView);
            // The background view is shown only for a video background; a missing background hides
            // it.
            if (playData != null && playData.background != null && playData.background.isVideoBG) {
                playerView.setBgVisible(true);
            } else {
                playerView.setBgVisible(false);
            }
            playerView.setPlayData(playData, null);
            // PlayHeaderRunnable waits for the surface, and playerReady stays false until
            // something sets it after that.
            playerView.surfaceReadyCallback = new PlayHeaderRunnable(this);
            playerReady = false;
            rootView.requestLayout();
        } else {
            uiHandler.postDelayed(new PlayStartRunnable(this), 100);
        }
    }

    private void startPlayback() {
        // Does nothing until playback data has been set.
        if (playData == null) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A fresh start or a running player is stopped and restarted from the beginning; a paused
        // player only restarts the progress timer here.
        if (playerManager.player == null || !playerManager.player.paused) {
            playerManager.stop();
        } else {
            startProgressTimer();
        }
        PlayStartCallback callback = null;
        // With a video background, PlayStartCallback is passed to the panel so starting waits on
        // the video.
        if (playData != null && playData.background != null && playData.background.isVideoBG) {
            playerView.setBgVisible(true);
            callback = new PlayStartCallback(this);
        } else {
            playerView.setBgVisible(false);
        }
        playerView.setPlayData(playData, callback);
        // Starts immediately only when there is no video background: a video background makes the
        // callback non-null and the second test false, so the buttons and start are left to the
        // callback.
        if (callback == null || (playData != null &&
                (playData.background == null || !playData.background.isVideoBG))) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playerManager.start();
        }

    }

    private void startProgressTimer() {
        // Stopping first ensures a single timer; the task runs at once and then every 100 ms.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this),
                0L, 100L);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            // Cancel and purge drop pending ticks, and nulling the field lets other methods treat
            // a non-null timer as running.
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

}
