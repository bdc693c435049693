/*
 * Runs the home screen: a side-menu shell that switches between the local drawings grid, a private
 * gallery built from server templates, and a tabbed accessory gallery, and hosts the drawing
 * editor on top of them. User actions start ServerApiClient requests with this activity passed as
 * both constructor arguments, and onRequestStart and onComplete pick the next step by
 * INVOCATION_TYPE and the pendingAction field, so login, device registration, template fetch,
 * upload and download run as chains of callbacks. Much of the state sits in static fields of
 * DialogHelper, AppUtils2 and DrawUtils, which this class reads and rewrites alongside its own
 * flags. Public static accessors expose private fields and methods to code outside the class, and
 * onEvent takes callbacks from the editor presenter.
 */
package com.jaldaro.drawinglib;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.jaldaro.drawinglib.player.PlayData;
import com.balysv.materialmenu.MaterialMenuView;
import com.etiennelawlor.discreteslider.library.ui.DiscreteSlider;
import com.kbeanie.multipicker.api.FilePicker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.serverutilities.models.GBFFile;
import kr.co.jaldaro.serverutilities.models.GalleryData;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;
import kr.co.jaldaro.serverutilities.models.Template;
import kr.co.jaldaro.serverutilities.models.UploadFile;

import unnamed.AccessoryAdapter;
import unnamed.AccessoryDownloadChecker;
import unnamed.DialogHelper;
import unnamed.ActivityHelper;
import unnamed.AppLog;
import unnamed.AppUtils2;
import unnamed.DrawUtils;
import unnamed.AspectClickListener;
import unnamed.AspectOptionListener;
import unnamed.BadgeView;
import unnamed.BaseFragment;
import unnamed.CategorySelectListener;
import unnamed.DismissCallback;
import unnamed.DismissDialogListener;
import unnamed.DismissSharedDialogListener;
import unnamed.DismissSharedDialogListener2;
import unnamed.DismissSharedDialogListener3;
import unnamed.DrawingController;
import unnamed.DrawingOpener;
import unnamed.EventListener;
import unnamed.FileGridAdapter;
import unnamed.FirstActionDialogListener;
import unnamed.FontLoader;
import unnamed.FullscreenToggleListener;
import unnamed.GalleryCategoryAdapter;
import unnamed.GalleryItemClickListener;
import unnamed.GalleryItemLongClickListener;
import unnamed.GalleryReloadTask;
import unnamed.HomeNavResetListener;
import unnamed.HomeRefreshTask;
import unnamed.HomeRefreshTask2;
import unnamed.HotspotConfirmListener;
import unnamed.ImportPickerCallback;
import unnamed.LoginDialogListener;
import unnamed.LogoutClickListener;
import unnamed.MediaGridAdapter;
import unnamed.MediaScanNotifier;
import unnamed.NavigationListener;
import unnamed.NewDrawingDialogListener;
import unnamed.NewDrawingDialogListener2;
import unnamed.NotificationHost;
import unnamed.OnlineSwitchListener;
import unnamed.OpenPlayDataTask;
import unnamed.OverlayDialogListener;
import unnamed.PagerResetListener;
import unnamed.PasswordWatcher;
import unnamed.PlayDataLauncher;
import unnamed.PlayServicesCallback;
import unnamed.PlayerControl;
import unnamed.PlayerStopTask;
import unnamed.StyledSpan;
import unnamed.ProgressPagerListener;
import unnamed.ProgressVisibilityCallback;
import unnamed.RegistrationRetryListener;
import unnamed.RequestCallback;
import unnamed.SecondActionDialogListener;
import unnamed.SendAndPlayTask;
import unnamed.ServerApiClient;
import unnamed.ShareMediaCallback;
import unnamed.SideMenuView;
import unnamed.SliderChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.UploadDialogListener;
import unnamed.UsernameWatcher;
import unnamed.ViewModeCallback;

