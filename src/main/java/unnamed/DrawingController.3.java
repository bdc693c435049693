package unnamed;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BrushView;
import com.jaldaro.drawinglib.view.StickerView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.jaldaro.serverutilities.models.Accessory;
import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;

public final class DrawingController extends BaseFragment implements ColorChangeListener, ViewClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, DrawingEventListener, MaterialListener {
    int currentTab;
    private BrushState brushState;
    AlertDialog dialog;
    private ViewPager backgroundPager;
    Toast toast;
    MainController mainController;
    BrushView brushView;
    BrushAdapter accessoryAdapter;
    private BrushAdapter2 stickerGridAdapter;
    AccessoryAdapter2 accessoryAdapter2;
    private ViewListPagerAdapter effectAdapter;
    DrawingController2 drawController;
    AccessoryDownloadChecker accessoryLoader;
    private float scale;
    int accessoryType;
    ViewPager accessoryPager;
    View layersButton;
    private ImageButton backgroundButton;
    private ViewListPagerAdapter bottomPagerAdapter;
    int bgTabIndex;
    View footerView;
    LinearLayout brushToolLayout;
    int colorValue;
    ViewPager settingsPager;
    LinearLayout stickerLayout;
    private View anchorView;
    boolean cropPending;
    private int spacing;
    private View animStickerSettingsLayout;
    boolean menuOpen;
    View panelView;
    View exitFullScreenView;
    boolean aniMode;
    View audioTab;
    private boolean backgroundShown;
    int maxProgress = 50;

    static void saveImageAs(DrawingController controller, String fileName, boolean flag, Runnable runOnSuccess) {
        PlayData pd = controller.drawController.playData;
        AppUtils.isValidFileName(fileName, null);
        byte[] imageData = controller.drawController.compressImage(false, Bitmap.CompressFormat.JPEG);
        if (imageData != null) {
            String oldPath = pd.filePath;
            // Drop the cached thumbnail under the old path before filePath is overwritten.
            // Otherwise the stale entry could no longer be reached by its key.
            AppUtils.thumbnailCache.invalidate(oldPath);
            pd.fileName = fileName;
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // The extension follows the edition flag, the same rule saveImageFile applies. The
            // stored path therefore matches the file that gets written.
            pd.filePath = externalStorageDirectory.getPath() + "/" + AppUtils.saveDir + "/" + pd.fileName
                    + (AppUtils.onlineEdition ? ".png" : ".jpg");
            controller.writeImage(pd.filePath, imageData, pd, runOnSuccess);
        }
    }

    static void showBrushGridDialog(DrawingController controller, ArrayList brushList) {
        View dialogView = View.inflate(controller.activity, R.layout.dialog_brush_grid, null);
        GridView gridView = (GridView) dialogView.findViewById(R.id.gridView);
        BrushAdapter2 brushAdapter = new BrushAdapter2(controller.activity, brushList);
        brushAdapter.setSelectedPosition(brushList.indexOf(DrawUtils.matrixHolder.getSelectedItem()));
        brushAdapter.listener = new BrushGridSelectListener(controller, brushList);
        // Thumbnails are 15% of the screen height, so 1920 px gives 288.
        brushAdapter.scale = Math.round(AppUtils.screenHeight * 0.15F);
        gridView.setAdapter(brushAdapter);
        BrushDialogDoneListener doneListener = new BrushDialogDoneListener(controller);
        DialogHelper.showDialog(AppUtils.alertDialog = DialogHelper.createViewDialog(controller.activity,
                controller.activity.getString(R.string.sticker_brush_dialog_title), dialogView,
                controller.activity.getString(R.string.dialog_done), doneListener, null, null),
                controller.activity.getWindow());
        // Portrait uses a wider share of the width and a shorter share of the height than
        // landscape. For example, 1080 px portrait width gives 972.
        int width = (int) (AppUtils.screenWidth
                * (AppUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 0.9F : 0.75F));
        int height = (int) (AppUtils.screenHeight
                * (AppUtils.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT ? 0.95F : 0.75F));
        // The layout is set after the dialog is shown, when its window has its final parameters.
        AppUtils.alertDialog.getWindow().setLayout(width, height);
    }

    static void closeSettingsPanel(DrawingController controller, boolean flag) {
        controller.hideSettingsPanel(true);
    }

    static void saveAndClose(DrawingController controller, boolean flag, boolean backToGallery) {
        controller.saveAndRun(true, backToGallery);
    }

    private void showSaveDialog(Runnable afterSave) {
        PlayData pd = drawController.playData;
        // Saving only proceeds when steps were changed or emptied. A null PlayData takes the toast
        // branch.
        if (pd != null && (pd.stepsChanged || pd.stepsEmptied)) {

            // Generate default file name if it doesn't exist already
            if (pd.fileName == null || pd.fileName.length() == 0) {
                AppUtils.fillDefaultFileInfo(activity, pd);
            }

            View saveView = View.inflate(activity, R.layout.save_field, null);
            EditText fileNameEditText = (EditText) saveView.findViewById(R.id.drawingName);
            fileNameEditText.setText(pd.fileName);
            fileNameEditText.selectAll();
            fileNameEditText.addTextChangedListener(new FileNameValidator(this, fileNameEditText));

            DialogHelper.showDialog(AppUtils.alertDialog = DialogHelper.createViewDialog(activity,
                    activity.getString(R.string.dialog_save_as_title), saveView,
                    activity.getString(R.string.dialog_save), null,
                    activity.getString(R.string.dialog_cancel), null), activity.getWindow());
            // Keep the keyboard open so the preselected name can be typed over at once.
            AppUtils.alertDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // The positive button is replaced after show(), because AlertDialog only creates its
            // buttons then. This listener decides when the dialog closes, rather than the default
            // auto-dismiss.
            AppUtils.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new SaveButtonClickListener(this, fileNameEditText, afterSave));
        } else {
            // Cancel any earlier toast so that repeated taps don't queue messages.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(activity, activity.getString(R.string.toast_content_no_updates_to_save), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Save starts here
     */
    private synchronized void saveToGbfFile(String fileName, PlayData pd, Runnable runOnSuccess) {
        // don't inject any extra extension
        int k = fileName.lastIndexOf('.');
        // Only the text after the last dot is dropped, so "a.v2.png" becomes "a.v2.gbf". A name
        // without a dot just gets the extension appended.
        if (k != -1) {
            fileName = fileName.substring(0, k);
        }
        fileName += ".gbf";

        ZipExportTask zipExportTask = new ZipExportTask(activity, fileName);
        zipExportTask.listener = new SaveResultCallback(this, runOnSuccess);

        if (pd.background != null && pd.background.isVideoBG) {
            String videoPath = pd.background.imageId;

            // Src file is the last element in path
            int index = videoPath.lastIndexOf('/') + 1;
            if (videoPath.contains("&")) {
                index = videoPath.lastIndexOf('&') + 1;
            }
            String fName = videoPath.substring(index);
            // Prefer the locally cached copy of the video. If none exists, the duration is read
            // from the original imageId path instead.
            videoPath = activity.getCacheDir() + "/video_cache/" + fName;

            File video = new File(videoPath);
            if (!video.exists()) {
                videoPath = pd.background.imageId;
            }

            // The duration is in milliseconds and is truncated to whole seconds, so 12900 ms
            // becomes 12.
            int videoSeconds = (int) (AppUtils.getVideoDuration(videoPath) / 1000L);
            // This only ever lengthens the play duration, so that the whole video background fits.
            // A longer existing duration is kept.
            if (pd.playDurationInSecs < videoSeconds) {
                pd.playDurationInSecs = videoSeconds;
            }
        }
        // The change flags are cleared before the export task starts. Until the next edit, save
        // requests report that there is nothing to save.
        pd.stepsChanged = false;
        pd.stepsEmptied = false;
        zipExportTask.execute(pd);
    }

    /**
     * Store the given byte data as an image file
     */
    final void saveImageFile(String fileName, byte[] imageData,
            PlayData pd, Runnable runOnSuccess) {
        // don't inject any extra extension
        int k = fileName.lastIndexOf('.');
        // The last extension is replaced, so "pic.jpg" becomes "pic.png" in the online edition. A
        // dotless name gets the extension appended.
        if (k != -1) {
            fileName = fileName.substring(0, k);
        }
        fileName += AppUtils.onlineEdition ? ".png" : ".jpg";

        ByteWriteTask mediaSaver = new ByteWriteTask(activity);
        mediaSaver.listener = new ThumbnailSaveCallback(this, pd, fileName, runOnSuccess);
        // Pass file name as second argument
        mediaSaver.execute(imageData, fileName.getBytes());
    }

    final void hideSettingsPanel(boolean showControl) {
        // All restoration happens only while the full-screen exit view is visible. Calling this
        // again is a no-op.
        if (exitFullScreenView.getVisibility() == View.VISIBLE) {
            exitFullScreenView.setVisibility(View.GONE);

            if (layersButton != null) {
                layersButton.setVisibility(View.VISIBLE);
            }

            // restore defaults
            menuOpen = false;
            cropPending = false;
            drawController.drawView.pauseAnimation();
            drawController.drawView.setTouchEnabled(true);

            // fade in the bottom ui
            if (showControl) {
                AlphaAnimation ca = new AlphaAnimation(0f, 1f);
                ca.setDuration(500);
                AlphaAnimation la = new AlphaAnimation(0f, 1f);
                la.setDuration(500);
                // One listener is shared by both animations and is given the control animation.
                FadeAnimationListener listener = new FadeAnimationListener(
                        this, ca);
                ca.setAnimationListener(listener);
                la.setAnimationListener(listener);

                audioTab.startAnimation(ca);
                footerView.startAnimation(la);
            } else {
                // Without animation, both bars become visible immediately.
                audioTab.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }

            setHintVisibility(true);
        }
    }

    private void saveAndRun(boolean isImage, boolean backToGallery) {
        // Don't attempt to save if nothing was modified.
        PlayData pd = drawController.playData;
        Runnable runOnSuccess = null;
        // The same guard as showSaveDialog applies. A null PlayData is treated as "nothing to
        // save".
        if (pd == null || (!pd.stepsChanged && !pd.stepsEmptied)) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(activity, activity.getString(R.string.toast_content_no_updates_to_save), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // An existing valid name saves directly. Otherwise the user is asked for a name first, and
        // the follow-up runs only after a save.
        if (pd.fileName != null && AppUtils.isValidFileName(pd.fileName, pd.filePath)) {
            saveImage(pd, true, isImage ? new PlayDataReloadTask(
                    this, pd, backToGallery) : runOnSuccess);
        } else {
            // For non-image saves, runOnSuccess stays null, so nothing runs after saving.
            if (isImage) {
                runOnSuccess = new PlayDataApplyTask(this, pd,
                        backToGallery);
            }
            showSaveDialog(runOnSuccess);
        }
    }

    private int findBackgroundIndex() {
        int index = 0;

        // Index 0 is the solid-colour tab, and 0 is also the result when no background is set.
        if (DrawUtils.colorConfig.backgroundPath == null) {
            return index;
        }

        String backgroundPath = DrawUtils.colorConfig.backgroundPath
                .replace("file://", "");

        // A purely numeric path is a colour value, not a file, so the colour tab is chosen.
        try {
            Integer.parseInt(backgroundPath);
            return index;
        } catch (Exception e) {
            // The default for file backgrounds is 1, which is kept if no accessory folder contains
            // the file.
            index = 1;
        }

        boolean matchFound = false;
        ArrayList<Accessory> backgroundList = DialogHelper.accessoryData.accessoryList;
        if (backgroundList != null) {
            for (Accessory ac : backgroundList) {
                // Just iterate over backgrounds
                if (ac.type == 4) {
                    Accessory selectedBG = ac;

                    File checkBg = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/"
                            + AppUtils.accessoriesDir
                            + "/bg"
                            + "/"
                            + selectedBG.title.replace(" ", "_"));
                    // listFiles returns null when the folder is missing or unreadable. That case
                    // is skipped below.
                    File[] entries = checkBg.listFiles(new ImageFileFilter());

                    backgroundPath = DrawUtils.colorConfig.backgroundPath
                            .replace("file://", "");
                    if (entries != null && entries.length > 0) {
                        for (File entry : entries) {
                            String path = entry.getPath();
                            // The comparison ignores case. A match selects the accessory's id as
                            // the tab index.
                            if (path.equalsIgnoreCase(backgroundPath)) {
                                index = selectedBG.id;
                                matchFound = true;
                                break;
                            }
                        }
                    }
                    if (matchFound) {
                        break;
                    }
                }
            }
        }

        if (!matchFound) {
            // check for single color
            try {
                Integer.parseInt(DrawUtils.colorConfig.backgroundPath);
                index = 0;
            } catch (NumberFormatException nfe) {
                index = 1;
            }
        }

        return index;
    }

    private View buildStickerGrid() {
        // Two columns in portrait, three in landscape. buildAccessoryGrid follows the same rule.
        int colNum = AppUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 2
                : 3;

        GridView gridView = new GridView(activity);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(colNum);
        gridView.setPadding(20, 20, 20, 20);
        gridView.setVerticalSpacing(spacing);
        ArrayList<BrushItem> brushList = aniMode ? loadStickerList(false)
                : loadStickerItems(false);
        if (brushList.isEmpty()) {
            // show tap help
            int layoutId = aniMode ? R.layout.custom_anim_stickers_empty_view
                    : R.layout.custom_stickers_empty_view;
            View emptyView = View.inflate(activity, layoutId, null);

            // highlight folder path in the message
            TextView textView = (TextView) emptyView.findViewById(R.id.pathText);
            // The concatenation turns the CharSequence into a String so that replace can be used.
            String text = "" + textView.getText();
            // "%1" in the layout text is replaced by the bolded folder name, which Html.fromHtml
            // then renders.
            text = text
                    .replace(
                            "%1",
                            "<b>sdcard/" + (aniMode ? "My Animations" : "My Stickers")
                            + "/</b>");
            textView.setText(Html.fromHtml(text));
            return emptyView;
        }

        stickerGridAdapter = new BrushAdapter2(activity, brushList);
        stickerGridAdapter.scale = Math.round(AppUtils.screenHeight * scale);
        stickerGridAdapter.listener =
                new StickerTabSelectListener(this, brushList);
        gridView.setAdapter(stickerGridAdapter);
        return gridView;
    }

    private View buildAccessoryGrid(Accessory sticker) {
        File imgDir = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + "/"
                + AppUtils.accessoriesDir
                + "/"
                + (aniMode ? "ani_sticker" : "sticker")
                + "/" + sticker.title.replace(" ", "_"));
        ArrayList<String> imageList = new ArrayList<String>();
        new ArrayList<String>();

        File[] stickers = imgDir.listFiles(new StickerFileFilter());
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(AppUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 2
                : 3);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(20, 20, 20, 20);
        if (stickers != null && stickers.length > 0) {
            for (File sticky : stickers) {
                String path = sticky.getPath();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                imageList.add(path);
            }
            // Thumbnails are paired with images by index, so both lists must keep the same order.
            ArrayList<String> thumbList = toPreviewPaths(imageList);
            accessoryAdapter = new BrushAdapter(activity, imageList, thumbList);
            accessoryAdapter.previewHeight = Math.round(AppUtils.screenHeight
                    * scale);
            gridView.setAdapter(accessoryAdapter);
            gridView.setOnItemClickListener(new StickerItemClickListener(this));

            // update sticker preview based on history (back/forward clicked)
            TabHost host = (TabHost) stickerLayout.findViewById(
                    android.R.id.tabhost);
            View tabView = host.getCurrentView();
            StickerView preview = (StickerView) tabView.findViewById(R.id.stickerPreview);
            // The preview and grid selection follow the step recorder, so that undo or redo shows
            // the sticker in use.
            String selected = DrawUtils.stepRecorder.currentUrl;
            preview.setIsAnimated(DrawUtils.stepRecorder.animated);
            preview.setImageUrl(selected);
            accessoryAdapter.selectByName(selected);
        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_error_loading_accessory),
                    Toast.LENGTH_SHORT).show();
        }
        return gridView;
    }

    private static ArrayList<BrushItem> createShapeStickers() {
        ArrayList<BrushItem> brushList = new ArrayList<BrushItem>();
        // The assets are shape1.svg through shape20.svg.
        for (int i = 0; i < 20; i++) {
            BrushItem stick;
            stick = new BrushItem();
            stick.url = "asset://shapes/" + "shape" + (i + 1)
                            + ".svg";

            brushList.add(stick);
        }
        return brushList;
    }

    /**
     * Each entry must contain a '/' and a '.' in its file name. Otherwise substring receives -1
     * and throws.
     */
    private static ArrayList<String> toPreviewPaths(ArrayList<String> imageList) {
        ArrayList<String> thumbList = new ArrayList<String>();
        for (String orig : imageList) {
            int k = orig.lastIndexOf('/');
            String basePath = orig.substring(0, k) + "/preview";
            String fileName = orig.substring(k + 1);

            // Append the preview suffix before the extension
            k = fileName.lastIndexOf('.');
            fileName = fileName.substring(0, k) + "_p." + fileName.substring(k + 1);
            String path = basePath + "/" + fileName;
            thumbList.add(path);
        }
        return thumbList;
    }

    private ArrayList<BrushItem> loadStickerList(boolean isAnimated) {
        ArrayList<BrushItem> brushList = new ArrayList<BrushItem>();
        BrushItem stick1 = new BrushItem();
        stick1.url = "raw://" + R.raw.anim_sticker_1;

        BrushItem stick2 = new BrushItem();
        stick2.url = "raw://" + R.raw.anim_sticker_2;

        BrushItem stick3 = new BrushItem();
        stick3.url = "raw://" + R.raw.anim_sticker_3;

        // Animated requests get only the three bundled raw stickers. Otherwise only user files
        // from "My Animations" are listed.
        if (isAnimated) {
            brushList.add(stick1);
            brushList.add(stick2);
            brushList.add(stick3);
            return brushList;
        }

        File stickerDir;
        // Fall back to app-private storage when external storage is unavailable.
        if (AppUtils.isExternalStorageAvailable()) {
            stickerDir = new File(Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/My Animations/");

        } else {
            stickerDir = new File(activity.getFilesDir().getPath()
                    + "/My Animations/");

        }
        // The folder is created on first use so that the user has a place to drop files. An empty
        // folder yields an empty list.
        stickerDir.mkdirs();
        File[] files = stickerDir.listFiles(new FileFilterImpl());
        if (files == null || files.length <= 0) {
            return brushList;
        }

        // sort files by created/modified time
        Arrays.sort(files, new FileComparator(this));
        for (File file : files) {
            String path = file.getPath();
            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }
            BrushItem stick = new BrushItem();
            stick.url = path;
            brushList.add(stick);
        }
        return brushList;
    }

    private void applyBrushType(int brushType) {
        if (brushToolLayout == null) {
            return;
        }

        View currentTabView = brushToolLayout;
        currentTabView.findViewById(R.id.colorPicker);
        View stickerSettingLayout = currentTabView.findViewById(R.id.grid_sticker_layout);
        View rainbowTextSettingLayout = currentTabView.findViewById(R.id.grid_rainbow_layout);
        View textBrushSettingLayout = currentTabView.findViewById(R.id.text_brush_settings);
        currentTabView.findViewById(R.id.grid_text_layout);
        final View bseek = currentTabView.findViewById(R.id.brush_seekbars_layout);
        View disableOverlay = currentTabView.findViewById(R.id.disable_overlay);
        bseek.setVisibility(View.VISIBLE);
        disableOverlay.setVisibility(View.GONE);
        textBrushSettingLayout.setVisibility(View.GONE);
        stickerSettingLayout.setVisibility(View.GONE);
        rainbowTextSettingLayout.setVisibility(View.GONE);
        // Brush type 5 shows the overlay that disables the tool settings.
        if (brushType == 5) {
            disableOverlay.setVisibility(View.VISIBLE);
        } else {
            disableOverlay.setVisibility(View.GONE);
        }
        // The new brush type is stored and persisted through save.
        DrawUtils.matrixHolder.enabled = false;
        brushView.setBrushType(brushType);
        DrawUtils.matrixHolder.brushType = brushType;
        DrawUtils.matrixHolder.save(activity);
    }

    final void selectTab(int index, AccessoryAdapter2 adapter) {

        View view = null;
        // Indices 0 and 1 are fixed tabs selected directly. Higher indices are set as adapter
        // positions.
        int selIndex = (index > 1) ? index : -1;

        if (selIndex == -1) {
            adapter.setSelectedFixedIndex(index);
        } else {
            adapter.setPosition(selIndex);
        }

        int tabType = adapter.type;
        currentTab = tabType;
        anchorView.setVisibility(View.VISIBLE);
        if (animStickerSettingsLayout != null) {
            animStickerSettingsLayout.setVisibility(View.VISIBLE);
        }

        // Type 0 is backgrounds, type 1 is the sticker grid, and any other type is a downloadable
        // accessory.
        if (tabType == 0) {
            view = createBackgroundGrid();
        } else if (tabType == 1) {
            view = buildStickerGrid();
        } else {
            Accessory acc = adapter.getItem(tabType);
            if (acc != null) {
                if (AccessoryDownloadChecker.isDownloaded(acc)) {
                    view = buildAccessoryGrid(acc);
                } else {
                    // While downloading, the anchor and sticker settings stay hidden, and the
                    // loader view stands in for the grid.
                    anchorView.setVisibility(View.GONE);
                    if (animStickerSettingsLayout != null) {
                        animStickerSettingsLayout.setVisibility(View.GONE);
                    }

                    // Since the file is not downloaded show a progress view and
                    // wait until it completes
                    view = accessoryLoader.createAccessoryView(acc);
                }
            }
        }

        if (view != null) {
            // The trailing "|" matches the key format the adapter selects by.
            stickerGridAdapter.selectByUrl(DrawUtils.stepRecorder.currentUrl
                    + "|");
            // The chosen tab content always fills page 1 of the bottom pager.
            bottomPagerAdapter.addView(1, view);
        }
    }

    private void setupFontTabs(ViewPager viewPager) {
        if (accessoryLoader == null) {
            accessoryLoader = new AccessoryDownloadChecker(activity);
        }
        accessoryLoader.owner = this;

        ListView fontGridView = new ListView(activity);
        ArrayList<View> bottomPages = new ArrayList<View>();
        fontGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayList<Accessory> fontList = new ArrayList<Accessory>();

        // Available fonts
        Accessory ts = new Accessory();
        // Ids 0 and 1 are the two fixed font tabs, both backed by local drawables.
        ts.id = 0;
        ts.title = activity.getString(R.string.tab_fonts);
        ts.iconMedia = new AccessoryFile();
        ts.iconMedia.url = "drawable://" + R.drawable.default_font;
        ts.iconMedia.localPath = R.drawable.default_font + "";
        fontList.add(ts);

        // User fonts
        ts = new Accessory();
        ts.id = 1;
        ts.title = activity.getString(R.string.tab_my_fonts);
        ts.iconMedia = new AccessoryFile();
        ts.iconMedia.url = "drawable://" + R.drawable.my_font;
        ts.iconMedia.localPath = R.drawable.my_font + "";
        fontList.add(ts);

        accessoryAdapter2 = new AccessoryAdapter2(activity, fontGridView, fontList);
        accessoryAdapter2.listener = accessoryLoader;
        ArrayList<Accessory> cachedList = DialogHelper.accessoryData.accessoryList;
        // Accessory data is fetched only when there is no cached list or the adapter is empty.
        if (cachedList == null || accessoryAdapter2.getCount() == 0) {
            accessoryLoader.load();
        }
        fontGridView.setAdapter(accessoryAdapter2);
        accessoryAdapter2.setSelectedIndex(1);
        fontGridView.setOnItemClickListener(new BrushAccessoryClickListener(this, viewPager));

        // Add font view here
        View fontSettingsView = createFontGrid();
        bottomPages.add(fontGridView);
        bottomPages.add(fontSettingsView);

        effectAdapter = new ViewListPagerAdapter(activity, bottomPages);
        int type = AppUtils.getScreenOrientation();
        // Landscape gives the pages 35% and portrait 50%.
        effectAdapter.ratio = type == Configuration.ORIENTATION_LANDSCAPE ? 0.35f
                : 0.50f;
        viewPager.setAdapter(effectAdapter);

        bgTabIndex = getAccessoryFontId();

        // The stored font tab is both selected and scrolled into view.
        selectFontTab(bgTabIndex, accessoryAdapter2);
        fontGridView.smoothScrollToPosition(bgTabIndex);
    }

    private void setupEffectControls(View toolLayout) {
        Spinner firstSpinner = (Spinner) toolLayout
                .findViewById(R.id.spinner_effect_type);
        Spinner secondSpinner = (Spinner) toolLayout
                .findViewById(R.id.spinner_effect_sub_type);
        firstSpinner.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_dropdown_item, activity
                .getResources().getStringArray(R.array.object_effects)));

        // Load image active tab layouts
        TabHost host = (TabHost) toolLayout.findViewById(android.R.id.tabhost);
        View tabView = host.getCurrentView();

        SeekBar sizeSb = (SeekBar) tabView.findViewById(R.id.speed_seekbar);
        // The current tab may lack the seek bar, so the whole layout is searched instead.
        if (sizeSb == null) {
            // Backup method to find current seekbar layout
            sizeSb = (SeekBar) toolLayout.findViewById(R.id.speed_seekbar);
        }
        sizeSb.setOnSeekBarChangeListener(new SizeStepSeekBarListener(this,
                toolLayout));
        ElementSettings tabState = getTabSettings(toolLayout);
        // Speed is stored as a fraction of maxProgress, so 0.4 with max 50 gives progress 20.
        sizeSb.setProgress((int) (tabState.speed * maxProgress));

        firstSpinner.setOnItemSelectedListener(new StyleSpinnerListener(this,
                toolLayout, secondSpinner, sizeSb));
        secondSpinner.setOnItemSelectedListener(new ChoiceSpinnerListener(
                this, toolLayout));
        // Selections are made after the listeners are attached, so the listeners fire and apply
        // the saved effect and sub-type.
        firstSpinner.setSelection(tabState.effectType);
        secondSpinner.setSelection(tabState.effectSubType);
        refreshPreview();
    }

    static void showTooManyStepsDialog(DrawingController controller) {
        TooManyStepsDialogListener listener = new TooManyStepsDialogListener(controller);
        // A single listener handles both buttons and tells them apart by the button pressed. The
        // "no" label is on the positive button.
        DialogHelper.showDialog(AppUtils.alertDialog = DialogHelper.createMessageDialog(controller.activity,
                controller.activity.getString(R.string.dialog_warning_title),
                controller.activity.getString(R.string.dialog_too_many_steps_content),
                controller.activity.getString(R.string.dialog_no), listener,
                controller.activity.getString(R.string.dialog_yes), listener), controller.activity.getWindow());
    }

    static void showDeleteLayerDialog(DrawingController controller, int index) {
        DeleteLayerDialogListener listener = new DeleteLayerDialogListener(controller, -1);
        DialogHelper.showDialog(AppUtils.alertDialog = DialogHelper.createMessageDialog(controller.activity,
                controller.activity.getString(R.string.dialog_confirm_title),
                controller.activity.getString(R.string.dialog_confirm_delete_layer_title),
                controller.activity.getString(R.string.dialog_no), listener,
                controller.activity.getString(R.string.dialog_yes), listener), controller.activity.getWindow());
    }
}