/**
 * Listens to clicks and grid item clicks on its own views, receives editor events through
 * EventListener, and receives the results of every ServerApiClient it creates through
 * RequestCallback.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, EventListener, RequestCallback {

    /**
     * Set by setupDrawingGrid: true gives the drawings grid two columns, false three; onResume
     * also passes it to AppUtils2.shareMediaFiles.
     */
    public boolean twoColumnGrid = false;
    public GalleryCategoryAdapter galleryAdapter;
    public FileGridAdapter categoryAdapter;
    public AccessoryAdapter accessoryAdapter;
    private LinearLayout galleryTabs;
    private GridView galleryGrid;
    private GridView privateGrid;
    private TextView headerName;

    private MaterialMenuView menuButton;
    private LinearLayout selectionFooter;
    private LinearLayout privateFooter;
    private GridView drawingGrid;
    private ImageButton newButton;
    private ImageButton importButton;
    private RelativeLayout uploadBadgeContainer;

    private BadgeView badgeView;

    private RelativeLayout topView;

    private int initialTabIndex = 0;
    private int secondTabIndex = 1;
    private int thirdTabIndex = 2;
    private int fourthTabIndex = 3;
    /**
     * True once setupCategoryGrid has bound a category grid; onStart, onBackPressed, handleBack
     * and onFinish read it to tell whether a category grid is showing.
     */
    private boolean galleryLoaded;

    /**
     * Work to resume after a server reply: 1 opens the private gallery once templates arrive, 2
     * opens accessory tab "tab2", 3 fetches accessories. Set by startCanvasConnection and
     * showLoginDialog, read in the LOGIN, DEVICE_REGISTRATION and GET_TEMPLATE branches of
     * onComplete, and put back to 0 once handled or by switchToDrawingsAfterLogout.
     */
    private int pendingAction;

    /**
     * Last GalleryData reply; onComplete walks its categories with downloadIndex to fetch each
     * category's default file.
     */
    private GalleryData galleryData;
    /**
     * Side-menu section that is re-selected when a navigation attempt fails: 1 for the drawings
     * grid, 2 or 3 for the private gallery depending on AppUtils2.onlineEdition.
     */
    private int navSection;
    private TextView playSettingsButton;

    /**
     * Presenter held until editor event 4 arrives, which swaps it in as editorPresenter and shows
     * it.
     */
    private BaseFragment pendingPresenter;

    private View footer3Option;
    private View footer2Option;
    private View footer2OptionUpload;
    private View footer3OptionUpload;

    private FrameLayout contentContainer;
    private ListView accessoryListView;
    /**
     * True while an accessory item's details view is shown; onBackPressed closes it when side-menu
     * row 2 is checked.
     */
    private boolean detailsOpen;
    /**
     * Header title saved by onItemLongClick and restored by resetSelectionUi when selection mode
     * ends.
     */
    private String savedTitle;

    /**
     * Downloads waiting for a free slot; queueDownload adds to it once four requests are running,
     * and the GBFFile branch of onComplete takes from its front.
     */
    private ArrayList<GBFFile> pendingFiles;
    /**
     * Download clients in flight, kept to at most four by queueDownload; onBackPressed cancels and
     * clears them all.
     */
    private ArrayList<ServerApiClient> requestQueue;
    /**
     * Index of the next gallery category whose default file is to be downloaded.
     */
    private int downloadIndex;

    /**
     * Stays true after the first automatic accessory load, so showAccessoryTab starts that load at
     * most once per activity instance unless the accessory list is still null.
     */
    private boolean accessoryRequested;
    private AccessoryDownloadChecker accessoryLoader;

    private PlayData currentPlayData;
    private BaseFragment editorPresenter;
    private MediaGridAdapter drawingAdapter;
    private Uri pendingUri;
    private TextView emptyText;

    /**
     * Set by uploadFiles when the files go to sendAndPlay; onActivityResult for request 202
     * consumes it and finishes the upload.
     */
    private boolean uploadPending;
    /**
     * Set by request 1001's result; a successful UPDATE_TEMPLATE then schedules the uploaded
     * templates on the chosen units.
     */
    private boolean scheduleTemplatesPending;
    /**
     * When set, a successful UPDATE_TEMPLATE sends the uploaded templates to storage instead of
     * showing the plain upload toast.
     */
    private boolean uploadAfterDownload;
    /**
     * Set by refreshDrawingsView when the canvas handler is detached; the next result for request
     * 202 consumes it.
     */
    private boolean waitingCanvasReturn;

    /**
     * Kept in a field so the result of request 7555 can be submitted to the same picker instance.
     */
    private FilePicker filePicker;
    /**
     * Registered by initBroadcastReceiver; onDestroy unregisters its receiver through
     * LocalBroadcastManager.
     */
    private NotificationHost broadcastHelper;

    private SideMenuView sideMenu;
    private MainController mainController;
    private CompoundButton.OnCheckedChangeListener canvasModeListener;

    /**
     * The static accessors below read or replace private fields and call private methods on the
     * given activity; each setter returns the value it stored.
     */
    public static int getNavSection(HomeActivity activity) {
        return activity.navSection;
    }

    public static int resetDownloadIndex(HomeActivity activity, int index) {
        activity.downloadIndex = 0;
        return 0;
    }

    public static Uri getPendingUri(HomeActivity activity) {
        return activity.pendingUri;
    }

    public static View getFooter3OptionUpload(HomeActivity activity) {
        return activity.footer3OptionUpload;
    }

    public static FrameLayout getContentContainer(HomeActivity activity) {
        return activity.contentContainer;
    }

    public static FrameLayout setContentContainer(HomeActivity activity, FrameLayout container) {
        activity.contentContainer = container;
        return container;
    }

    public static GridView getDrawingGrid(HomeActivity activity) {
        return activity.drawingGrid;
    }

    public static GridView setGalleryGrid(HomeActivity activity, GridView grid) {
        activity.galleryGrid = grid;
        return grid;
    }

    public static LinearLayout getGalleryTabs(HomeActivity activity) {
        return activity.galleryTabs;
    }

    public static ListView getAccessoryListView(HomeActivity activity) {
        return activity.accessoryListView;
    }

    public static ListView setAccessoryListView(HomeActivity activity, ListView listView) {
        activity.accessoryListView = listView;
        return listView;
    }

    public static TextView getHeaderName(HomeActivity activity) {
        return activity.headerName;
    }

    public static SideMenuView getSideMenu(HomeActivity activity) {
        return activity.sideMenu;
    }

    public static MainController getMainController(HomeActivity activity) {
        return activity.mainController;
    }

    /**
     * Reads the .gbf drawing file beside the image at uri through playDataFromUri.
     */
    public static PlayData loadPlayData(HomeActivity activity, Uri uri) {
        return playDataFromUri(uri);
    }

    public static MaterialMenuView getMenuButton(HomeActivity activity) {
        return activity.menuButton;
    }

    public static MediaGridAdapter getDrawingAdapter(HomeActivity activity) {
        return activity.drawingAdapter;
    }

    public static MediaGridAdapter clearDrawingAdapter(HomeActivity activity, MediaGridAdapter adapter) {
        activity.drawingAdapter = null;
        return null;
    }

    public static BaseFragment getEditorPresenter(HomeActivity activity) {
        return activity.editorPresenter;
    }

    public static BaseFragment setEditorPresenter(HomeActivity activity, BaseFragment presenter) {
        activity.editorPresenter = presenter;
        return presenter;
    }

    public static String setSavedTitle(HomeActivity activity, String title) {
        activity.savedTitle = title;
        return title;
    }

    public static ArrayList getRequestQueue(HomeActivity activity) {
        return activity.requestQueue;
    }

    public static AccessoryDownloadChecker getAccessoryLoader(HomeActivity activity) {
        return activity.accessoryLoader;
    }

    public static AccessoryDownloadChecker setAccessoryLoader(HomeActivity activity, AccessoryDownloadChecker loader) {
        activity.accessoryLoader = loader;
        return loader;
    }

    /**
     * Opens the private gallery. Without a session cookie it asks the user to log in; with one it
     * fetches the templates, and the GET_TEMPLATE reply shows the gallery because pendingAction is
     * 1.
     */
    public static void startCanvasConnection(HomeActivity activity) {
        String cookie = DialogHelper.galleryData.cookie;
        boolean loginRequired = true;

        // No cookie means not logged in; both dialog buttons share one listener that tells them
        // apart itself.
        if (cookie == null) {
            HotspotConfirmListener loginListener = new HotspotConfirmListener(activity);
            AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_login_required_title),
                activity.getString(R.string.dialog_login_required_content), activity.getString(R.string.dialog_yes), loginListener,
                activity.getString(R.string.dialog_no), loginListener);
            DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());

        } else {
            // Makes the GET_TEMPLATE branch of onComplete call showPrivateGallery once the
            // templates arrive.
            activity.pendingAction = 1;
            ServerApiClient accessoryDownloader = new ServerApiClient(activity, activity);
            accessoryDownloader.fetchTemplates(DialogHelper.galleryData);
            loginRequired = false;
        }

        // While login is pending the highlight goes back to the current section so the menu does
        // not show the gallery as open.
        if (loginRequired) {
            activity.sideMenu.selectSection(activity.navSection);

        } else {
            // The gallery row is highlighted ahead of the reply; galleryLoaded is cleared so
            // nothing treats an old category grid as showing.
            activity.galleryLoaded = false;
            activity.sideMenu.selectSection(AppUtils2.onlineEdition ? 2 : 3);
        }
    }

    /**
     * Shows the login dialog and stores action in pendingAction so the LOGIN branch of onComplete
     * knows what to resume; the watchers react to edits in each field.
     */
    public static void showLoginDialog(HomeActivity activity, int action) {
        activity.pendingAction = action;
        View layout = View.inflate(activity, R.layout.login_layout, null);
        EditText username = (EditText) layout.findViewById(R.id.username);
        EditText password = (EditText) layout.findViewById(R.id.password);
        username.addTextChangedListener(new UsernameWatcher(activity, username));
        password.addTextChangedListener(new PasswordWatcher(activity, password));
        LoginDialogListener loginListener = new LoginDialogListener(activity, username, password, action);
        AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.login_title), layout,
            activity.getString(R.string.dialog_login), loginListener, activity.getString(R.string.dialog_cancel), loginListener);
        DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
    }

    /**
     * Footer layouts differ in which buttons they hold, so each lookup is null-checked and only
     * buttons present get this activity as click listener.
     */
    public static void bindFooterButtons(HomeActivity activity, View footer) {
        View send = footer.findViewById(R.id.homeSend);
        View delete = footer.findViewById(R.id.homeDelete);
        View playSettings = footer.findViewById(R.id.homePlaySettings);
        View upload = footer.findViewById(R.id.homeUpload);

        if (send != null) {
            send.setOnClickListener(activity);
        }

        if (delete != null) {
            delete.setOnClickListener(activity);
        }

        if (playSettings != null) {
            playSettings.setOnClickListener(activity);
        }

        if (upload != null) {
            upload.setOnClickListener(activity);
        }
    }

    public static void openDrawing(HomeActivity activity, PlayData data) {
        activity.applyPlayData(data);
    }

    public static void openAccessoryTab(HomeActivity activity, String tabName) {
        activity.showAccessoryTab(tabName);
    }

    /**
     * Converts each selected image Uri to its sibling drawing path by swapping the extension, e.g.
     * "/d/pic.jpg" becomes "/d/pic.gbf". A logged-in user with userType 7 in canvas mode 1 uploads
     * the image Uris to the server and then sends them to storage; every other case hands the .gbf
     * paths to uploadFiles.
     */
    public static void sendDrawings(HomeActivity activity, ArrayList files) {
        ArrayList<String> paths = new ArrayList<>();

        for (Uri uri : (ArrayList<Uri>) files) {
            String path = uri.getPath();
            // Each path must contain a dot; lastIndexOf returns -1 otherwise and substring throws.
            paths.add(path.substring(0, path.lastIndexOf('.')) + ".gbf");
        }

        if (DialogHelper.galleryData != null && DialogHelper.galleryData.cookie != null
            && DialogHelper.galleryData.userType == 7) {
            if (AppUtils2.canvasMode == 1) {
                // Makes the UPDATE_TEMPLATE success branch of onComplete send the uploaded
                // templates to storage.
                activity.uploadAfterDownload = true;
                AppUtils2.uploadFiles(files, activity, activity);
                return;
            }
            activity.uploadFiles(paths);
            return;
        }
        activity.uploadFiles(paths);
    }

    public static void showCategory(HomeActivity activity, GalleryData.Category category, GridView container, boolean portrait) {
        activity.setupCategoryGrid(category, container, portrait);
    }

    /**
     * Binds the drawings grid to a new MediaGridAdapter and wires clicks and long clicks back to
     * this activity; largeRows picks two columns instead of three and is mirrored in
     * twoColumnGrid.
     */
    public static void setupDrawingGrid(HomeActivity activity, boolean largeRows) {
        activity.twoColumnGrid = largeRows;
        activity.drawingGrid.setOnItemClickListener(activity);
        activity.drawingGrid.setOnItemLongClickListener(activity);
        activity.drawingAdapter = new MediaGridAdapter(activity);
        activity.drawingAdapter.landscape = largeRows;

        // Markers are shown in the online edition or when AppUtils2.dialogShown is set.
        if (AppUtils2.onlineEdition || AppUtils2.dialogShown) {
            activity.drawingAdapter.showMarkers = true;
        }
        activity.drawingGrid.setNumColumns(largeRows ? 2 : 3);
        activity.drawingAdapter.gridView = activity.drawingGrid;
        activity.drawingGrid.setAdapter(activity.drawingAdapter);
        // ViewModeCallback receives selection changes from the adapter.
        activity.drawingAdapter.selectionListener = new ViewModeCallback(activity);
    }

    public static void showAspectDialog(HomeActivity activity, boolean portrait, PlayData playData) {
        activity.showNewOverlayDialog(true, playData);
    }

    public static boolean isDetailsOpen(HomeActivity activity) {
        return activity.detailsOpen;
    }

    public static boolean clearGalleryLoaded(HomeActivity activity, boolean loaded) {
        activity.galleryLoaded = false;
        return false;
    }

    public static int setNavSection(HomeActivity activity, int section) {
        activity.navSection = section;
        return section;
    }

    public static View getFooter2OptionUpload(HomeActivity activity) {
        return activity.footer2OptionUpload;
    }

    public static GridView getPrivateGrid(HomeActivity activity) {
        return activity.privateGrid;
    }

    public static GridView setDrawingGrid(HomeActivity activity, GridView grid) {
        activity.drawingGrid = grid;
        return grid;
    }

    public static LinearLayout getSelectionFooter(HomeActivity activity) {
        return activity.selectionFooter;
    }

    public static TextView getEmptyText(HomeActivity activity) {
        return activity.emptyText;
    }

    public static BaseFragment setPendingPresenter(HomeActivity activity, BaseFragment presenter) {
        activity.pendingPresenter = presenter;
        return presenter;
    }

    public static void showDrawings(HomeActivity activity) {
        activity.refreshDrawingsView();
    }

    public static boolean setDetailsOpen(HomeActivity activity, boolean open) {
        activity.detailsOpen = open;
        return open;
    }

    public static View getFooter2Option(HomeActivity activity) {
        return activity.footer2Option;
    }

    public static GridView getGalleryGrid(HomeActivity activity) {
        return activity.galleryGrid;
    }

    public static LinearLayout getPrivateFooter(HomeActivity activity) {
        return activity.privateFooter;
    }

    public static void refreshHeader(HomeActivity activity) {
        activity.updateSideMenuHeader();
    }

    public static View getFooter3Option(HomeActivity activity) {
        return activity.footer3Option;
    }

    /**
     * Any open alert is dismissed first so only the registration retry dialog stays on screen.
     */
    public static void showRegistrationFailedDialog(HomeActivity activity) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        RegistrationRetryListener retryListener = new RegistrationRetryListener(activity);
        AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_warning_title),
            activity.getString(R.string.dialog_device_registration_failed_content),
            activity.getString(R.string.dialog_retry), retryListener, activity.getString(R.string.dialog_later), retryListener);
        DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
    }

    public static void startNotifications(HomeActivity activity) {
        activity.initBroadcastReceiver();
    }

    public static void openBlankDrawing(HomeActivity activity) {
        activity.applyPlayData((PlayData) null);
    }

    public static void clearSelection(HomeActivity activity) {
        activity.resetSelectionUi();
    }

    /**
     * Deletes the checked private-gallery templates on the server. A progress dialog is shown
     * first, the template ids are collected from the checked positions, and the request's result
     * arrives in the DELETE_TEMPLATE branch of onComplete.
     */
    public static void deleteSelectedTemplates(HomeActivity activity) {
        StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
        FileGridAdapter adapter = activity.categoryAdapter;
        ArrayList<Integer> templateIds = new ArrayList<>();

        for (int x = 0; x < adapter.checkedPositions.size(); x++) {
            int position = adapter.checkedPositions.get(x).intValue();
            // The width field of each private-gallery file holds the template id, as set by
            // showPrivateGallery.
            templateIds.add(Integer.valueOf(adapter.category.getFile(position).width));
        }
        ServerApiClient accessoryDownloader = new ServerApiClient(activity, activity);
        PrivateGalleryData privateGallery = DialogHelper.galleryData;
        accessoryDownloader.model = privateGallery;
        accessoryDownloader.retryIndex = 0;

        // With nothing selected, the progress dialog shown above is closed.
        if (templateIds.isEmpty()) {
            StyledSpan.dismiss();
            return;
        }
        // The whole id list is stored in selectedIds with retryIndex 0, and only the first id is
        // passed to deleteTemplate here.
        accessoryDownloader.selectedIds = templateIds;
        accessoryDownloader.deleteTemplate(privateGallery, templateIds.get(0).intValue());
    }

    public static void deleteDrawings(HomeActivity activity) {
        activity.deleteSelectedDrawings();
    }

    public static void navigateBack(HomeActivity activity) {
        activity.handleBack();
    }

    /**
     * Builds the side menu, the home content and its tabs, hides the footers and upload badge
     * until needed, then either registers the broadcast receiver or makes sure a policy for the
     * current country is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainController = MainController.getInstance();
        // Full-screen mode is set before any view is built; onWindowFocusChanged sets it again
        // whenever focus returns.
        AppUtils2.setFullScreen(this, true);
        AppUtils2.initialize(this);
        DialogHelper.initialize(this);

        // PNG follows the edition; the download branch of onComplete picks ".png" or ".jpg" by the
        // same flag.
        DialogHelper.usePng = AppUtils2.onlineEdition;
        DialogHelper.initGalleryData();

        final DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
            DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
        this.sideMenu = new SideMenuView(this);
        sideMenu.setLayoutParams(params);

        setupNavigationSections();

        sideMenu.setListBackgroundColor(ContextCompat.getColor(this, R.color.side_menu_main_bg_color));
        // The drawer takes three quarters of the screen width, e.g. 1080 pixels gives 810.
        sideMenu.setWidth((int) (AppUtils2.screenWidth * 0.75F));

        View header = View.inflate(this,
            AppUtils2.onlineEdition ? R.layout.side_menu_header_layout_oe : R.layout.side_menu_header_layout, null);
        setupSideMenuHeader(header);
        View footer = null;
        // Only the non-online edition has a footer, which carries the canvas mode switch.
        if (!AppUtils2.onlineEdition) {
            footer = View.inflate(this, R.layout.side_menu_footer_layout, null);
            setupCanvasModeSwitch(footer);
        }

        SideMenuView menu = this.sideMenu;

        if (menu.listView != null) {
            menu.setHeaderClickable(true);
            menu.setFooterClickable(false);

            if (menu.listView.getAdapter() != null) {
                // The list has to be rebuilt before header and footer views can be added
                ListAdapter listAdapter = menu.listView.getAdapter();
                menu.removeView(menu.listView);
                menu.createListView();
                menu.listView.addHeaderView(header, null, menu.headerSelectable);

                if (footer != null) {
                    menu.listView.addFooterView(footer, null, menu.footerSelectable);
                }
                menu.listView.setAdapter(listAdapter);

            } else {
                menu.listView.addFooterView(header, null, menu.headerSelectable);

                if (footer != null) {
                    menu.listView.addFooterView(footer, null, menu.footerSelectable);
                }
            }
            menu.headerView = header;
            menu.footerView = footer;
        }
        // NavigationListener handles taps on the side-menu sections.
        sideMenu.setOnNavigationSectionSelected(new NavigationListener(this));
        // Each edition has its own home layout, and the header inside it depends on
        // AppUtils2.dialogShown.
        final View v = View.inflate(this, AppUtils2.onlineEdition ? R.layout.home_oe : R.layout.home, null);
        ViewStub stub = (ViewStub) v.findViewById(R.id.top_view_stub);
        int viewResource = AppUtils2.dialogShown ? R.layout.home_header_mm : R.layout.home_header;
        stub.setLayoutResource(viewResource);
        stub.inflate();

        topView = (RelativeLayout) v.findViewById(R.id.top_view);
        uploadBadgeContainer = (RelativeLayout) topView.findViewById(R.id.uploadButton);
        // The upload badge stays hidden until onRequestStart reports an UPLOAD_FILE request.
        uploadBadgeContainer.setVisibility(View.GONE);
        uploadBadgeContainer.setOnClickListener(this);
        newButton = (ImageButton) topView.findViewById(R.id.newButton);
        newButton.setOnClickListener(this);

        importButton = (ImageButton) topView.findViewById(R.id.importButton);
        // Some header layouts have no import button, hence the null check.
        if (importButton != null)
            importButton.setOnClickListener(this);

        final MaterialMenuView menuButton = (MaterialMenuView) topView.findViewById(R.id.imageButton);
        this.menuButton = menuButton;
        menuButton.setOnClickListener(this);
        headerName = (TextView) topView.findViewById(R.id.home_header_name);
        headerName.setOnClickListener(this);
        FontLoader.initTypeface(this);
        privateGrid = (GridView) v.findViewById(R.id.private_gallery_grid);

        emptyText = (TextView) v.findViewById(R.id.emptyText);
        emptyText.setVisibility(View.INVISIBLE);

        this.galleryTabs = (LinearLayout) v.findViewById(R.id.tabhostgallery);
        // Six accessory pages; showAccessoryTab relies on this page order when it maps tab names
        // to filter types.
        TabPagerAdapter adapter = new TabPagerAdapter(ViewPagerItems.with(this)
            .add(getString(R.string.tab_drawings), R.layout.home_gallery_page)
            .add(getString(R.string.tab_fonts), R.layout.home_gallery_list_page)
            .add(getString(R.string.tab_animated_stickers), R.layout.home_gallery_list_page)
            .add(getString(R.string.tab_stickers), R.layout.home_gallery_list_page)
            .add(getString(R.string.tab_shapes), R.layout.home_gallery_list_page)
            .add(getString(R.string.tab_bg), R.layout.home_gallery_list_page)
            .a);
        ViewPager viewPager = (ViewPager) galleryTabs.findViewById(R.id.viewpager);

        viewPager.setAdapter(adapter);
        SmartTabLayout tabHostgallery = (SmartTabLayout) galleryTabs.findViewById(R.id.viewpagertab);

        tabHostgallery.setViewPager(viewPager);

        // PagerResetListener reacts to page changes of the accessory pager.
        tabHostgallery.setOnPageChangeListener(new PagerResetListener(this, viewPager, adapter));

        TabPagerAdapter pages = new TabPagerAdapter(ViewPagerItems.with(this)
            .add(getString(R.string.tab_portrait), R.layout.home_page)
            .add(getString(R.string.tab_landscape), R.layout.home_page)
            .a);
        // The online edition lists landscape before portrait; the other edition reuses the
        // portrait-first adapter.
        TabPagerAdapter drawingPages = AppUtils2.onlineEdition
            ? new TabPagerAdapter(ViewPagerItems.with(this)
            .add(getString(R.string.tab_landscape_oe), R.layout.home_page)
            .add(getString(R.string.tab_portrait_oe), R.layout.home_page)
            .a) : pages;
        ViewPager viewPager2 = (ViewPager) v.findViewById(R.id.viewpager);
        viewPager2.setAdapter(drawingPages);

        SmartTabLayout tabHost = (SmartTabLayout) v.findViewById(R.id.viewpagertab);
        tabHost.setViewPager(viewPager2);
        // ProgressPagerListener reacts to page changes of the drawings pager.
        tabHost.setOnPageChangeListener(new ProgressPagerListener(this, viewPager2));

        privateFooter = (LinearLayout) v.findViewById(R.id.home_footer_pg);
        privateFooter.setVisibility(View.GONE);
        v.findViewById(R.id.homeDeletePG).setOnClickListener(this);

        // Each edition has its own selection footer; all four option variants start hidden and are
        // shown by other code once items are selected.
        selectionFooter = (LinearLayout) v.findViewById(AppUtils2.onlineEdition ? R.id.home_footer_oe : R.id.home_footer);
        selectionFooter.setVisibility(View.GONE);
        footer3Option = selectionFooter.findViewById(R.id.foot_3_option);
        footer2Option = selectionFooter.findViewById(R.id.foot_2_option);
        footer2OptionUpload = selectionFooter.findViewById(R.id.foot_2_option_with_upload);
        footer3OptionUpload = selectionFooter.findViewById(R.id.foot_3_option_with_upload);

        footer3Option.setVisibility(View.GONE);
        footer2Option.setVisibility(View.GONE);
        footer3OptionUpload.setVisibility(View.GONE);
        footer2OptionUpload.setVisibility(View.GONE);

        playSettingsButton = (TextView) selectionFooter.findViewById(R.id.homePlaySettings);

        if (playSettingsButton != null) {
            // Only set up when the footer layout carries a play settings button.
            playSettingsButton.setTypeface(FontLoader.createFallbackTypeface(1024));
            playSettingsButton.setOnClickListener(this);
        }

        // The home content goes in at index 0 under the menu, section 1 (the drawings) is
        // selected, and the side menu becomes the content view.
        sideMenu.addView(v, 0);
        sideMenu.selectSection(1);
        navSection = 1;
        headerName.setText(getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
        setContentView(sideMenu);

        requestQueue = new ArrayList<>();
        pendingFiles = new ArrayList<>();
        // Closes any progress dialog left open; a failure here is ignored so start-up goes on.
        try {
            StyledSpan.dismiss();
        } catch (Exception ex) {
            // ignore
        }

        // With AppUtils2.defaultEnabled the broadcast receiver is registered; otherwise the stored
        // policy is checked against the current country.
        if (AppUtils2.defaultEnabled) {
            initBroadcastReceiver();

        } else {
            AppUtils2.lastPath = "";

            // A policy without a language code takes the current country; one for a different
            // country is dropped, so the check below fetches a new one.
            if (DialogHelper.galleryData.policy != null) {
                if (DialogHelper.galleryData.policy.languageCode == null) {
                    DialogHelper.galleryData.policy.languageCode = AppUtils2.getCountry2();
                }

                if (!DialogHelper.galleryData.policy.languageCode.equalsIgnoreCase(AppUtils2.getCountry2())) {
                    DialogHelper.galleryData.policy = null;
                }
            }

            // A missing policy is fetched behind a progress dialog; the CLIENT_POLICY branch of
            // onComplete stores it or offers retry and exit.
            if (DialogHelper.galleryData.policy == null) {
                ServerApiClient accessoryDownloader = new ServerApiClient(this, HomeActivity.this);
                StyledSpan.show(this, getString(R.string.progress_dialog_content), getWindow());
                accessoryDownloader.updatePolicy(DialogHelper.galleryData);
            }
        }

        if (mainController != null) {
            mainController.registerActivity(this);
        }

        // Launches from the upload-complete notification carry its id in this extra; any value
        // other than -1 schedules HomeRefreshTask 500 ms later and clears AppUtils2.recentFlag.
        int id = getIntent().getIntExtra("jaldaro.notification.click", -1);

        if (id != -1) {
            new Handler().postDelayed(new HomeRefreshTask(this), 500);
            AppUtils2.recentFlag = false;
        }

        View decor = getWindow().getDecorView();

        if (decor != null) {
            // FullscreenToggleListener reacts to changes of the system UI visibility.
            decor.setOnSystemUiVisibilityChangeListener(new FullscreenToggleListener(this));
        }
    }

    /**
     * Puts the gallery adapter back when no category grid is showing, leaves selection mode, and
     * reloads the drawings if a reload was flagged through AppUtils2.initialized while away.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!galleryLoaded && galleryGrid != null && galleryAdapter != null) {
            galleryGrid.setAdapter(galleryAdapter);
        }

        resetSelectionUi();

        if (drawingAdapter != null && AppUtils2.initialized) {
            // AppUtils2.initialized works as a pending-reload flag here: it is set when a download
            // finishes off-screen or on editor event 4, and cleared by whichever of onStart,
            // refreshDrawingsView or resetAfterUpdate runs the reload.
            AppUtils2.initialized = false;
            drawingAdapter.reload();
        }
    }

    /**
     * Clears both grid adapters, saves the settings store, unregisters the broadcast receiver and
     * pauses the editor presenter if one is open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (drawingAdapter != null) {
            drawingAdapter.clearAll();
        }

        if (categoryAdapter != null) {
            categoryAdapter.removeAll();
        }

        if (AppUtils2.settingsStore != null) {
            AppUtils2.settingsStore.save();
        }

        if (broadcastHelper != null) {
            NotificationHost host = broadcastHelper;

            if (host.receiver != null) {
                LocalBroadcastManager.getInstance(host.context).unregisterReceiver(host.receiver);
            }
        }

        if (editorPresenter != null) {
            editorPresenter.onPause();
        }
    }

    /**
     * Creates the notification host, hands it a PlayServicesCallback and registers its receiver;
     * onDestroy undoes the registration.
     */
    private void initBroadcastReceiver() {
        broadcastHelper = NotificationHost.from(this);
        broadcastHelper.listener = new PlayServicesCallback(this);
        broadcastHelper.register();
    }

    /**
     * Labels the switch by putting the current mode's name in place of "%1": mode 1 takes the
     * online text, any other mode the hotspot text.
     */
    private void setupCanvasModeSwitch(View footer) {
        SwitchCompat canvasModeSwitch = ((SwitchCompat) footer.findViewById(R.id.cc_mode_switch));
        canvasModeSwitch.setText(getString(R.string.canvas_settings_cconline).replace("%1",
            AppUtils2.canvasMode == 1 ? getString(R.string.canvas_online_text) :
                getString(R.string.canvas_hotspot_text)));
        // The listener is removed before setChecked so setting the state here does not fire it; a
        // new listener is attached afterwards.
        canvasModeSwitch.setOnCheckedChangeListener(null);
        canvasModeSwitch.setChecked(AppUtils2.canvasMode == 1);
        canvasModeListener = new OnlineSwitchListener(this, canvasModeSwitch);
        canvasModeSwitch.setOnCheckedChangeListener(canvasModeListener);
    }

    /**
     * Fills the menu header from the session: no cookie shows the log-in icon and texts, a cookie
     * shows the log-out icon and the user name. The mode line is optional because one header
     * layout lacks it.
     */
    private void setupSideMenuHeader(View header) {
        TextView nameText = (TextView) header.findViewById(R.id.login_text);
        TextView userText = (TextView) header.findViewById(R.id.login_left_text);
        TextView modeText = (TextView) header.findViewById(R.id.canvas_mode_text);
        CircleButton loginButton = (CircleButton) header.findViewById(R.id.login_button);

        if (DialogHelper.galleryData.cookie == null) {
            loginButton.setImageResource(R.drawable.ic_nav_log_in);
            userText.setText(getString(R.string.not_logged_in_text));
            nameText.setText(getString(R.string.nav_login));

        } else {
            loginButton.setImageResource(R.drawable.ic_nav_log_out);
            userText.setText(DialogHelper.galleryData.userName);
            nameText.setText(getString(R.string.nav_logout));
        }

        if (modeText != null) {
            modeText.setText(getString(AppUtils2.canvasMode == 1 ?
                R.string.canvas_mode_online_text : R.string.canvas_mode_hotspot_text));
        }

        loginButton.setOnClickListener(new LogoutClickListener(this));

        // The version label replaces "%1" with the version name and "%2" with the version code; if
        // anything fails the label is left as it is.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int code = pInfo.versionCode;

            ((TextView) header.findViewById(R.id.app_version))
                .setText("" + getString(R.string.app_version_label).replace("%1", version)
                    .replace("%2", "" + code));

        } catch (Exception exception) {

            // ignore
        }
    }

    /**
     * Rebuilds the header texts after login, logout or a return from another screen; does nothing
     * before the menu or its header exists.
     */
    private void updateSideMenuHeader() {
        if (sideMenu != null) {
            View header = sideMenu.getMenuHeader();

            if (header != null) {
                setupSideMenuHeader(header);
            }
        }
    }

    /**
     * Loads section titles from the edition's array. The last entry is left out unless
     * AppUtils2.editFlag or the online edition is set; e.g. a five-entry array gives four
     * sections.
     */
    private void setupNavigationSections() {
        TypedArray sectionTitleIds = getResources().obtainTypedArray(AppUtils2.onlineEdition ?
            R.array.navigation_main_sections_oe : R.array.navigation_main_sections);

        int len = AppUtils2.editFlag || AppUtils2.onlineEdition ? sectionTitleIds.length() : sectionTitleIds.length() - 1;

        String[] sectionTitles = new String[len];

        for (int x = 0; x < len; x++) {
            sectionTitles[x] = sectionTitleIds.getString(x);
        }
        // Icons are cut by the same rule so titles and icons stay the same length.
        int[] iconIds = getDrawableIds();
        sideMenu.setSections(sectionTitles, null, iconIds, null);
        sectionTitleIds.recycle();
    }

    /**
     * Reads icon resource ids from the edition's array, dropping the last entry under the same
     * condition as setupNavigationSections; a missing id becomes 0.
     */
    private int[] getDrawableIds() {
        TypedArray sectionIconIds = getResources().obtainTypedArray(AppUtils2.onlineEdition ?
            R.array.drawable_ids_oe : R.array.drawable_ids);
        int len = AppUtils2.editFlag || AppUtils2.onlineEdition ? sectionIconIds.length() : sectionIconIds.length() - 1;
        int[] iconIds = new int[len];

        for (int x = 0; x < len; x++) {
            iconIds[x] = sectionIconIds.getResourceId(x, 0);
        }
        return iconIds;
    }

    /**
     * Shows the private gallery from the stored policy's templates: it keeps the templates whose
     * layout matches the requested orientation, turns each into a GBFFile, and binds them to the
     * private grid. With no templates at all, the menu highlight returns to navSection and a toast
     * is shown.
     */
    private void showPrivateGallery(boolean landscape) {
        GalleryData.Category pgGallery = new GalleryData.Category();
        int count = 0;
        PrivateGalleryData privateLibrary = DialogHelper.galleryData;

        if (privateLibrary.policy.templates != null) {
            count = privateLibrary.policy.templates.size();
        }

        if (count > 0) {
            // Templates are taken in the order getOrderedTemplates gives.
            for (Template controlUnit : privateLibrary.policy.getOrderedTemplates()) {
                // Online edition: landscape wants layout 0, otherwise 1; other edition: landscape
                // wants 1, otherwise 0. Called from GET_TEMPLATE as
                // showPrivateGallery(onlineEdition), both editions end up keeping layout 0.
                if (controlUnit.layout == (AppUtils2.onlineEdition ? (landscape ? 0 : 1) : (landscape ? 1 : 0))) {
                    GBFFile pgFile = new GBFFile();
                    pgFile.title = controlUnit.title;
                    pgFile.gbfFileName = controlUnit.gbfName;
                    pgFile.imgFileName = controlUnit.imgName;
                    // The template id is stored in width; deleteSelectedTemplates reads it back
                    // from there.
                    pgFile.width = controlUnit.id;
                    pgFile.url = "https://" + privateLibrary.policy.service.fileServer + privateLibrary.policy.service.mediaPath + "/" + controlUnit.imgName;
                    pgGallery.addFile(pgFile);
                }
            }
            headerName.setText(getString(R.string.nav_private_gallery));
            drawingGrid.setVisibility(View.GONE);
            galleryTabs.setVisibility(View.GONE);

            privateGrid.setVisibility(View.VISIBLE);
            setupCategoryGrid(pgGallery, privateGrid, landscape);

            // Templates can exist yet none match the layout, which leaves the grid empty and shows
            // the empty text.
            if (pgGallery.files.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);

            } else {
                emptyText.setVisibility(View.INVISIBLE);
            }

            galleryLoaded = true;
            // Section 2 in the online edition, 3 otherwise, matching the row selected in
            // startCanvasConnection.
            navSection = AppUtils2.onlineEdition ? 2 : 3;
            sideMenu.selectSection(AppUtils2.onlineEdition ? 2 : 3);

        } else {
            sideMenu.selectSection(navSection);
            Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.private_gallery_empty_msg), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Binds a category to a grid with a new FileGridAdapter, which becomes categoryAdapter. The
     * portrait argument is stored in the adapter's landscape field and gives two columns when
     * true, three when false.
     */
    private void setupCategoryGrid(GalleryData.Category category, GridView container, boolean portrait) {
        categoryAdapter = new FileGridAdapter(this, category);
        categoryAdapter.landscape = portrait;

        if (AppUtils2.onlineEdition) {
            categoryAdapter.showMarkers = true;
        }
        categoryAdapter.gridView = container;
        // ProgressVisibilityCallback receives action events from the adapter.
        categoryAdapter.actionListener = new ProgressVisibilityCallback(HomeActivity.this);
        container.setNumColumns(portrait ? 2 : 3);
        container.setAdapter(categoryAdapter);
        container.setOnItemClickListener(new GalleryItemClickListener(this));

        container.setOnItemLongClickListener(new GalleryItemLongClickListener(this));

        galleryLoaded = true;
    }

    /**
     * Switches the content back to the drawings grid, runs any pending reload, and connects or
     * detaches the canvas handler depending on the canvas mode and login state.
     */
    private void refreshDrawingsView() {
        if (categoryAdapter != null) {
            categoryAdapter.removeAll();
        }
        headerName.setText(getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
        drawingGrid.setVisibility(View.VISIBLE);
        galleryTabs.setVisibility(View.GONE);
        privateGrid.setVisibility(View.GONE);

        if (AppUtils2.initialized) {
            AppUtils2.initialized = false;
            drawingAdapter.reload();
        }

        // Mode 0, or mode 1 with a cookie, registers the canvas; mode 1 without a cookie or any
        // other non-zero mode detaches it and waits for the result of request 202.
        if (mainController != null && mainController.canvasHandler != null) {
            if (AppUtils2.canvasMode != 0
                && (AppUtils2.canvasMode != 1 || DialogHelper.galleryData.cookie == null)) {
                waitingCanvasReturn = true;
                MainController.getInstance().canvasHandler.detach(this);
            } else {
                mainController.registerCanvas(HomeActivity.this);
            }
        }
        navSection = 1;
    }

    /**
     * Shows one accessory tab in the list inside contentContainer. Names map case-insensitively to
     * filter types: "tab2" 1, "tab3" 3, "tab4" 2, "tab5" 5, "tab6" 4, any other 0.
     */
    private void showAccessoryTab(String tabName) {
        int tabIndex;

        if (tabName.equalsIgnoreCase("tab2")) {
            tabIndex = 1;

        } else if (tabName.equalsIgnoreCase("tab3")) {
            tabIndex = 3;

        } else if (tabName.equalsIgnoreCase("tab4")) {
            tabIndex = 2;

        } else if (tabName.equalsIgnoreCase("tab5")) {
            tabIndex = 5;

        } else if (tabName.equalsIgnoreCase("tab6")) {
            tabIndex = 4;

        } else {
            tabIndex = 0;
        }

        // accessoryAdapter and accessoryLoader must already be set and contentContainer must hold
        // the list, empty and progress views.
        accessoryListView = (ListView) contentContainer.findViewById(R.id.accListView);
        accessoryAdapter.listView = accessoryListView;
        accessoryListView.setAdapter(accessoryAdapter);
        View emptyView = contentContainer.findViewWithTag("empty");
        emptyView.setVisibility(View.GONE);

        View progress = contentContainer.findViewWithTag("progress");
        progress.setVisibility(View.GONE);
        accessoryAdapter.filterByType(tabIndex);

        // Loads when no accessory list exists yet, or once per activity when the filtered list is
        // empty; editor event 7 later refilters and updates the empty view. Otherwise an empty
        // filter shows the empty view.
        if (DialogHelper.galleryData.accessoryList == null || (accessoryAdapter.getCount() == 0 && !accessoryRequested)) {
            accessoryRequested = true;
            progress.setVisibility(View.VISIBLE);
            accessoryLoader.loadGallery();

        } else if (accessoryAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the upload badge for UPLOAD_FILE requests. Null data starts a badge with the full
     * count of AppUtils2.uploadFiles. An index shows the files left, e.g. 5 files at index 3 shows
     * "2", and index 5 hides the badge. Index -1 hides the badge and container, clears the file
     * list and leaves selection mode.
     */
    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE type, Object data) {
        if (type == HttpConstants.INVOCATION_TYPE.UPLOAD_FILE && uploadBadgeContainer != null) {

            if (data == null) {
                badgeView = new BadgeView(HomeActivity.this, uploadBadgeContainer);
                badgeView.setBadgePosition(2);
                badgeView.setText("" + AppUtils2.uploadFiles.size());
                uploadBadgeContainer.setVisibility(View.VISIBLE);
                badgeView.show(false, null);

            } else {
                int index = (Integer) data;

                if (badgeView != null && index != -1) {
                    int size = AppUtils2.uploadFiles.size() - index;

                    if (size > 0) {
                        badgeView.setText("" + size);

                    } else {
                        badgeView.setVisibility(View.GONE);
                        badgeView = null;
                    }

                } else if (badgeView != null) {
                    badgeView.setVisibility(View.GONE);
                    uploadBadgeContainer.setVisibility(View.GONE);
                    badgeView = null;
                    AppUtils2.uploadFiles.clear();
                    resetSelectionUi();
                    drawingAdapter.setItemChecked(false, -1, null);
                }
            }
        }
    }

    @Override
    public final void onProgress(Object data) { /* Nothing */ }

    /**
     * Handles every server reply by INVOCATION_TYPE; types not listed fall through to the
     * GalleryData and GBFFile branches keyed by the type of data. Most branches first close the
     * progress dialog, then store the returned PrivateGalleryData on success or report the
     * failure.
     */
    @Override
    public final void onComplete(Object data, HttpConstants.INVOCATION_TYPE type, HttpConstants.EXECUTION_STATE state,
                                 ServerApiClient handler) {

        if (type == HttpConstants.INVOCATION_TYPE.CC_ONLINE_SEND_TO_STORAGE) {
            StyledSpan.dismiss();

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DismissSharedDialogListener listener = new DismissSharedDialogListener(this);
                AppUtils2.alertDialog = DialogHelper.createDialog(this, getString(R.string.dialog_success_title),
                    getString(R.string.dialog_send_to_storage_completed_content), getString(R.string.dialog_ok), listener, null, null);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());

            } else {
                Toast.makeText(this, getString(R.string.online_mode_send_to_storage_error), Toast.LENGTH_SHORT).show();
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.CC_ONLINE_SCHEDULE_TEMPLATES) {
            StyledSpan.dismiss();

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DismissSharedDialogListener2 listener = new DismissSharedDialogListener2(this);
                AppUtils2.alertDialog = DialogHelper.createDialog(this, getString(R.string.dialog_success_title),
                    getString(R.string.dialog_template_schedule_completed_content), getString(R.string.dialog_ok), listener, null, null);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());

            } else {
                Toast.makeText(this, getString(R.string.online_mode_schedule_templates_error), Toast.LENGTH_SHORT).show();
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.DELETE_TEMPLATE) {
            // After a successful delete the category grid is emptied and GalleryReloadTask runs
            // 500 ms later behind a progress dialog.
            StyledSpan.dismiss();
            resetSelectionUi();

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_delete_template_complete), Toast.LENGTH_SHORT);
                toast.show();

                categoryAdapter.clearItems();
                StyledSpan.show(HomeActivity.this, getString(R.string.progress_dialog_content), getWindow());
                new Handler().postDelayed(new GalleryReloadTask(HomeActivity.this), 500);

            } else {
                DismissSharedDialogListener3 listener = new DismissSharedDialogListener3(this);
                AppUtils2.alertDialog = DialogHelper.createDialog(this, getString(R.string.dialog_warning_title),
                    getString(R.string.dialog_delete_template_failed_network_error), getString(R.string.dialog_ok), listener, null, null);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.INSERT_TEMPLATE) {
            // Only failures are handled here: the upload list is cleared and selection mode ends.
            if (state != HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                StyledSpan.dismiss();
                AppUtils2.uploadFiles.clear();
                resetSelectionUi();

                // A retryCount of exactly 7 makes switchToDrawingsAfterLogout drop the session and
                // return to the drawings; the same check appears in the other failure branches.
                if (DialogHelper.galleryData.retryCount == 7) {
                    switchToDrawingsAfterLogout();
                }

                if (state == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_failed_network_error_msg), Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_failed_generic_msg), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.UPDATE_TEMPLATE) {
            // Whatever the outcome, the upload list, badge and selection are cleared before the
            // result is looked at.
            StyledSpan.dismiss();
            AppUtils2.uploadFiles.clear();
            resetSelectionUi();

            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
                badgeView = null;
            }
            uploadBadgeContainer.setVisibility(View.GONE);
            drawingAdapter.setItemChecked(false, -1, null);

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                // At most one follow-up runs: send to storage when uploadAfterDownload is set,
                // else scheduling when scheduleTemplatesPending is set, else a plain upload toast.
                // Each flag is cleared before its request starts.
                if (uploadAfterDownload) {
                    uploadAfterDownload = false;

                    if (DialogHelper.galleryData.lastUploadedTemplateIds != null && DialogHelper.galleryData.lastUploadedTemplateIds.size() > 0) {
                        StyledSpan.show(this, getString(R.string.online_mode_send_to_storage), getWindow());
                        handler.sendToStorage(DialogHelper.galleryData.lastUploadedTemplateIds, DialogHelper.galleryData);

                    } else {
                        Toast toast = Toast.makeText(this, getString(R.string.online_mode_send_to_storage_error), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else if (scheduleTemplatesPending) {
                    scheduleTemplatesPending = false;

                    if (DialogHelper.galleryData.lastUploadedTemplateIds != null && DialogHelper.galleryData.lastUploadedTemplateIds.size() > 0) {
                        StyledSpan.show(this, getString(R.string.online_mode_scheduling_templates), getWindow());
                        handler.inputContent(DialogHelper.galleryData.lastUploadedTemplateIds, DialogHelper.galleryData.unitIdsToSchedule, DialogHelper.galleryData);

                    } else {
                        Toast toast = Toast.makeText(this, getString(R.string.online_mode_upload_templates_error), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_msg), Toast.LENGTH_SHORT);
                    toast.show();
                }

            } else {
                if (DialogHelper.galleryData.retryCount == 7) {
                    switchToDrawingsAfterLogout();
                    return;
                }

                // A non-zero lastTemplateIdFailed is removed from the uploaded templates and reset
                // to 0 so it is not removed twice.
                if (DialogHelper.galleryData.lastTemplateIdFailed != 0) {
                    DialogHelper.galleryData.removeUploadedTemplate(DialogHelper.galleryData.lastTemplateIdFailed);
                    DialogHelper.galleryData.lastTemplateIdFailed = 0;
                }

                if (state == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_failed_network_error_msg), Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_failed_generic_msg), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.UPLOAD_FILE) {
            // On success the next step, updateTemplate, goes out for the first file in the upload
            // list.
            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) data;
                DialogHelper.saveGalleryData();
                // Only the first entry of AppUtils2.uploadFiles is handled per success. Its base
                // name without extension becomes the template title. A name without a dot is kept
                // whole.
                UploadFile file = AppUtils2.uploadFiles.get(0);
                String name = file.uri.getLastPathSegment();

                int index = name.lastIndexOf('.');
                name = index != -1 ? name.substring(0, index) : name;
                file.displayName = name;
                handler.updateTemplate(DialogHelper.galleryData, file.displayName, file.uploadId, file.retryCount);

                // AppUtils2.cacheFlag is true between onPause and onResume, so the notification is
                // only posted while this screen is paused.
                if (AppUtils2.cacheFlag) {
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    String packageName = getPackageName();
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    // The same number is both the notification id and the intent extra that
                    // onCreate checks.
                    AppUtils2.pendingIndex = AppUtils2.defaultCount;
                    intent.putExtra("jaldaro.notification.click", AppUtils2.pendingIndex);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 1,
                    // so the extra always carries the latest index.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    String contentText = getString(R.string.notification_upload_complete);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setContentText(contentText);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    // Lights, sound and vibration defaults are combined with bitwise OR.
                    notification.defaults = Notification.DEFAULT_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    manager.notify(AppUtils2.pendingIndex, notification);
                }

            } else {
                AppUtils2.uploadFiles.clear();
                resetSelectionUi();

                if (DialogHelper.galleryData.retryCount == 7) {
                    switchToDrawingsAfterLogout();

                } else if (state == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_failed_network_error_msg), Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    Toast toast = Toast.makeText(HomeActivity.this, getString(R.string.toast_upload_failed_generic_msg), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.DEVICE_REGISTRATION) {
            StyledSpan.dismiss();

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) data;
                DialogHelper.saveGalleryData();

                // Registration finishing with pendingAction 1 goes straight on to fetch the
                // templates.
                if (pendingAction == 1) {
                    handler.fetchTemplates(DialogHelper.galleryData);
                }

            } else if (DialogHelper.galleryData.retryCount == 7) {
                switchToDrawingsAfterLogout();
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.LOGIN) {
            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                // The header is refreshed here from the new gallery state, once it is stored.
                DialogHelper.galleryData = (PrivateGalleryData) data;
                DialogHelper.saveGalleryData();
                setupNavigationSections();
                updateSideMenuHeader();
                Toast toast = Toast.makeText(this, getString(R.string.toast_login_msg), Toast.LENGTH_SHORT);
                toast.show();

                // A registered device goes straight to the template fetch; an unregistered one is
                // registered first, and the DEVICE_REGISTRATION branch continues from there.
                if (DialogHelper.galleryData.isDeviceRegistered) {
                    StyledSpan.dismiss();

                    if (pendingAction == 1) {
                        handler.fetchTemplates(DialogHelper.galleryData);
                    }

                } else {
                    handler.registerDevice(DialogHelper.galleryData, AppUtils2.lastPath, DialogHelper.getDeviceMac(this));
                }

            } else {
                StyledSpan.dismiss();
                Toast toast = Toast.makeText(this, getString(state == HttpConstants.EXECUTION_STATE.NETWORK_ERROR ? R.string.toast_login_failed_network_error_msg : R.string.toast_login_failed_generic_msg), Toast.LENGTH_SHORT);
                toast.show();

                if (DialogHelper.galleryData.retryCount == 7) {
                    switchToDrawingsAfterLogout();
                }

                // The failed action is undone: for 1 the menu highlight returns to navSection, for
                // 2 the accessory pager goes back to its first page.
                if (pendingAction == 1) {
                    sideMenu.selectSection(navSection);

                } else if (pendingAction == 2) {
                    ((ViewPager) galleryTabs.findViewById(R.id.viewpager)).setCurrentItem(0);
                }
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.LOGOUT) {
            StyledSpan.dismiss();

            // Successful logout rebuilds the sections and returns to the drawings grid with the
            // accessory pager on its first page.
            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) data;
                DialogHelper.saveGalleryData();
                setupNavigationSections();
                sideMenu.selectSection(1);
                navSection = 1;
                headerName.setText(getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
                drawingGrid.setVisibility(View.VISIBLE);
                privateGrid.setVisibility(View.GONE);
                galleryTabs.setVisibility(View.GONE);
                ViewPager pager = (ViewPager) galleryTabs.findViewById(R.id.viewpager);
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                Toast toast = Toast.makeText(this, getString(R.string.toast_logout_msg), Toast.LENGTH_SHORT);
                toast.show();
                updateSideMenuHeader();

            } else if (state == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                Toast toast = Toast.makeText(this, getString(R.string.toast_logout_failed_network_error_msg), Toast.LENGTH_SHORT);
                toast.show();

            } else {
                Toast toast = Toast.makeText(this, getString(R.string.toast_logout_failed_generic_msg), Toast.LENGTH_SHORT);
                toast.show();
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.CLIENT_POLICY) {
            StyledSpan.dismiss();

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) data;
                DialogHelper.saveGalleryData();

            } else {
                // Without a policy only retry or exit is offered; UploadDialogListener handles
                // both buttons.
                UploadDialogListener uploadListener = new UploadDialogListener(HomeActivity.this);
                AppUtils2.alertDialog = DialogHelper.createDialog(HomeActivity.this, getString(R.string.dialog_warning_title),
                    getString(R.string.dialog_error_policy_failed_content), getString(R.string.dialog_retry), uploadListener, getString(R.string.dialog_exit_button), uploadListener);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
            }

        } else if (type == HttpConstants.INVOCATION_TYPE.GET_TEMPLATE) {
            StyledSpan.dismiss();

            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) data;
                DialogHelper.saveGalleryData();

                // Each pending action is cleared before it runs, so a later GET_TEMPLATE reply
                // does not repeat it.
                if (pendingAction == 1) {
                    pendingAction = 0;
                    showPrivateGallery(AppUtils2.onlineEdition);

                } else if (pendingAction == 2) {
                    pendingAction = 0;
                    showAccessoryTab("tab2");

                } else if (pendingAction == 3) {
                    pendingAction = 0;
                    handler.fetchAccessories(DialogHelper.galleryData);
                }

            } else if (DialogHelper.galleryData.retryCount == 7) {
                switchToDrawingsAfterLogout();

            } else {
                Toast toast = Toast.makeText(this, getString(R.string.private_gallery_error_msg), Toast.LENGTH_SHORT);
                toast.show();
                sideMenu.selectSection(navSection);
            }

        } else if (data instanceof GalleryData) {
            // Starts fetching the default file of each category. downloadIndex points at the next
            // category; e.g. with three categories the files at 0, 1 and 2 are requested one after
            // another, the rest through the GBFFile branch below.
            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                StyledSpan.show(HomeActivity.this, getString(R.string.progress_dialog_content), getWindow());
                galleryData = (GalleryData) data;

                if (downloadIndex < galleryData.categories.size()) {
                    handler.downloadGbf(galleryData.getCategory(downloadIndex).defaultFile);
                    downloadIndex += 1;

                } else {
                    StyledSpan.dismiss();
                    downloadIndex = 0;
                    galleryAdapter.notifyDataSetChanged();
                }

            } else if (state == HttpConstants.EXECUTION_STATE.HTTP_ERROR_NOT_FOUND) {
                // A not-found reply means an empty gallery; HomeNavResetListener handles the
                // dialog's button.
                StyledSpan.dismiss();
                HomeNavResetListener listener = new HomeNavResetListener(this);
                AppUtils2.alertDialog = DialogHelper.createDialog(this, getString(R.string.dialog_warning_title),
                    getString(R.string.dialog_error_gallery_empty), getString(R.string.dialog_ok), listener, null, null);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());

            } else {
                NewDrawingDialogListener2 billingListener = new NewDrawingDialogListener2(this);
                AppUtils2.alertDialog = DialogHelper.createDialog(this, getString(R.string.dialog_warning_title),
                    getString(R.string.dialog_error_gallery_download_content), getString(R.string.dialog_retry),
                    billingListener, getString(R.string.dialog_cancel), billingListener);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
            }

        } else if (data instanceof GBFFile) {
            GBFFile pageFile = (GBFFile) data;

            // isSelected marks a category's default file; those step to the next category, and
            // after the last one the gallery adapter is built from galleryData and bound.
            if (pageFile.isSelected) {
                if (downloadIndex < galleryData.categories.size()) {
                    GBFFile dummy = galleryData.getCategory(downloadIndex++).defaultFile;
                    handler.downloadGbf(dummy);

                } else {
                    StyledSpan.dismiss();
                    requestQueue.remove(handler);
                    galleryAdapter = new GalleryCategoryAdapter(this, galleryData);
                    galleryAdapter.listener = new CategorySelectListener(this);

                    if (galleryGrid != null) {
                        galleryGrid.setAdapter(galleryAdapter);
                    }
                }

            } else {
                // A user download is finished either way, so its client leaves requestQueue and
                // frees one of the four slots.
                requestQueue.remove(handler);
                if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS
                    || state == HttpConstants.EXECUTION_STATE.RESPONSE_ALREADY_DOWNLOADED) {
                    categoryAdapter.onDownloadRemoved(pageFile);
                    // The image beside the downloaded file is handed to the media scanner, e.g.
                    // dirName "/d/a.gbf" gives "/d/a.png" in the online edition and "/d/a.jpg"
                    // otherwise.
                    String path = pageFile.dirName.substring(0, pageFile.dirName.lastIndexOf('.'));
                    path += AppUtils2.onlineEdition ? ".png" : ".jpg";
                    new MediaScanNotifier(this, new File(path), null);

                    // The drawings grid reloads now only when the first menu row is checked.
                    // Otherwise AppUtils2.initialized is set so the reload happens on the next
                    // onStart or refreshDrawingsView.
                    if (sideMenu.getCheckedPosition() == 0) {
                        AppUtils2.initialized = false;
                        drawingAdapter.reload();

                    } else {
                        AppUtils2.initialized = true;
                    }

                    // The oldest waiting download starts next. Its height is set to 0 when its URL
                    // ends in the edition's image extension and to 2 otherwise, and its cell
                    // switches from the queued mark to the progress pie.
                    if (pendingFiles.size() > 0) {
                        GBFFile nextFile = pendingFiles.remove(0);
                        nextFile.height = nextFile.url.endsWith(AppUtils2.onlineEdition ? ".png" : ".jpg")
                            ? 0 : 2;
                        View target = categoryAdapter.findViewForFile(nextFile.url);

                        if (target != null) {
                            View queue = target.findViewById(R.id.queueView);
                            target.findViewById(R.id.progressPieView).setVisibility(View.VISIBLE);

                            queue.setVisibility(View.GONE);
                        }
                        queueDownload(nextFile);
                    }
                    else {
                        StyledSpan.dismiss();
                    }
                } else {
                    // On a failed download every waiting download is dropped and the adapter is
                    // told this file finished.
                    pendingFiles.clear();
                    categoryAdapter.onDownloadFinished(pageFile);
                    StyledSpan.dismiss();
                }
            }
        }
    }

    /**
     * Forwards download progress to the category grid only while one is bound, since
     * categoryAdapter may be null before that.
     */
    @Override
    public final void onFinish(Object data) {
        if (galleryLoaded && data instanceof GBFFile) {
            categoryAdapter.updateProgress((GBFFile) data);
        }
    }

    /**
     * Tapping outside the focused view hides the soft keyboard, clears focus and hides an
     * EditText's cursor; tapping inside an EditText shows its cursor again. The event is always
     * passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();

        if (view != null) {
            boolean isEditText = view instanceof EditText;
            boolean inside = false;

            if (isEditText) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Bounds are strict, so a touch exactly on the field's edge counts as outside.
                inside = event.getRawX() > location[0] && event.getRawY() > location[1]
                    && event.getRawX() < location[0] + view.getWidth()
                    && event.getRawY() < location[1] + view.getHeight();
            }

            if (!inside) {
                // Touch outside the focused field hides the keyboard
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                view.clearFocus();

                if (isEditText) {
                    ((EditText) view).setCursorVisible(false);
                }
                return super.dispatchTouchEvent(event);
            }
        }

        if (view instanceof EditText) {
            ((EditText) view).setCursorVisible(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A null intent is replaced by an empty one before it is passed to super.
     */
    @Override
    public void startActivityForResult(Intent intent, int id) {
        if (intent == null) {
            intent = new Intent();
        }
        super.startActivityForResult(intent, id);
    }

    /**
     * Routes results by request code; codes not listed go to the open editor presenter. A result
     * of -7 on several codes leads to switchToDrawingsAfterLogout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        AppLog.debug("HomeActivity - ", "in home activity result>>>>>>>>" + requestCode + ":resul:" + resultCode + ":d:" + intent);

        // Request 7555 is the file picker; its result goes back to the picker that started it.
        if (requestCode == 7555 && resultCode == Activity.RESULT_OK) {

            if (filePicker != null) {
                filePicker.submit(intent);
            }
        } else if (requestCode == 7) {
            if (resultCode == -7) {
                switchToDrawingsAfterLogout();
            }

            // Result -9 sets canvas mode 0, refreshes the switch and, if "go_to_register_canvas"
            // is set, returns to the drawings view.
            if (resultCode == -9) {
                boolean register = intent.getBooleanExtra("go_to_register_canvas", false);
                AppUtils2.setCanvasMode(HomeActivity.this, 0);
                setupCanvasModeSwitch(HomeActivity.this.findViewById(R.id.side_menu_footer));

                if (register) {
                    refreshDrawingsView();
                }
                return;
            }

        } else if (requestCode == 1001) {
            if (AppUtils2.canvasMode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadPending = false;
                    scheduleTemplatesPending = true;

                    ArrayList<String> updateList = intent.getStringArrayListExtra("updatelist");
                    ArrayList<String> devicesForScheduling = intent.getStringArrayListExtra("units");
                    DialogHelper.galleryData.unitIdsToSchedule = new ArrayList<>();

                    for (String btDevice : devicesForScheduling) {
                        btDevice.substring(0, btDevice.indexOf('-')).trim();
                        // The MAC is the trimmed text after the first '-', e.g. "Desk - 00:11"
                        // gives "00:11"; it is matched against unitMac, and the first match adds
                        // its unit id.
                        String macId = btDevice.substring(btDevice.indexOf('-') + 1).trim();

                        for (int x = 0; x < DialogHelper.galleryData.canvasDevices.size(); x++) {
                            CanvasDevice canvasDevice = DialogHelper.galleryData.canvasDevices.get(x);

                            if (canvasDevice.unitMac.equals(macId)) {
                                DialogHelper.galleryData.unitIdsToSchedule.add(Integer.valueOf(canvasDevice.unitId));
                                break;
                            }
                        }
                    }
                    ArrayList<Uri> files = new ArrayList<>();

                    for (String path : updateList) {
                        Uri uri = Uri.parse(path);
                        files.add(uri);
                    }
                    AppUtils2.uploadFiles(files, HomeActivity.this, HomeActivity.this);

                } else if (resultCode == -7) {
                    switchToDrawingsAfterLogout();
                    DialogHelper.showToast(this, getString(R.string.toast_get_canvas_failed_send_and_play), Toast.LENGTH_SHORT);
                }

                if (drawingAdapter != null) {
                    drawingAdapter.setItemChecked(false, -1, null);
                }
            }

        } else if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK && AppUtils2.onlineEdition) {
                return;
            }

        } else if (requestCode == 1000) {
            // A missing "result" extra is read as -1, the value that also shows the mode-changed
            // dialog below.
            int registerCanvas = intent.getIntExtra("result", -1);
            String selectedDevice = intent.getStringExtra("device_name");

            if (registerCanvas == -7) {
                switchToDrawingsAfterLogout();
            }

            int mode = intent.getIntExtra("canvas_mode", 0);
            PlayerControl canvasHandler = mainController.canvasHandler;

            if (canvasHandler != null) {
                // The chosen device and mode are passed to the canvas handler before the switch
                // label is refreshed.
                canvasHandler.setValue(selectedDevice, mode);
            }
            setupCanvasModeSwitch(this.findViewById(R.id.side_menu_footer));

            if (registerCanvas == -1) {
                DismissDialogListener dismissListener = new DismissDialogListener(HomeActivity.this);
                DialogHelper.dialog = DialogHelper.createDialog(this, getString(R.string.dialog_success_title),
                    getString(mode == 1 ? R.string.dialog_online_mode_changed_content :
                        R.string.dialog_hotspot_mode_changed_content), getString(R.string.dialog_ok), dismissListener, null, null);
                DialogHelper.showDialog(DialogHelper.dialog, HomeActivity.this.getWindow());
            }
            return;

        } else if (requestCode == 202) {
            updateSideMenuHeader();

            if (uploadPending) {
                uploadPending = false;

                if (resultCode == Activity.RESULT_OK) {
                    // The same conversion and branches as sendDrawings, using the current
                    // selection.
                    ArrayList<Uri> files = drawingAdapter.getSelectedUris();
                    ArrayList<String> paths = new ArrayList<>();

                    for (Uri uri : files) {
                        String path = uri.getPath();
                        int index = path.lastIndexOf('.');
                        path = path.substring(0, index) + ".gbf";
                        paths.add(path);
                    }

                    if (DialogHelper.galleryData != null && DialogHelper.galleryData.cookie != null
                        && DialogHelper.galleryData.userType == 7) {
                        if (AppUtils2.canvasMode == 1) {
                            uploadAfterDownload = true;
                            AppUtils2.uploadFiles(files, HomeActivity.this, HomeActivity.this);

                        } else {
                            uploadFiles(paths);
                        }

                    } else {
                        uploadFiles(paths);
                    }

                } else {
                    // A cancelled upload leaves selection mode and unchecks every item.
                    resetSelectionUi();
                    drawingAdapter.setItemChecked(false, -1, null);
                    return;
                }
            } else if (waitingCanvasReturn) {
                waitingCanvasReturn = false;

                if (resultCode == Activity.RESULT_OK) {
                    if (mainController.canvasHandler != null) {
                        mainController.registerCanvas(HomeActivity.this);
                    }
                    return;

                } else if (resultCode == -7) {
                    switchToDrawingsAfterLogout();
                    return;
                }
            }

        } else if (requestCode == 9000) {
            if (mainController != null) {
                PlayerControl canvasHandler = mainController.canvasHandler;

                if (canvasHandler != null) {
                    canvasHandler.stop();
                }
                return;
            }

        } else if (editorPresenter != null) {
            editorPresenter.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sets AppUtils2.cacheFlag so upload completions post a notification while this screen is
     * away, and stops the editor presenter.
     */
    @Override
    public void onPause() {
        super.onPause();

        AppUtils2.cacheFlag = true;

        if (editorPresenter != null) {
            editorPresenter.onStop();
        }

        if (mainController != null) {
            PlayerControl canvasHandler = mainController.canvasHandler;

            if (canvasHandler != null) {
                canvasHandler.refreshView();
            }
        }
    }

    /**
     * Compares the country from before and after AppUtils2.resetCountry; a change drops the policy
     * and fetches a new one. When applyPlayData asked for a new orientation it set
     * AppUtils2.skipFlag, and the editor is built here once that change arrives.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (DialogHelper.galleryData != null) {

            String cn = AppUtils2.getCountry2();
            AppUtils2.resetCountry();

            if (!cn.equalsIgnoreCase(AppUtils2.getCountry2())) {
                DialogHelper.galleryData.policy = null;
                ServerApiClient accessoryDownloader = new ServerApiClient(HomeActivity.this, HomeActivity.this);
                StyledSpan.show(this, getString(R.string.progress_dialog_content), getWindow());
                accessoryDownloader.updatePolicy(DialogHelper.galleryData);
            }
        }

        AppUtils2.initialize(this, false);

        if (AppUtils2.skipFlag) {
            AppUtils2.skipFlag = false;
            showPlayEditor();
        }
    }

    /**
     * Back goes first to the open editor. Otherwise every download is cancelled, the gallery data
     * is saved, and then the first matching step runs: close the accessory details, return from a
     * category to the gallery tabs, leave selection mode, or handleBack.
     */
    @Override
    public void onBackPressed() {
        if (editorPresenter != null) {
            editorPresenter.onBackPressed();
            return;
        }

        if (requestQueue != null) {
            for (int x = 0; x < requestQueue.size(); x++) {
                requestQueue.get(x).cancelRequest();
            }
            requestQueue.clear();
            pendingFiles.clear();
        }
        DialogHelper.saveGalleryData();

        // Details close only when detailsOpen is set and row 2 is checked; a loaded category with
        // row 2 checked returns to the gallery tabs.
        if (!detailsOpen || sideMenu.getCheckedPosition() != 2) {
            if (!galleryLoaded || sideMenu.getCheckedPosition() != 2) {
                if (selectionFooter.getVisibility() == View.VISIBLE || privateFooter.getVisibility() == View.VISIBLE) {
                    resetSelectionUi();
                    drawingAdapter.setItemChecked(false, -1, null);

                } else {
                    handleBack();
                }

                return;
            }
            categoryAdapter.removeAll();
            galleryLoaded = false;

            if (privateGrid != null) {
                privateGrid.setVisibility(View.GONE);
            }

            if (drawingGrid != null) {
                drawingGrid.setVisibility(View.GONE);
            }

            if (galleryTabs != null) {
                galleryTabs.setVisibility(View.VISIBLE);
            }

            if (galleryGrid != null) {
                galleryGrid.setAdapter(galleryAdapter);
            }

            return;
        }
        detailsOpen = false;
        View details = contentContainer.findViewById(R.id.gallery_item_details);
        contentContainer.removeView(details);
        accessoryListView.setVisibility(View.VISIBLE);
        accessoryAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: hides both footers, restores the saved title, unchecks category items
     * and shows and unlocks the menu again. Needs the views from onCreate.
     */
    private void resetSelectionUi() {
        privateFooter.setVisibility(View.GONE);
        selectionFooter.setVisibility(View.GONE);

        if (savedTitle != null) {
            headerName.setText(savedTitle);
            savedTitle = null;
        }

        if (categoryAdapter != null) {
            categoryAdapter.setSelection(false, -1, null);
        }
        menuButton.setVisibility(View.VISIBLE);
        sideMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * With a canvas handler present, back resumes playback and the activity stays open; otherwise
     * the activity finishes with no transition, after emptying the category grid if row 3 is
     * showing.
     */
    private void handleBack() {

        if (mainController != null) {
            PlayerControl player = mainController.canvasHandler;

            if (player != null) {
                player.play();
                return;
            }
        }

        if (galleryLoaded && sideMenu.getCheckedPosition() == 3) {
            if (categoryAdapter != null) {
                categoryAdapter.removeAll();
            }
        }
        HomeActivity.this.finish();
        HomeActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Allows four downloads at once. With four running, e.g. a fifth file, the file gets height 5,
     * its cell shows only the queue mark, and it waits in pendingFiles until onComplete frees a
     * slot.
     */
    public final void queueDownload(GBFFile item) {
        boolean queue = requestQueue.size() >= 4;

        if (queue) {
            item.height = 5;
            View target = categoryAdapter.findViewForFile(item.url);

            if (target != null) {
                View progress = target.findViewById(R.id.progressPieView);
                View bar = target.findViewById(R.id.progressBar);
                View retry = target.findViewById(R.id.retryView);
                View queueIndicator = target.findViewById(R.id.queueView);
                progress.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                queueIndicator.setVisibility(View.VISIBLE);
            }
            pendingFiles.add(item);
        }

        if (!queue) {
            ServerApiClient accessoryDownloader = new ServerApiClient(HomeActivity.this, HomeActivity.this);
            requestQueue.add(accessoryDownloader);
            accessoryDownloader.downloadGbf(item);
        }
    }

    /**
     * With a canvas handler the files go to sendAndPlay and uploadPending waits for request 202;
     * without one the player is started behind a progress dialog. Nothing happens when
     * mainController is null.
     */
    private void uploadFiles(ArrayList<String> files) {
        if (mainController != null) {
            if (mainController.canvasHandler != null) {
                uploadPending = true;
                mainController.sendAndPlay(files, HomeActivity.this);

            } else {
                StyledSpan.show(this, getString(R.string.progress_dialog_content), getWindow());
                mainController.startPlayer(HomeActivity.this, files, true, false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            AppUtils2.setFullScreen(this, true);
        }
    }

    /**
     * Handles the header, footer and import buttons by view id; each branch returns once handled.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.imageButton) {
            sideMenu.toggleDrawer();
            return;

        } else if (id == R.id.uploadButton) {
            // A dialog stored in DialogHelper.dialog is shown again, inside the helper's activity
            // window when it holds one.
            ActivityHelper helper = ActivityHelper.getInstance(HomeActivity.this);
            boolean uploadFlag = DialogHelper.uploadFlag;

            if (DialogHelper.dialog != null) {
                if (helper.activity instanceof Activity) {
                    DialogHelper.showDialog(DialogHelper.dialog, ((Activity) helper.activity).getWindow());

                } else {
                    DialogHelper.dialog.show();
                }
            }
            return;
        } else if (id == R.id.importButton) {

            filePicker = new FilePicker(this);
            filePicker.allowMultiple();
            filePicker.setFilePickerCallback(new ImportPickerCallback(this));
            filePicker.pickFile();

            return;

        } else if (id == R.id.newButton) {
            // The online edition opens the overlay dialog for a new drawing; the other edition
            // shows the aspect selection dialog.
            if (AppUtils2.onlineEdition) {
                showNewOverlayDialog(false, currentPlayData);

            } else {
                AppUtils2.hasSkippedAspect();
                View layout = View.inflate(HomeActivity.this, R.layout.new_drawing_layout, null);
                int tag;
                DrawUtils.aspectRatio = AppUtils2.getAspectRatio();

                // Exact float comparison chooses the highlighted option, e.g. 0.5625 gives tag 2,
                // so the third child's selector is shown; any value not listed falls back to tag
                // 0.
                if (DrawUtils.aspectRatio == 1.6F) {
                    tag = 1;
                } else if (DrawUtils.aspectRatio == 1.7778F) {
                    tag = 0;
                } else if (DrawUtils.aspectRatio == 0.5625F) {
                    tag = 2;
                } else if (DrawUtils.aspectRatio == 0.625F) {
                    tag = 3;
                } else {
                    tag = 0;
                }

                final AspectOptionListener clickHandler = new AspectOptionListener(HomeActivity.this, layout);
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText(getString(R.string.aspect_selection_title));

                LinearLayout aspectContainer = (LinearLayout) layout.findViewById(R.id.aspectSelContainer);
                // Every option shares one click handler, and only the child whose index equals tag
                // shows its selector.
                for (int x = 0; x < aspectContainer.getChildCount(); x++) {
                    View aspectButton = aspectContainer.getChildAt(x);
                    aspectButton.setOnClickListener(clickHandler);
                    View selector = aspectButton.findViewById(R.id.selector);
                    if (tag == x) {
                        selector.setVisibility(View.VISIBLE);
                    } else {
                        selector.setVisibility(View.INVISIBLE);
                    }

                }
                CheckBox dontAskCheck = (CheckBox) layout.findViewById(R.id.dontAskCheckBox);
                NewDrawingDialogListener drawingListener = new NewDrawingDialogListener(HomeActivity.this, dontAskCheck);
                AppUtils2.alertDialog = DialogHelper.createDialog(this, null,
                    layout, getString(R.string.dialog_ok), drawingListener, getString(R.string.dialog_cancel), drawingListener);
                DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
            }
            return;

        } else if (id == R.id.homeDeletePG) {
            AppUtils2.logDebug("DeletePG");
            FirstActionDialogListener listener = new FirstActionDialogListener(HomeActivity.this);
            AppUtils2.alertDialog = DialogHelper.createDialog(HomeActivity.this, getString(R.string.dialog_confirm_title),
                getString(R.string.dialog_confirm_delete_drawing_content), getString(R.string.dialog_yes),
                listener, getString(R.string.dialog_no), listener);
            DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
            return;

        } else if (id == R.id.homeDelete) {
            AppUtils2.logDebug("Delete");
            SecondActionDialogListener secondDialogListener = new SecondActionDialogListener(HomeActivity.this);
            AppUtils2.alertDialog = DialogHelper.createDialog(HomeActivity.this, getString(R.string.dialog_confirm_title),
                getString(R.string.dialog_confirm_delete_drawing_content), getString(R.string.dialog_yes),
                secondDialogListener, getString(R.string.dialog_no), secondDialogListener);
            DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
            return;

        } else if (id == R.id.homePlaySettings) {
            // Play settings open for the first selected drawing only.
            ArrayList<Uri> selectedUris = drawingAdapter.getSelectedUris();
            currentPlayData = playDataFromUri(selectedUris.get(0));
            openPlaySettingsDelayed(currentPlayData);
            return;

        } else if (id == R.id.homeSend) {
            // Send and play runs 100 ms later through SendAndPlayTask.
            new Handler().postDelayed(new SendAndPlayTask(HomeActivity.this), 100);
            return;

        } else if (id == R.id.homeUpload) {
            ArrayList<Uri> files = drawingAdapter.getSelectedUris();
            AppUtils2.uploadFiles(files, HomeActivity.this, HomeActivity.this);
            return;

        } else if (id == R.id.home_header_name) {
            resetSelectionUi();
        }
    }

    /**
     * Builds the overlay dialog. With scaleListOnly the frame type, size factor and aspect ratio
     * come from data, which must then be non-null; otherwise the current frame index, a factor of
     * 0.33333334 and the stored aspect ratio are used. The chosen values are written into
     * DrawUtils, where applyPlayData later reads them.
     */
    private void showNewOverlayDialog(boolean scaleListOnly, PlayData data) {
        View layout = View.inflate(HomeActivity.this, R.layout.new_overlay_layout, null);
        DrawUtils.aspectRatio = AppUtils2.getAspectRatio();

        int tag = scaleListOnly ? data.overlayType : DrawUtils.frameIndex;
        final AspectClickListener listener = new AspectClickListener(HomeActivity.this, layout);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(getString(scaleListOnly ? R.string.aspect_edit_selection_title_oe : R.string.aspect_selection_title_oe));
        DrawUtils.frameIndex = scaleListOnly ? data.overlayType : DrawUtils.frameIndex;
        // DrawUtils.pivotAngle holds the overlay size factor; applyPlayData copies it back into
        // overlaySizeFactor.
        float factor = scaleListOnly ? data.overlaySizeFactor : 0.33333334F;
        DrawUtils.pivotAngle = factor;
        float scale = scaleListOnly ? data.aspectRatio : DrawUtils.aspectRatio;
        DrawUtils.aspectRatio = scale;

        LinearLayout aspectContainer = (LinearLayout) layout.findViewById(R.id.aspectSelContainer);
        int start = 0;
        int end = 4;

        // When editing, only one pair of options is shown: frame index 0 or 1 shows children 0 and
        // 1, index 2 or 3 shows children 2 and 3, e.g. index 3 gives start 2 and end 4. A new
        // drawing shows children 0 to 3.
        if (scaleListOnly) {
            start = DrawUtils.frameIndex < 2 ? 0 : 2;
            end = start < 2 ? 2 : 4;
        }


        // Every child is hidden first so only the chosen range becomes visible.
        for (int x = 0; x < aspectContainer.getChildCount(); x++) {
            View aspectButton = aspectContainer.getChildAt(x);
            aspectButton.setVisibility(View.GONE);
        }

        for (int x = start; x < end; x++) {
            View aspectButton = aspectContainer.getChildAt(x);
            aspectButton.setOnClickListener(listener);
            aspectButton.setVisibility(View.VISIBLE);
            View selector = aspectButton.findViewById(R.id.selector);

            if (tag == x) {
                selector.setVisibility(View.VISIBLE);

            } else {
                selector.setVisibility(View.INVISIBLE);
            }
        }

        int position = 0;

        // The slider position follows the size factor: 0.25 gives 1, 0.2 gives 2, 0.16666667 gives
        // 3, anything else 0, which covers the default 0.33333334.
        if (scaleListOnly) {
            factor = data.overlaySizeFactor;

            if (factor == 0.25F) {
                position = 1;

            } else if (factor == 0.2F) {
                position = 2;

            } else if (factor == 0.16666667F) {
                position = 3;
            }
        }

        final DiscreteSlider slider = (DiscreteSlider) layout.findViewById(R.id.discrete_slider);
        slider.setPosition(position);
        slider.setOnDiscreteSliderChangeListener(new SliderChangeListener(HomeActivity.this));

        OverlayDialogListener dialogListener = new OverlayDialogListener(HomeActivity.this, scaleListOnly, data);
        AppUtils2.alertDialog = DialogHelper.createDialog(HomeActivity.this, null,
            layout, getString(R.string.dialog_ok), dialogListener, getString(R.string.dialog_cancel), dialogListener);
        DialogHelper.showDialog(AppUtils2.alertDialog, HomeActivity.this.getWindow());
    }

    /**
     * Stores the tapped drawing's Uri, which DrawingOpener can read through getPendingUri, and
     * opens it 100 ms later behind a progress dialog; a position with no Uri does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pendingUri = drawingAdapter.getUri(position);
        if (pendingUri != null) {
            StyledSpan.show(this, getString(R.string.progress_dialog_content), getWindow());
            new Handler().postDelayed(new DrawingOpener(this, position, view), 100);
        }
    }

    /**
     * Long press starts selection mode: the footer shows, the item is checked, the title is saved
     * for resetSelectionUi and changed to the done label, and the drawer is locked shut. Returning
     * true keeps the tap from also firing onItemClick.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectionFooter.setVisibility(View.VISIBLE);
        drawingAdapter.setItemChecked(true, position, view);

        savedTitle = "" + headerName.getText();
        headerName.setText(getString(R.string.home_multi_select_done));
        menuButton.setVisibility(View.GONE);
        sideMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears AppUtils2.cacheFlag and cancels all notifications, refreshes the header, resumes the
     * editor, and handles a pending recent-files refresh and files waiting to be shared.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtils2.cacheFlag = false;
        final NotificationManager manager = (NotificationManager) (NotificationHost.from(this)).context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        AppLog.debug("HomeActivity - ", "in on resume HomeActivity>>>>>>>>>>>>");

        updateSideMenuHeader();

        if (editorPresenter != null) {
            editorPresenter.onResume();

        }

        // AppUtils2.recentFlag destroys the open editor and runs HomeRefreshTask2 500 ms later.
        if (AppUtils2.recentFlag) {
            AppUtils2.recentFlag = false;

            if (editorPresenter != null) {
                editorPresenter.onDestroy();
            }
            new Handler().postDelayed(new HomeRefreshTask2(this), 500);
        }

        if (mainController != null) {
            PlayerControl canvasHandler = mainController.canvasHandler;

            if (canvasHandler != null) {
                canvasHandler.pause2();
            }
        }

        AppLog.debug("HomeActivity - ", "on resume>>>>>>>>>>" + AppUtils2.chosenFiles + ":this:" + this);

        // Files waiting in AppUtils2.chosenFiles are shared, with twoColumnGrid passed along.
        if (AppUtils2.chosenFiles != null && !AppUtils2.chosenFiles.isEmpty())
            AppUtils2.shareMediaFiles(this, twoColumnGrid, AppUtils2.chosenFiles, new ShareMediaCallback(this));
    }

    /**
     * For each selected drawing the image is removed from the media store and its .gbf file beside
     * it is deleted; then both gallery adapters are emptied and the drawings grid reloads.
     */
    private void deleteSelectedDrawings() {
        ArrayList<Uri> selectedUris = drawingAdapter.getSelectedUris();

        for (Uri uri : selectedUris) {
            String path = uri.getPath();

            // remove the image from the media library and the drawing file beside it
            Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            final MediaGridAdapter adapter = drawingAdapter;
            // The media id sits at the same index in mediaIds as the Uri in uris and is parsed as
            // a long to build the content Uri.
            int index = adapter.uris.indexOf(uri);
            Uri deleteUri = ContentUris.withAppendedId(mediaUri, Long.parseLong(adapter.mediaIds.get(index)));
            ContentResolver contentResolver = getContentResolver();
            contentResolver.delete(deleteUri, null, null);

            // Same extension swap as playDataFromUri, e.g. "/d/x.jpg" becomes "/d/x.gbf"; a
            // missing file is skipped.
            int extIndex = path.lastIndexOf('.');
            path = path.substring(0, extIndex) + ".gbf";
            File gbfFile = new File(path);

            if (gbfFile.exists()) {
                gbfFile.delete();
            }
        }

        if (galleryAdapter != null) {
            galleryAdapter.clear();
        }

        if (categoryAdapter != null) {
            categoryAdapter.removeAll();
        }

        if (galleryGrid != null && galleryAdapter != null) {
            galleryGrid.setAdapter(galleryAdapter);
        }
        resetSelectionUi();
        drawingAdapter.reload();
    }

    /**
     * Drops the session only on this side: the cookie is cleared and saved, the sections are
     * rebuilt, and the screen returns to the drawings with a not-logged-in toast.
     */
    private void switchToDrawingsAfterLogout() {
        pendingAction = 0;
        DialogHelper.galleryData.cookie = null;
        DialogHelper.saveGalleryData();
        setupNavigationSections();
        sideMenu.selectSection(1);
        navSection = 1;
        headerName.setText(getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
        drawingGrid.setVisibility(View.VISIBLE);
        galleryTabs.setVisibility(View.GONE);
        Toast toast = Toast.makeText(this, getString(R.string.private_gallery_not_login_msg), Toast.LENGTH_SHORT);
        toast.show();
        updateSideMenuHeader();
    }

    /**
     * Shows a progress dialog and opens the play settings 100 ms later through PlayDataLauncher.
     */
    private void openPlaySettingsDelayed(final PlayData data) {
        StyledSpan.show(this, getString(R.string.progress_dialog_opening_settings), getWindow());
        new Handler().postDelayed(new PlayDataLauncher(HomeActivity.this, data), 100);
    }

    /**
     * Opens the editor for data, or for a new drawing when data is null. A ratio of 0 becomes 1.6.
     * When data's ratio differs from the current one, the current ratio, size factor and frame
     * index are copied into data and stepsChanged is set.
     */
    private void applyPlayData(PlayData data) {

        if (DrawUtils.aspectRatio == 0.0F) {
            DrawUtils.aspectRatio = 1.6F;
        }

        if (data != null && data.aspectRatio != DrawUtils.aspectRatio) {
            data.aspectRatio = DrawUtils.aspectRatio;
            float factor = DrawUtils.pivotAngle;
            data.overlaySizeFactor = factor;
            int type = DrawUtils.frameIndex;
            data.overlayType = type;
            data.stepsChanged = true;
        }

        currentPlayData = data;

        if (editorPresenter != null) {
            editorPresenter.onDestroy();
            editorPresenter = null;
        }
        // A ratio below 1 asks for landscape, otherwise portrait; e.g. 0.5625 is landscape and 1.6
        // portrait.
        int orientation = DrawUtils.aspectRatio < 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // When the orientation has to change, the editor is built later in onConfigurationChanged
        // through AppUtils2.skipFlag; otherwise it is built now.
        if (orientation != getRequestedOrientation()) {
            setRequestedOrientation(orientation);
            AppUtils2.skipFlag = true;

        } else {
            showPlayEditor();
        }
    }

    /**
     * Replaces any open editor with a new DrawingController on currentPlayData, with this activity
     * as its event listener and DismissCallback as its done listener, and then creates its view.
     */
    private void showPlayEditor() {
        if (editorPresenter != null) {
            editorPresenter.onDestroy();
        }
        final Handler handler = new Handler();
        editorPresenter = new DrawingController();
        (editorPresenter).setActivity((AppCompatActivity) this);
        (editorPresenter).setPlayData(currentPlayData);
        (editorPresenter).setEventListener(this);
        (editorPresenter).setDoneListener(new DismissCallback(this));

        (editorPresenter).createView();

        // Drawing grid loading is stopped and its items are cleared while the editor is shown.
        if (drawingAdapter != null) {
            drawingAdapter.cancelLoading();
            drawingAdapter.clearAll();
        }
        // PlayerStopTask runs 100 ms after the editor is built.
        handler.postDelayed(new PlayerStopTask(HomeActivity.this), 100);
    }

    /**
     * Handles events from the editor; synchronized on the activity so events do not interleave.
     */
    @Override
    public final synchronized void onEvent(int type, Object params) {
        switch (type) {
            // With a pending presenter, event 4 makes it the editor and shows it with params;
            // otherwise the screen returns to portrait, a drawings reload is flagged and run, and
            // the side menu is shown again.
            case 4:
                if (pendingPresenter != null) {
                    editorPresenter = pendingPresenter;
                    (editorPresenter).setPlayData((PlayData) params);
                    (editorPresenter).show();
                    pendingPresenter = null;
                    break;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                AppUtils2.initialized = true;
                resetAfterUpdate();
                setContentView(sideMenu);
                break;

            // Event 3 also deletes the selected drawings and resets first; events 0 and 3 both
            // return to the side menu.
            case 0:
            case 3:
                if (type == 3) {
                    deleteSelectedDrawings();
                    resetAfterUpdate();
                }
                setContentView(sideMenu);
                break;

            // Event 6 moves the accessory pager to its first page.
            case 6:
                ((ViewPager) galleryTabs.findViewById(R.id.viewpager)).setCurrentItem(0);
                break;
            case 2:
                openPlaySettingsDelayed((PlayData) params);
                break;
            // Event 1 opens the given play data through OpenPlayDataTask on the UI handler.
            case 1:
                AppUtils2.runOnUiHandler(new OpenPlayDataTask(this, params));

                break;
            // Event 7 reapplies the current accessory filter, hides the progress view and shows
            // the empty view only when nothing matches.
            case 7:

                accessoryAdapter.filterByType(accessoryAdapter.filterType);
                View progress = contentContainer.findViewWithTag("progress");
                progress.setVisibility(View.GONE);
                View emptyView = contentContainer != null ? contentContainer.findViewWithTag("empty") : null;

                if (emptyView != null) {
                    if (accessoryAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Nothing
        }
    }

    /**
     * Leaves selection mode and runs a drawings reload if one was flagged through
     * AppUtils2.initialized.
     */
    private void resetAfterUpdate() {
        resetSelectionUi();

        if (AppUtils2.initialized) {
            AppUtils2.initialized = false;
            drawingAdapter.reload();
        }
    }

    /**
     * Loads the drawing stored beside an image by swapping its extension for ".gbf", e.g.
     * "/d/x.png" loads "/d/x.gbf"; the path must contain a dot.
     */
    private static PlayData playDataFromUri(Uri uri) {
        String path = uri.getPath();
        int index = path.lastIndexOf('.');
        path = path.substring(0, index) + ".gbf";
        PlayData data = AppUtils2.loadPlayData(path);
        return data;
    }
}
