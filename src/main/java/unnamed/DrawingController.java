package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BrushView;
import com.jaldaro.drawinglib.view.DrawView;
import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.ShapeView;
import com.jaldaro.drawinglib.view.StickerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;
import kr.co.jaldaro.serverutilities.models.Accessory;

/**
 * Fragment that builds and wires the drawing tool panels: shape, sticker, background and text
 * settings, the color pickers, and saving or replaying the drawing.
 */

// Builds and shows the brush, text, shape, sticker and background tool panels.
public final class DrawingController extends BaseFragment implements ColorChangeListener, ViewClickListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, EventListener, MaterialListener, DrawingEventListener,
        AccessoryCallback, DownloadCallback, ToolCallback, MaterialCallback {

    private float backRatio;
    int selectedBrushIndex;
    private ExtraMenuView extraMenu;
    AlertDialog alertDialog;
    Handler handler;
    private ViewPager textPager;
    private ImageButton brushButton;
    LinearLayout backgroundLayout;
    RelativeLayout rootLayout;
    private SeekBar brushSizeSeekBar;
    TextView brushSizeLabel;
    Toast hintToast;
    MainController mainController;
    ColorPickerView brushColorPicker;
    HueView brushHueView;
    BrushView brushView;
    DrawView drawView;
    PreviewTextView previewText;
    ShapeView shapePreview;
    BrushAdapter accessoryGrid;
    private MediaGridAdapter videoPickerAdapter;
    ToolListAdapter toolListAdapter;
    AccessoryAdapter2 backgroundAccessoryAdapter;
    private ViewPagerAdapter textPagerAdapter;
    String imagePath;
    private FontManager fontManager;
    DrawingController2 drawController;
    MaterialItem currentMaterial;
    AccessoryDownloadChecker accessoryDownloader;
    private float scaleFactor;
    int backTabIndex;
    ViewPager stickerPager;
    View brushMenuView;
    private ImageButton eraserButton;
    private LinearLayout videoBackgroundLayout;
    private SeekBar opacitySeekBar;
    TextView opacityLabel;
    ColorPickerView bgColorPicker;
    HueView bgHueView;
    private MediaGridAdapter brushGridAdapter;
    private ViewPagerAdapter videoPagerAdapter;
    String videoPath;
    boolean brushChanged;
    int selectedTextIndex;
    ViewPager backgroundPager;
    private View textMenuView;
    ImageButton textButton;
    LinearLayout textLayout;
    private SeekBar speedSeekBar;
    ColorPickerView textColorPicker;
    HueView textHueView;
    private BrushAdapter2 shapeGridAdapter;
    ToolPagerAdapter backgroundPagerAdapter;
    String stickerPath;
    boolean textChanged;
    int selectedStickerIndex;
    ViewPager brushPager;
    View stickerMenuView;
    private ImageButton stickerButton;
    LinearLayout brushLayout;
    private SeekBar textSizeSeekBar;
    ColorPickerView stickerColorPicker;
    HueView stickerHueView;
    MediaGridAdapter imagePickerAdapter;
    private ToolPagerAdapter stickerPagerAdapter;
    String fontPath;
    boolean stickerChanged;
    int selectedShapeIndex;
    ViewPager shapePager;
    private View shapeMenuView;
    ImageButton shapeButton;
    LinearLayout stickerLayout;
    ColorPickerView shapeColorPicker;
    HueView shapeHueView;
    private BrushAdapter2 stickerGridAdapter;
    private boolean shapeChanged;
    private View backgroundMenuView;
    private ImageButton backgroundButton;
    private LinearLayout specialBrushLayout;
    boolean backgroundChanged;
    private int gridSpacing;
    private View undoView;
    private ImageButton undoButton;
    LinearLayout shapeLayout;
    boolean eraserMode;
    private View redoView;
    ImageButton redoButton;
    boolean fillMode;
    View saveView;
    ImageButton playButton;
    boolean previewPlaying;
    View playView;
    ImageButton saveButton;
    boolean menuOpen;
    View clearView;
    private ImageButton clearButton;
    boolean undoAvailable;
    View settingsView;
    private ImageButton settingsButton;
    boolean redoAvailable;
    ImageButton menuButton;
    private boolean backMode;
    private ImageButton closeButton;
    private boolean colorPickMode;
    private boolean initialized;
    boolean dirty = false;
    int maxSizeMb = 50;

    // 자동 저장 시 뜨는 Toast
    Toast toast;
    private ToolPagerAdapter backgroundSettingsPagerPlaceholderUnused;

    // 현재 선택된 accessory 종류
    int accessoryType;
    View backgroundSettingsView;
    ViewPager accessoryPager;
    ShapeFileAdapter shapeFileAdapter;

    // background, brush, shape sticker layout
    LinearLayout brushToolLayout;
    LinearLayout colorToolLayout;
    LinearLayout textToolLayout;
    BrushAdapter accessoryAdapter;
    boolean aniMode;
    AlertDialog dialog;
    boolean secondaryColorMode;
    AccessoryDownloadChecker accessoryLoader;
    String savedImagePath; // 저장된 이미지 경로
    PreviewTextView textPreview;
    int colorValue;
    HueView hueView;
    HueView colorHueView;
    ColorPickerView colorPicker2;
    ImageButton colorDoneButton;
    boolean brushFlag;
    HueView backgroundHueView;
    ColorPickerView backgroundColorPicker;
    int defaultSize;
    private ColorPickClickListener colorClickListener;
    View previewTab;
    ViewPager colorViewPager;
    int bgTabIndex;
    View layersButton;
    private int spacing;
    private ToolPagerAdapter shapePagerAdapter;
    private float scale;
    int currentTab;
    private ToolDialog brushState;
    AccessoryAdapter2 accessoryAdapter2;
    private ToolPagerAdapter effectAdapter;
    private ToolPagerAdapter bottomPagerAdapter;
    View footerView;
    ViewPager settingsPager;
    View anchorView;
    boolean cropPending;
    private View animStickerSettingsLayout;
    View panelView;
    View exitFullScreenView;
    View audioTab;
    private boolean backgroundShown;
    int maxProgress = 50;
    RelativeLayout overlayLayout;
    TextView hintText;
    LayerListAdapter layerAdapter;
    String backgroundPath;
    private LinearLayout videoBgToolLayout;
    int currentTabType;
    ImageButton closeButton2;
    BrushAdapter2 imageAdapter;
    boolean resultHandled;
    View brushModeView;
    ImageButton colorPickerButton;
    private float baseZoom;
    private ImageButton backButton;
    private BrushAdapter2 sceneAdapter;
    int selectedTab;
    private BrushAdapter2 textAdapter;
    int selectedItem;
    private ImageButton doneButton;
    boolean previewChanged;
    private BrushAdapter2 brushAdapter;
    private View extraView;
    private LinearLayout eraserToolLayout;
    boolean settingsChanged;
    View currentView;
    boolean newTextEntry;
    private boolean textMode;

    private void releaseAdapters() {
        if (videoPickerAdapter != null) {
            videoPickerAdapter.clear();
        }
        if (videoPagerAdapter != null) {
            videoPagerAdapter.clear();
        }
        if (imagePickerAdapter != null) {
            imagePickerAdapter.clear();
        }
        if (backgroundPagerAdapter != null) {
            backgroundPagerAdapter.clear();
        }
        if (backgroundAccessoryAdapter != null) {
            backgroundAccessoryAdapter.reset();
        }
    }

    @SuppressLint("NewApi")
    final void resetEditor() {
        colorPickMode = false;
        releaseAdapters();

        if (textPager != null) {
            textPager.setCurrentItem(0);
        }
        if (brushPager != null) {
            brushPager.setCurrentItem(0);
        }

        if (stickerPager != null) {
            stickerPager.setCurrentItem(0);
        }

        // Clearing the background settings makes the next opening of the background panel start
        // again from the current PlayData background.
        DrawUtils.backgroundSettings = null;

        // The drawing view is rebuilt only when a background panel was open, so any background
        // preview is dropped.
        if (backgroundLayout.getVisibility() == View.VISIBLE || videoBackgroundLayout.getVisibility() == View.VISIBLE) {
            drawController.rebuildView();
        }

        // A text material goes back to its last saved configuration, which discards edits made
        // while the panel was open.
        if (currentMaterial instanceof TextMaterial2) {
            TextMaterial2 textMaterial = (TextMaterial2) currentMaterial;
            if (textMaterial != null) {
                textMaterial.restoreLastConfig();
            }
        }

        // Previews are stopped before the layouts below are hidden, because stopPreviews chooses
        // what to release from which layout is visible.
        if (!AppUtils2.onlineEdition) {
            stopPreviews();
        }
        drawController.resume();

        videoBackgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        if (specialBrushLayout != null) {
            specialBrushLayout.setVisibility(View.GONE);
        }
        if (brushLayout != null) {
            brushLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(true);
    }

    /**
     * Releases the preview of the one visible panel only, checked in order background, sticker,
     * shape, text, and returns after the first match.
     */
    final void stopPreviews() {
        if (backgroundLayout.getVisibility() == View.VISIBLE) {
            StickerView stickerView = (StickerView) backgroundLayout.findViewById(R.id.tab4).findViewById(R.id.stickerPreview);
            if (stickerView != null) {
                stickerView.releaseResources();
            }
            return;
        }
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            StickerView stickerView = (StickerView) ((TabHost) stickerLayout.findViewById(android.R.id.tabhost)).getCurrentView()
                    .findViewById(R.id.stickerPreview);
            if (stickerView != null) {
                stickerView.releaseResources();
            }
            return;
        }
        if (shapeLayout.getVisibility() == View.VISIBLE) {
            ShapeView shapeView = (ShapeView) shapeLayout.findViewById(R.id.tab4).findViewById(R.id.shapePreview);
            if (shapeView != null) {
                shapeView.releaseEffect();
            }
            return;
        }
        if (textLayout.getVisibility() == View.VISIBLE) {
            PreviewTextView previewTextView = (PreviewTextView) textLayout.findViewById(R.id.tab4).findViewById(R.id.previewText);
            if (previewTextView != null) {
                previewTextView.textView.stop();
            }
        }
    }

    private void showTextPanel() {
        // Does nothing when the text panel is already showing, so its pager and tab state are not
        // reset.
        if (textLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        releaseAdapters();
        colorPickMode = true;

        if (textPager != null) {
            textPager.setCurrentItem(0);
        }
        // Drawing is paused while the text panel is open; resetEditor resumes it.
        drawController.pause();

        TabHost textTabHost = (TabHost) textLayout.findViewById(android.R.id.tabhost);
        textTabHost.setCurrentTab(0);
        textTabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);

        setupTextTab();
        refreshTextColors();

        setupFontTabs(textPager);
        if (!AppUtils2.onlineEdition) {
            setupEffectControls(textLayout);
        }

        videoBackgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        if (brushLayout != null) {
            brushLayout.setVisibility(View.GONE);
        }
        if (specialBrushLayout != null) {
            specialBrushLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(false);
    }

    private void toggleBackgroundPanel() {
        // Does nothing when a background panel is already showing, so opening it again never
        // resets its state.
        if (backgroundLayout.getVisibility() == View.VISIBLE || videoBackgroundLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Outside the online edition the first call only resets and shows the tool dialog; the
        // panel opens on a later call once backMode is true.
        if (!backMode && !AppUtils2.onlineEdition) {
            resetEditor();
            backMode = showToolDialog();
            return;
        }
        if (DrawUtils.backgroundSettings == null) {
            DrawUtils.backgroundSettings = new BackgroundSettings();
        }
        // Settings are filled from the current background so the panel shows its type, speed,
        // image and color.
        Background background = drawController.playData.background;
        if (background != null) {
            if (background.effectData != null) {
                DrawUtils.backgroundSettings.effectType = background.effectData.type;
                DrawUtils.backgroundSettings.effectSubType = background.effectData.subType;
                DrawUtils.backgroundSettings.speed = background.effectData.speed;
            }
            DrawUtils.backgroundSettings.imageId = background.imageId;
            DrawUtils.backgroundSettings.color = background.color;
        }
        TabHost backTabHost = (TabHost) backgroundLayout.findViewById(android.R.id.tabhost);
        backTabHost.setCurrentTab(0);
        backTabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
        releaseAdapters();
        setupBackgroundTab(backgroundPager);
        colorPickMode = true;
        drawController.pause();
        drawController.invalidateView();

        PlayData playData = getPlayData();
        if (playData != null && playData.background != null) {
            bgColorPicker.setColor(playData.background.color);
        }
        refreshBgColors();

        videoBackgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        if (specialBrushLayout != null) {
            specialBrushLayout.setVisibility(View.GONE);
        }
        if (brushLayout != null) {
            brushLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(false);
    }

    final void scrollGridToTop() {
        // Rebuilds the type 1 (image) page; the scroll is posted 100 ms later, presumably so the
        // grid lays out before it scrolls.
        View gridView = createMediaView(1, backgroundAccessoryAdapter);
        if (gridView instanceof GridView) {
            handler.postDelayed(new ScrollToPositionLaterRunnable(this, gridView), 100L);
        }
    }

    /**
     * Maps the current material's font to an accessory id: 0 for no material or a non-file font,
     * the matching accessory id, or 1 when a file font is found in no accessory.
     */
    private int getAccessoryFontId() {
        int fontId = 0;
        if (currentMaterial == null) {
            return 0;
        }
        String materialId = currentMaterial.getMaterialId();
        // The id is read between index 5 and the last '|'; an id shorter than 5 chars or with no
        // '|' makes substring throw, so callers must pass ids in that shape.
        String selectedFont = materialId.substring(5, materialId.lastIndexOf(124));
        if (selectedFont.startsWith("file://")) {
            // Drop everything after the last '^'
            int caretIdx = selectedFont.lastIndexOf(94);
            if (caretIdx != -1) {
                selectedFont = selectedFont.substring(0, caretIdx);
            }
            // Search among the known accessories for a font whose file path matches
            int matchedId;
            // Labeled block: a match leaves it via "break search" with matchedId set, and falling
            // off the end sets it to -1.
            search: {
                if (DialogHelper.accessoryRepo != null && DialogHelper.accessoryRepo.accessoryList != null) {
                    for (int i = 0; i < DialogHelper.accessoryRepo.accessoryList.size(); i++) {
                        Accessory accessory = DialogHelper.accessoryRepo.accessoryList.get(i);
                        // Only type 1 accessories are scanned, and each one's files are looked up
                        // under <external storage>/<accessoriesDir>/font/<title with spaces turned
                        // into underscores>.
                        if (accessory.type == 1) {
                            File sdCard = Environment.getExternalStorageDirectory();
                            File fontDir = new File(sdCard.getPath() + "/" + AppUtils2.accessoriesDir + "/font/" + accessory.title.replace(" ", "_"));
                            File[] fontFiles = fontDir.listFiles(new FontFileFilter());
                            // listFiles returns null when the folder is missing or unreadable, so
                            // an accessory that is not on disk is skipped instead of failing.
                            if (fontFiles == null || fontFiles.length <= 0) {
                                continue;
                            }
                            for (File fontFile : fontFiles) {
                                String filePath = fontFile.getPath();
                                if (!filePath.startsWith("file://")) {
                                    filePath = "file://" + filePath;
                                }
                                if (filePath.equalsIgnoreCase(selectedFont)) {
                                    matchedId = accessory.id;
                                    break search;
                                }
                            }
                        }
                    }
                }
                matchedId = -1;
            }
            fontId = matchedId != -1 ? matchedId : 1;
        }
        return fontId;
    }

    private static int getBrushViewId(int index) {
        // Grid index 0 to 7 maps to brush views in the order 1, 9, 2, 10, 3, 11, 4, 12; other
        // indices give -1.
        switch (index) {
            case 0:
                return R.id.brush_view1;
            case 1:
                return R.id.brush_view9;
            case 2:
                return R.id.brush_view2;
            case 3:
                return R.id.brush_view10;
            case 4:
                return R.id.brush_view3;
            case 5:
                return R.id.brush_view11;
            case 6:
                return R.id.brush_view4;
            case 7:
                return R.id.brush_view12;
            default:
                return -1;
        }
    }

    private View createFontGrid() {
        GridView gridView = new GridView(context);
        gridView.setGravity(17);
        int columns = 4;
        if (AppUtils2.getScreenOrientation() == 1) {
            columns = 3;
        }
        gridView.setNumColumns(columns);
        gridView.setPadding(20, 20, 20, 20);
        gridView.setVerticalSpacing(gridSpacing);

        boolean hasPreviews = false;
        ArrayList<String> fontAssets = loadFontList(true);
        // Only the first entry containing "preview" is removed; the loop breaks right after
        // remove, which keeps the iterator from failing on a changed list. Later such entries stay
        // in the list.
        Iterator<String> assetIter = fontAssets.iterator();
        while (assetIter.hasNext()) {
            String asset = assetIter.next();
            if (asset.contains("preview")) {
                hasPreviews = true;
                fontAssets.remove(asset);
                break;
            }
        }

        ArrayList<String> previewUrls = null;
        if (hasPreviews) {
            previewUrls = toPreviewPaths(fontAssets);
            for (int i = 0; i < previewUrls.size(); i++) {
                previewUrls.set(i, "asset://" + previewUrls.get(i));
            }
        }

        BrushAdapter adapter;
        if (previewUrls == null) {
            adapter = new BrushAdapter(context, fontAssets, null);
        } else {
            adapter = new BrushAdapter(context, fontAssets, previewUrls);
        }

        // Preview height is the tool item height split by the column count: 300 px with 3 portrait
        // columns gives 100 px.
        adapter.previewHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
        gridView.setOnItemClickListener(new FontItemClickListener(this, adapter));

        String fontSelection = DrawUtils.textSettings.font;
        if (fontSelection != null) {
            Typeface typeface = AppUtils2.mediaCache.loadTypeface(fontSelection);
            previewText.setTypeface(typeface);

            // Strip everything after the last '^' if present
            String fontName = fontSelection;
            // The trailing "^..." part is stripped so the name matches the adapter's entries.
            int caretPos = fontSelection.lastIndexOf(94);
            if (caretPos != -1) {
                fontName = fontSelection.substring(0, caretPos);
            }
            adapter.selectByName(fontName);
        } else {
            // With no font chosen yet, the first grid entry becomes the text font and is marked
            // selected. fontSelection is still null here, so the typeface branch just below never
            // runs.
            DrawUtils.textSettings.setFont(adapter.getItem(0).toString(), false);
            if (fontSelection != null) {
                Typeface typeface = AppUtils2.mediaCache.loadTypeface(fontSelection);
                previewText.setTypeface(typeface);
            }
            adapter.setSelectedIndex(0);
        }

        gridView.setAdapter(adapter);
        return gridView;
    }

    private View createMediaView(int typeOverride, AccessoryAdapter2 accessoryAdapter) {
        int type = -1;
        // Values of 1 or less are passed to select(), larger ones to setSelected(); after that the
        // adapter's own type is used, so it may differ from the argument.
        if (typeOverride > 1) {
            type = typeOverride;
        }
        if (type == -1) {
            accessoryAdapter.select(typeOverride);
        } else {
            accessoryAdapter.setSelected(type);
        }
        type = accessoryAdapter.type;
        backTabIndex = type;

        boolean isLandscape = AppUtils2.getScreenOrientation() == 2;
        float screenRatio = isLandscape ? 0.7f : 0.5f;
        // The pager takes 70% of screen height in landscape and 50% in portrait, rounded: a 1920
        // px screen gives 960 px in portrait.
        backgroundPager.getLayoutParams().height = (int) ((AppUtils2.screenHeight * screenRatio) + 0.5f);

        CheckBox scrollLockCheckBox = (CheckBox) backgroundLayout.findViewById(R.id.stretch_settings_checkbox);
        scrollLockCheckBox.setVisibility(View.VISIBLE);

        View resultView = null;
        if (type == 0) {
            resultView = createStickerGrid();
        } else if (type == 1) {
            GridView gridView = new GridView(this.context);
            resultView = gridView;
            gridView.setNumColumns(3);
            gridView.setPadding(20, 20, 20, 20);
            if (AppUtils2.getScreenOrientation() == 1) {
                gridView.setVerticalSpacing(gridSpacing);
            } else {
                gridView.setHorizontalSpacing(gridSpacing);
            }

            ArrayList<BrushItem> imageItems = loadBackgroundItems(false);
            // An empty image list shows a hint view whose "%1" placeholder is replaced with the
            // bold folder path.
            if (imageItems.isEmpty()) {
                resultView = View.inflate(this.context, R.layout.custom_bg_empty_view, null);
                TextView text = (TextView) resultView.findViewById(R.id.pathText);
                String rawText = "" + text.getText();
                text.setText(Html.fromHtml(rawText.replace("%1", "<b>sdcard/My Images/</b>")));
            } else {
                imagePickerAdapter = new MediaGridAdapter(this.context, imageItems);
                imagePickerAdapter.scale = DrawUtils.lineScale;
                imagePickerAdapter.itemHeight = Math.round(AppUtils2.screenHeight * this.backRatio);
                imagePickerAdapter.imageMode = 1;
                imagePickerAdapter.listener = new MediaPreviewListener(this);
                gridView.setAdapter(imagePickerAdapter);
                // imageId is read from backgroundSettings here, so those settings must already
                // exist; toggleBackgroundPanel creates them before this view is built.
                if (DrawUtils.backgroundSettings.imageId != null) {
                    imagePickerAdapter.selectByUrl(DrawUtils.backgroundSettings.imageId);
                }
            }
        } else {
            Accessory accessory = accessoryAdapter.getItem(type);
            if (accessory != null) {
                if (AccessoryDownloadChecker.isDownloaded(accessory)) {
                    resultView = buildAccessoryGrid(accessory);
                } else {
                    // The download view gets a taller pager (85% landscape, 65% portrait) and
                    // hides the stretch checkbox, since there are no images to stretch yet.
                    float newRatio = isLandscape ? 0.85f : 0.65f;
                    backgroundPager.getLayoutParams().height = (int) ((AppUtils2.screenHeight * newRatio) + 0.5f);
                    resultView = this.accessoryDownloader.createDownloadView(accessory);
                    scrollLockCheckBox.setVisibility(View.GONE);
                }
            }
        }

        // A page is added only when a view was built; an accessory type with no item returns null
        // and adds nothing.
        if (resultView != null) {
            backgroundPagerAdapter.addPage(1, resultView);
        }
        return resultView;
    }

    private View buildAccessoryGrid(Accessory accessory) {
        File sdCard = Environment.getExternalStorageDirectory();
        File bgDir = new File(sdCard.getPath() + "/" + AppUtils2.accessoriesDir + "/bg/" + accessory.title.replace(" ", "_"));

        ArrayList<String> imageUrls = new ArrayList<>();
        new ArrayList<>();
        File[] imageFiles = bgDir.listFiles(new ImageFileFilter());

        GridView gridView = new GridView(this.context);
        gridView.setNumColumns(3);
        gridView.setPadding(20, 20, 20, 20);
        if (AppUtils2.getScreenOrientation() == 1) {
            gridView.setVerticalSpacing(this.gridSpacing);
        } else {
            gridView.setHorizontalSpacing(this.gridSpacing);
        }

        // When the folder is missing or empty, an empty grid is still returned after a toast so
        // the pager always gets a page.
        if (imageFiles != null && imageFiles.length > 0) {
            for (File imageFile : imageFiles) {
                String path = imageFile.getPath();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                imageUrls.add(path);
            }
            // Preview paths are derived from the full image URL list, and the adapter receives
            // both lists.
            ArrayList<String> previewUrls = toAccessoryPreviewPaths(imageUrls);
            accessoryGrid = new BrushAdapter(this.context, imageUrls, previewUrls);
            accessoryGrid.scale = DrawUtils.lineScale;
            accessoryGrid.showLabels = true;
            accessoryGrid.previewHeight = Math.round(AppUtils2.screenHeight * this.backRatio);
            gridView.setAdapter(accessoryGrid);
            gridView.setOnItemClickListener(new StickerPathClickListener(this));
            // The saved background image is selected again by name when the grid is rebuilt.
            if (DrawUtils.backgroundSettings.imageId != null) {
                accessoryGrid.selectByName(DrawUtils.backgroundSettings.imageId);
            }
            return gridView;
        }
        Toast.makeText(this.context, this.context.getString(R.string.toast_error_loading_accessory), 0).show();
        return gridView;
    }

    static ArrayAdapter createSubEffectAdapter(DrawingController controller, int effectType) {
        // Effect types 1 to 4 map to blink, bounce, rotate and rainbow sub-effects; any other type
        // returns null.
        return effectType == 1
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.blink_sub_effects))
                : effectType == 2
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.bounce_sub_effects))
                : effectType == 3
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.rotate_sub_effects))
                : effectType == 4
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.rainbow_sub_effects)) : null;
    }

    private static String getFileExtension(Context context, Uri fileUri) {
        String extension;
        // A content: URI gets its extension from the resolver's MIME type; any other URI gets it
        // from the file path. getScheme() must not be null here.
        if (fileUri.getScheme().equals("content")) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(fileUri));
        } else {
            String fileName = Uri.fromFile(new File(fileUri.getPath())).toString();
            extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        }
        return extension;
    }

    private static ArrayList<BrushItem> createStickerList() {
        ArrayList<BrushItem> result = new ArrayList<>();
        int index = 0;
        // Builds the 30 bundled stickers sticker_1.png to sticker_30.png, numbered from 1.
        while (index < 30) {
            BrushItem item = new BrushItem();
            item.url = "asset://cliparts/sticker_" + (index + 1) + ".png";
            result.add(item);
            index++;
        }
        return result;
    }

    /**
     * Every path needs both a '/' and a '.' in its file name; without them lastIndexOf gives -1
     * and substring throws. The result keeps the input order.
     */
    private static ArrayList<String> toPreviewPaths(ArrayList<String> imagePaths) {
        ArrayList<String> previewPaths = new ArrayList<>();
        Iterator<String> iter = imagePaths.iterator();
        while (iter.hasNext()) {
            String fullPath = iter.next();
            int slash = fullPath.lastIndexOf(47);
            String dirPart = fullPath.substring(0, slash);
            String fileName = fullPath.substring(slash + 1);
            int dot = fileName.lastIndexOf(46);
            String baseName = fileName.substring(0, dot);
            String previewPath = dirPart + "/preview" + "/" + baseName + ".png";
            previewPaths.add(previewPath);
        }
        return previewPaths;
    }

    private ArrayList<BrushItem> createBrushList(boolean basic) {
        ArrayList<BrushItem> result = new ArrayList<>();
        BrushItem item;

        if (basic) {
            item = new BrushItem();
            // The url holds the drawable resource id as a decimal string, not a path.
            item.url = "" + R.drawable.line_icon;
            item.title = context.getString(R.string.brush_label_line);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.spray_icon;
            item.title = context.getString(R.string.brush_label_spray);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.neon_icon;
            item.title = context.getString(R.string.brush_label_neon);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.crayon_icon;
            item.title = context.getString(R.string.brush_label_crayon);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.watercolor_icon;
            item.title = context.getString(R.string.brush_label_water_color);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.rainbow_icon;
            item.title = context.getString(R.string.brush_label_rainbow);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sketch;
            item.title = context.getString(R.string.brush_label_sketch);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_calligraphy;
            item.title = context.getString(R.string.brush_label_calligraphy);
            result.add(item);
        } else {
            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_rainbow;
            item.title = context.getString(R.string.brush_label_sp_rainbow);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_sticker;
            item.title = context.getString(R.string.brush_label_sp_sticker);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_text;
            item.title = context.getString(R.string.brush_label_sp_text);
            result.add(item);
        }
        return result;
    }

    private List<ExtraMenuItem> createMenuItems() {
        List<ExtraMenuItem> menuItems = new ArrayList<>();

        ExtraMenuItem closeItem = new ExtraMenuItem();
        closeItem.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_lower));
        closeItem.setSelectorDrawable(ContextCompat.getDrawable(context, R.drawable.close_extra_menu_selector));

        ExtraMenuItem imageItem = new ExtraMenuItem(context.getString(R.string.menu_object_img_bg));
        imageItem.setSelectorDrawable(ContextCompat.getDrawable(context, R.drawable.image_bg_menu_selector));
        imageItem.backgroundColor = ContextCompat.getColor(context, R.color.footer_background);
        imageItem.sortOrder = 0;
        imageItem.overlay = null;

        ExtraMenuItem videoItem = new ExtraMenuItem(context.getString(R.string.menu_object_video_bg));
        videoItem.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_upper));
        videoItem.setSelectorDrawable(ContextCompat.getDrawable(context, R.drawable.video_bg_menu_selector));

        // Items are added as video, image, close, which is the order the menu shows them in.
        menuItems.add(videoItem);
        menuItems.add(imageItem);
        menuItems.add(closeItem);
        return menuItems;
    }

    /**
     * Returns the shared settings of the given panel layout, or null for any other view.
     */
    private ToolSettings getTabSettings(View view) {
        if (view == textLayout) {
            return DrawUtils.textSettings;
        }
        if (view == stickerLayout) {
            return DrawUtils.stickerSettings;
        }
        if (view == shapeLayout) {
            return DrawUtils.shapeSettings;
        }
        if (view == backgroundLayout) {
            return DrawUtils.backgroundSettings;
        }
        return null;
    }

	// 선택된 shape 카테고리의 목록을 shape pager 두번째 페이지에 보여준다.
	final void showShapeCategory(int position, AccessoryAdapter2 adapter) {
		// Stays -1 when no default shape matches the current shape file name, so the grid shows no
		// selection.
		int selectedIndex = -1;
		int selection;
		// Position 0 is the built-in shape category and is handled by resetSelection. Any higher
		// position is selected directly.
		if (position > 0) {
			selection = position;
		} else {
			selection = -1;
		}
		if (selection == -1) {
			adapter.resetSelection(position);
		} else {
			adapter.select(selection);
		}
		// The category is read back from the adapter after select or reset, not taken from
		// position, so accessoryType always matches what the adapter shows.
		int category = adapter.selectedPosition;
		accessoryType = category;
		View settingsView = this.previewTab;
		int index = 0;
		// The settings preview is shown by default. It is hidden again below only when the chosen
		// category still has to be downloaded.
		settingsView.setVisibility(View.VISIBLE);
		if (category == 0) {
			GridView grid = (GridView) View.inflate(context, R.layout.shape_grid_view, null);
			grid.setNumColumns(3);
			grid.setPadding(20, 20, 20, 20);
			grid.setVerticalSpacing(spacing);
			ArrayList<GridItem> shapes = getDefaultShapes();
			shapeGridAdapter = new BrushAdapter2(context, shapes);
			// The cell size is a fraction of the screen height. For example, a 1920 px height with
			// a scale of 0.1 gives 192 px cells.
			shapeGridAdapter.itemSize = Math.round(AppUtils2.screenHeight * scale);
			shapeGridAdapter.columns = 3;
			// 현재 선택된 shape 와 파일 이름이 같은 항목을 찾는다.
			for (; index < shapes.size(); index++) {
				GridItem shape = shapes.get(index);
				// Only file names are compared, ignoring case, so one shape matches even when its
				// directory prefix or URL scheme differs. This throws if shapeSettings.url is
				// null.
				if (shape.path.substring(shape.path.lastIndexOf('/') + 1)
						.equalsIgnoreCase(DrawUtils.shapeSettings.url.substring(DrawUtils.shapeSettings.url.lastIndexOf('/') + 1))) {
					selectedIndex = index;
					break;
				}
			}
			grid.setAdapter(shapeGridAdapter);
			shapeGridAdapter.setSelectedIndex(selectedIndex);
			shapeGridAdapter.onItemClickListener = new ShapeItemClickListener(this, shapes);
			// The inflated grid is not expected to be null. Either way the method returns, because
			// a built-in category has no download branch.
			if (grid != null) {
				shapeGridAdapter.setSelectedUrl(DrawUtils.shapeSettings.url);
				shapePagerAdapter.setPage(1, grid);
				return;
			}
			return;
		}
		Accessory item = adapter.getItem(category);
		if (item != null) {
			View page;
			if (AccessoryDownloadChecker.isDownloaded(item)) {
				File externalStorageDirectory = Environment.getExternalStorageDirectory();
				// Spaces in the accessory title become underscores to form the folder name. The
				// title must match the folder name the download step used.
				File dir = new File(externalStorageDirectory.getPath() + "/" + AppUtils2.appFolderName + "/shape/"
						+ item.title.replace(" ", "_"));
				ArrayList<String> paths = new ArrayList<>();
				// listFiles returns null when the folder is missing or unreadable. That case and
				// an empty folder both fall through to the toast below.
				File[] files = dir.listFiles(new ImageFileFilter());
				GridView grid = new GridView(context);
				page = grid;
				grid.setNumColumns(3);
				grid.setPadding(20, 20, 20, 20);
				grid.setVerticalSpacing(spacing);
				if (files != null && files.length > 0) {
					int length = files.length;
					for (; index < length; index++) {
						String path = files[index].getPath();
						if (!path.startsWith("file://")) {
							path = "file://" + path;
						}
						paths.add(path);
					}
					// thumbnails is built from paths, so it is expected to line up with paths
					// index by index in the adapter.
					ArrayList<String> thumbnails = toThumbnailPaths(paths);
					shapeFileAdapter = new ShapeFileAdapter(context, paths, thumbnails);
					shapeFileAdapter.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_item_height);
					grid.setAdapter(shapeFileAdapter);
					grid.setOnItemClickListener(new ShapeFileClickListener(this));
					// The preview is looked up in whichever shape tab is current. It is assumed to
					// contain R.id.shapePreview, otherwise the cast or the call fails.
					ShapeView shapePreview = (ShapeView) ((TabHost) shapeLayout.findViewById(android.R.id.tabhost)).getCurrentView()
							.findViewById(R.id.shapePreview);
					String shapeUrl = DrawUtils.shapeSettings.url;
					shapePreview.setShapeUrl(shapeUrl);
					String fileUrl = !shapeUrl.startsWith("file://") ? "file://" + shapeUrl : shapeUrl;
					shapeFileAdapter.setSelectedPath(fileUrl);
				} else {
					Toast.makeText(context, context.getString(R.string.toast_already_downloaded), Toast.LENGTH_SHORT).show();
				}
			} else {
				this.previewTab.setVisibility(View.GONE);
				// A category that is not downloaded shows the loader's download view in place of a
				// grid, and the preview is hidden for it.
				page = accessoryLoader.createView(item);
			}
			// When a downloaded folder is empty, page is a grid with no adapter, and it still
			// replaces page 1.
			if (page != null) {
				shapePagerAdapter.setPage(1, page);
			}
		}
	}

	private void setupBackgroundPager(ViewPager pager) {
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayList<Accessory> categories = new ArrayList<>();
		// The first two entries are fixed local categories with ids 0 and 1. Their icons point to
		// drawables by resource id, and the downloadable categories follow them.
		Accessory samples = new Accessory();
		samples.id = 0;
		samples.title = context.getString(R.string.tab_samples_bg);
		samples.iconMedia = new Accessory.AccessoryFile();
		samples.iconMedia.url = "drawable://" + R.drawable.default_bg;
		samples.iconMedia.localPath = "" + R.drawable.default_bg;
		categories.add(samples);
		Accessory mine = new Accessory();
		mine.id = 1;
		mine.title = context.getString(R.string.tab_my_bg);
		mine.iconMedia = new Accessory.AccessoryFile();
		mine.iconMedia.url = "drawable://" + R.drawable.my_bg;
		mine.iconMedia.localPath = "" + R.drawable.my_bg;
		categories.add(mine);
		if (accessoryLoader == null) {
			accessoryLoader = new AccessoryDownloadChecker(context);
		}
		// The listener is reassigned on every setup, so the loader always reports to this fragment
		// even when the loader is reused.
		accessoryLoader.listener = this;
		accessoryAdapter = new AccessoryAdapter2(context, listView, categories);
		accessoryAdapter.loader = accessoryLoader;
		// Accessories are fetched only when the shared repository has nothing cached, or when this
		// adapter ended up empty.
		if (AccessoryRepository.instance.accessoryList == null || accessoryAdapter.getCount() == 0) {
			accessoryLoader.loadAccessories();
		}
		listView.setAdapter(accessoryAdapter);
		// Category 4 filters the adapter to background accessories. The sticker pager uses 2 for
		// still stickers and 3 for animated ones.
		accessoryAdapter.setCategory(4);
		listView.setOnItemClickListener(new BackgroundCategoryClickListener(this, pager));
		// bgTabIndex must be computed before the settings page is built and before the selection
		// at the end restores it.
		bgTabIndex = getSelectedBackgroundIndex();
		View settingsPage = createBackgroundSettingsView();
		ArrayList<View> pages = new ArrayList<>();
		pages.add(listView);
		pages.add(settingsPage);
		backgroundPagerAdapter = new ToolPagerAdapter(context, pages);
		int orientation = AppUtils2.getScreenOrientation();
		// An orientation value of 2 gives 0.35 of the width per page. Any other value gives 0.5.
		backgroundPagerAdapter.widthRatio = orientation == 2 ? 0.35F : 0.5F;
		PlayData playData = drawController.playData;
		CheckBox stretchBox = (CheckBox) colorToolLayout.findViewById(R.id.stretch_settings_checkbox);
		// The listener is attached before setChecked, so restoring the saved value also runs
		// StretchCheckedListener.
		stretchBox.setOnCheckedChangeListener(new StretchCheckedListener(this, playData));
		if (playData != null && playData.background != null) {
			stretchBox.setChecked(playData.background.stretchToFit);
		}
		pager.setAdapter(backgroundPagerAdapter);
		selectBackgroundCategory(bgTabIndex, accessoryAdapter);
	}

	private void setupStickerPager(ViewPager pager, boolean fromAnimation) {
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayList<Accessory> categories = new ArrayList<>();
		Accessory stickers = new Accessory();
		stickers.id = 0;
		stickers.title = context.getString(R.string.tab_stickers);
		stickers.iconMedia = new Accessory.AccessoryFile();
		// In animation mode the same two fixed categories use the animated sticker icons.
		stickers.iconMedia.url = "drawable://"
				+ (aniMode ? R.drawable.default_animated_stickers : R.drawable.default_sticker);
		stickers.iconMedia.localPath = ""
				+ (aniMode ? R.drawable.default_animated_stickers : R.drawable.default_sticker);
		categories.add(stickers);
		Accessory myStickers = new Accessory();
		myStickers.id = 1;
		myStickers.title = context.getString(R.string.tab_my_stickers);
		myStickers.iconMedia = new Accessory.AccessoryFile();
		myStickers.iconMedia.url = "drawable://"
				+ (aniMode ? R.drawable.animated_my_stickers : R.drawable.my_sticker);
		myStickers.iconMedia.localPath = ""
				+ (aniMode ? R.drawable.animated_my_stickers : R.drawable.my_sticker);
		categories.add(myStickers);
		if (accessoryLoader == null) {
			accessoryLoader = new AccessoryDownloadChecker(context);
		}
		accessoryLoader.listener = this;
		accessoryAdapter = new AccessoryAdapter2(context, listView, categories);
		accessoryAdapter.loader = accessoryLoader;
		if (AccessoryRepository.instance.accessoryList == null || accessoryAdapter.getCount() == 0) {
			accessoryLoader.loadAccessories();
		}
		listView.setAdapter(accessoryAdapter);
		accessoryAdapter.setCategory(aniMode ? 3 : 2);
		listView.setOnItemClickListener(new StickerCategoryClickListener(this, pager));
		View settingsPage = createStickerSettingsView();
		ArrayList<View> pages = new ArrayList<>();
		pages.add(listView);
		pages.add(settingsPage);
		stickerPagerAdapter = new ToolPagerAdapter(context, pages);
		int orientation = AppUtils2.getScreenOrientation();
		stickerPagerAdapter.widthRatio = orientation == 2 ? 0.35F : 0.5F;
		pager.setAdapter(stickerPagerAdapter);
		selectedStickerIndex = getSelectedStickerIndex();
		// showStickerCategory is expected to create stickerGridAdapter. Its setSelectedUrl calls
		// below depend on that.
		showStickerCategory(selectedStickerIndex, accessoryAdapter);
		listView.smoothScrollToPosition(selectedStickerIndex);
		TabHost host = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
		View currentView = host.getCurrentView();
		StickerView stickerPreview = (StickerView) currentView.findViewById(R.id.stickerPreview);
		ProgressBar progressBar = (ProgressBar) currentView.findViewById(R.id.stickerProgress);
		progressBar.setIndeterminate(true);
		stickerPreview.setProgressBar(progressBar);
		if (currentMaterial == null) {
			// 선택된 sticker 가 없으면 기본 sticker 를 사용
			if (DrawUtils.stickerSettings.url == null) {
				DrawUtils.stickerSettings.url = ""
						+ (aniMode ? R.raw.anim_sticker_1 : R.drawable.sticker_butterfly);
			}
			stickerPreview.setIsAnimated(DrawUtils.stickerSettings.animated);
			stickerPreview.setImageUrl(DrawUtils.stickerSettings.url);
			stickerPreview.setOpacity(DrawUtils.stickerSettings.opacity);
			stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
			stickerPreview.setLoopAnimation(!DrawUtils.stickerSettings.playOnce);
			stickerGridAdapter.setSelectedUrl(DrawUtils.stickerSettings.url);
			// With no current material the selection falls back to the first category.
			selectedStickerIndex = 0;
		} else {
			if (DrawUtils.stickerSettings.animated && fromAnimation) {
				int currentTab = host.getCurrentTab();
				// When coming back from the animation screen with an animated sticker, switch to
				// the second tab and update the tag-based pressed states by hand. The fourth tab
				// is also hidden.
				if (currentTab != 1) {
					host.setCurrentTab(1);
					host.getTabWidget().findViewWithTag("tab2").setPressed(true);
					host.getTabWidget().findViewWithTag("tab" + (currentTab + 1)).setPressed(false);
					host.getTabWidget().getChildTabViewAt(3).setVisibility(View.GONE);
				}
			}
			// 경로 뒤의 '|' 이후 부분은 이미지 경로가 아님
			String materialPath = currentMaterial.getPath();
			// The material path must contain '|'. Without it, lastIndexOf returns -1 and substring
			// throws.
			stickerPreview.setImageUrl(materialPath.substring(0, materialPath.lastIndexOf('|')));
			stickerPreview.setOpacity(currentMaterial.getSettings().opacity);
			stickerPreview.setIsAnimated(DrawUtils.stickerSettings.animated);
			stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
			stickerPreview.setLoopAnimation(!DrawUtils.stickerSettings.playOnce);
			// The grid is given the full path including the part after '|', unlike the preview.
			stickerGridAdapter.setSelectedUrl(currentMaterial.getPath());
		}
		if (aniMode) {
			host.getCurrentView().findViewById(R.id.magIcon).setOnClickListener(new MagnifierClickListener(this));
		}
	}

	private void bindViews(View rootView) {

		colorToolLayout = (LinearLayout) rootView.findViewById(R.id.include_color_tool);
		colorDoneButton = (ImageButton) colorToolLayout.findViewById(R.id.color_tool_done_btn);
		colorDoneButton.setOnClickListener(this);
		colorPicker2 = (ColorPickerView) colorToolLayout.findViewById(R.id.color_picker_view);
		colorPicker2.setOnColorChangedListener(new FillColorListener(DrawingController.this));
		
		// textToolLayout must already be set before bindViews runs, or these lookups fail with a
		// null pointer.
		backgroundColorPicker = (ColorPickerView) textToolLayout.findViewById(R.id.color_picker_view);
		backgroundColorPicker.setOnColorChangedListener(new BrushSizeListener(this));
		textPreview = (PreviewTextView) textToolLayout.findViewById(R.id.previewText);
		textPreview.setColor(Color.BLACK);
		textPreview.setSize(70);
		textPreview.setText(context.getString(R.string.default_text_text_tool));
		// The preview text and the shared layout text start out equal, so the first text drawn
		// matches the preview.
		DrawUtils.layoutHelper.text = context.getString(R.string.default_text_text_tool);

		backgroundHueView = (HueView) textToolLayout.findViewById(R.id.hueSeekBar);
		backgroundHueView.setOnSeekBarChangeListener(new HueSeekBarListener(this));

		colorHueView = (HueView) colorToolLayout.findViewById(R.id.hueSeekBar);
		colorHueView.setOnSeekBarChangeListener(new HueChangeHandler2(DrawingController.this));
		// The brush tool layout is optional. Its hue bar and colors are set up only when it
		// exists.
		if (brushToolLayout != null) {
			hueView = (HueView) brushToolLayout.findViewById(R.id.hueSeekBar);
			hueView.setOnSeekBarChangeListener(new HueChangeHandler3(this));
		}

		shapeLayout = (LinearLayout) rootView.findViewById(R.id.include_shape_layout);
		TabHost tabHost;
		String[] tabLabels;

		ViewGroup shapeContainer = (ViewGroup) shapeLayout.findViewWithTag("tab1");
		previewTab = shapeContainer.findViewById(R.id.shape_settings_tool);

		shapePager = (ViewPager) shapeLayout.findViewById(R.id.viewPager);
		tabHost = (TabHost) shapeLayout.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);

		tabLabels = new String[]{
				context.getString(R.string.tab_shape_shape),
				context.getString(R.string.tab_shape_color),
				context.getString(R.string.tab_shape_edge),
				context.getString(R.string.tab_shape_effects)
		};
		// The online edition leaves out the effects tab. setupTabHost adds tab3 and tab4 only when
		// enough labels are given.
		if (AppUtils2.onlineEdition) {
			tabLabels = new String[]{
					context.getString(R.string.tab_shape_shape),
					context.getString(R.string.tab_shape_color),
					context.getString(R.string.tab_shape_edge),
			};
		}

		setupTabHost(tabHost, tabLabels);
		tabHost.setOnTabChangedListener(new TabChangeHandler(DrawingController.this));

		String currentTag = tabHost.getCurrentTabTag();
		ViewGroup currentTabContent = (ViewGroup) shapeLayout.findViewWithTag(currentTag);
		ImageButton doneButton = (ImageButton) currentTabContent.findViewById(R.id.shape_tool_done_btn);
		doneButton.setOnClickListener(this);

		// brushFlag is true only when the shape tool opens on its color tab.
		brushFlag = currentTag.equalsIgnoreCase("tab2");
		colorClickListener = new ColorPickClickListener(DrawingController.this, (byte) 0);
		
		if(brushToolLayout != null){
			refreshBrushColors();
		}

		refreshBgColors();
		refreshTextColors();
		refreshTextEdgeColors();
		refreshShapeColors();
		refreshShapeEdgeColors();
	}

	private void setupTabHost(TabHost tabHost, String[] tabLabels) {
		tabHost.setup();

		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
		tab1.setContent(R.id.tab1);
		tab1.setIndicator(tabLabels[0]);

		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
		tab2.setIndicator(tabLabels[1]);
		tab2.setContent(R.id.tab2);

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);

		if (tabLabels.length > 2) {
			TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3");
			tab3.setIndicator(tabLabels[2]);
			tab3.setContent(R.id.tab3);
			tabHost.addTab(tab3);
		}

		if (tabLabels.length > 3) {
			TabHost.TabSpec tab4 = tabHost.newTabSpec("tab4");
			tab4.setIndicator(tabLabels[3]);
			tab4.setContent(R.id.tab4);
			tabHost.addTab(tab4);
		}

		TabWidget tabWidget = tabHost.getTabWidget();
		int orientation = AppUtils2.getScreenOrientation();
		// Each tab gets an equal share of the screen width, or of the height when orientation is
		// 2. For example, 1080 / 4 tabs = 270 px.
		int unit = AppUtils2.screenWidth / tabLabels.length;
		if (orientation == 2) {
			unit = AppUtils2.screenHeight / tabLabels.length;
		}

		TabTouchListener touchListener = new TabTouchListener(DrawingController.this, tabHost);
		// The default indicators are removed and replaced with custom views retagged tab1 to tabN,
		// which the tag lookups elsewhere depend on.
		tabWidget.removeAllViews();
		int tabIndex = 0;
		for(int i = 0; i < tabLabels.length; i++) {
			View tabItem = View.inflate(context, R.layout.tab_item_layout, null);
			View tabView = tabItem.findViewWithTag("tab1");
			int nextIndex = tabIndex + 1;
			tabView.setTag("tab" + nextIndex);
			TextView label = (TextView) tabView;
            // When an inflated item has no tab1 view, the loop skips it but does not advance
            // tabIndex, so later labels still line up.
            if (label == null) {
                continue;
            }
			tabItem.setPadding(0, 0, 0, 0);
			ViewGroup.LayoutParams params = tabItem.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Orientation 1 lays the tabs out in a row, with width set by unit. Any other
			// orientation stacks them, with height set by unit.
			if (orientation == 1) {
				params.width = unit;
				params.height = context.getResources().getDimensionPixelSize(R.dimen.default_tab_height);
			} else {
				params.height = unit;
				params.width = context.getResources().getDimensionPixelSize(R.dimen.default_tab_height);
			}

			tabItem.setLayoutParams(params);

			label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			label.setText(tabLabels[tabIndex].toUpperCase());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(R.dimen.tab_font_size));
			label.setOnTouchListener(touchListener);
			// Only the first tab starts pressed, to match setCurrentTab(0).
			if (i == 0) {
				label.setPressed(true);
			} else {
				label.setPressed(false);
			}
			tabWidget.addView(tabItem);
			tabIndex = nextIndex;
		}
	}

	private void refreshPlayback(PlayData playData, boolean v) {
		// The play data is opened on the draw view's async executor. The refresh here is queued
		// right away and does not wait for that open to finish.
		drawController.drawView.executeAsync(new OpenPlayDataRunnable(this, playData, v));
		drawController.drawView.refresh();
	}

	private void saveImage(PlayData data, boolean v, Runnable r) {
		byte[] image = drawController.exportImage(false, Bitmap.CompressFormat.JPEG);
		// If the export fails, nothing is saved and no toast is shown.
		if (image == null) {
			return;
		}
		AppUtils2.fillDefaultFileInfo(context, data);
		// Any previous toast is cancelled first, so repeated auto-saves do not pile up.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		// When v is false the save counts as an auto-save and shows the auto-save toast.
		if (!v) {
			toast = Toast.makeText(context, context.getString(R.string.toast_auto_save), Toast.LENGTH_SHORT);
			toast.show();
		}
		RunnableWrapper result = r != null ? new RunnableWrapper(this, r) : null;

		saveDrawing(data.filePath, image, data, result);
	}

	// 텍스트 도구의 색 변경 (-2 는 색 없음)
	static void applyTextColor(DrawingController controller, int color) {
		TabHost host = (TabHost) controller.textToolLayout.findViewById(android.R.id.tabhost);
		View currentView = host.getCurrentView();
		View fillSettings = currentView.findViewById(R.id.fill_settings);
		View unfillColorView = currentView.findViewById(R.id.unfill_settings).findViewById(R.id.colorBgUnfill);
		View fillColorView = fillSettings.findViewById(R.id.colorBg);
		// Tab index 2 is the edge tab. The value -2 there means no edge, so the edge size is
		// forced to 0 and the slider is disabled.
		if (host.getCurrentTab() == 2) {
			SeekBar edgeSizeBar = (SeekBar) currentView.findViewById(R.id.edge_size_seekbar);
			controller.textPreview.setEdge(DrawUtils.layoutHelper.edgeSize, color);
			DrawUtils.layoutHelper.edgeColor = color;
			if (color != -2) {
				edgeSizeBar.setEnabled(true);
				unfillColorView.setBackgroundColor(DrawUtils.layoutHelper.edgeColor);
				return;
			}
			edgeSizeBar.setProgress(0);
			edgeSizeBar.setEnabled(false);
			unfillColorView.setBackgroundResource(R.drawable.unfill_icon);
			DrawUtils.layoutHelper.edgeSize = 0;
			controller.textPreview.setEdge(DrawUtils.layoutHelper.edgeSize, DrawUtils.layoutHelper.edgeColor);
		} else if (controller.secondaryColorMode) {
			controller.textPreview.setSecondaryColor(color);
			DrawUtils.layoutHelper.secondaryColor = color;
			fillColorView.setBackgroundColor(DrawUtils.layoutHelper.secondaryColor);
			// The color is set first and then replaced with the no-fill icon when the value is -2.
			if (color == -2) {
				fillColorView.setBackgroundResource(R.drawable.unfill_icon);
				return;
			}
		} else {
			controller.textPreview.setColor(color);
			DrawUtils.layoutHelper.color = color;
			unfillColorView.setBackgroundColor(DrawUtils.layoutHelper.color);
			if (color == -2) {
				unfillColorView.setBackgroundResource(R.drawable.unfill_icon);
			}
		}
	}

	// 가져온 이미지를 저장할 My Stickers 파일을 만든다.
	static void prepareStickerFile(DrawingController controller, Uri uri) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/My Stickers");
			String lastPathSegment = uri.getLastPathSegment();
			String extension = getFileExtension(controller.context, uri);
			String suffix = extension == null ? "png" : extension;
			// The original name is kept when it already contains an image extension. Otherwise the
			// suffix is appended with no dot, for example "1234" becomes "1234png".
			String fileName = lastPathSegment.lastIndexOf(".png") == -1 && lastPathSegment.lastIndexOf(".jpg") == -1
					&& lastPathSegment.lastIndexOf(".gif") == -1 && lastPathSegment.lastIndexOf(".jpeg") == -1
					? lastPathSegment + suffix : lastPathSegment;
			File file = new File(dir.getPath() + "/" + fileName);
			AppUtils2.createFile(file);
			controller.savedImagePath = file.getPath();
			return;
		} catch (Exception e) {
			// Any failure is only logged, and savedImagePath keeps its previous value.
			e.printStackTrace();
			return;
		}
	}

	static void reloadStickerPager(DrawingController controller, ViewPager pager, boolean fromAnimation) {
		// fromAnimation is not passed on. The pager is always rebuilt with false.
		controller.setupStickerPager(pager, false);
	}

	static void openToolFor(DrawingController controller, View view) {
		controller.openTool(view);
	}

	static void refreshPlaybackFor(DrawingController controller, PlayData data, boolean v) {
		controller.refreshPlayback(data, v);
	}

	static void setVideoBackground(DrawingController controller, String path) {
		DrawUtils.backgroundSettings.path = path;
		DrawUtils.backgroundSettings.isVideo = true;
		PlayData playData = controller.drawController.playData;
		if (playData != null) {
			// The play data is marked as changed so the new background is included the next time
			// it is saved.
			playData.changed = true;
			if (playData.background != null) {
				playData.background.isVideoBG = true;
			}
		}
		controller.drawController.setVideoBackground(path);
	}

	static void setImageBackground(DrawingController controller, String path, int color) {
		// -2 means no color, and here it is stored as 0.
		if (color == -2) {
			color = 0;
		}
		DrawUtils.backgroundSettings.path = path;
		DrawUtils.backgroundSettings.color = color;
		PlayData playData = controller.drawController.playData;
		if (playData != null) {
			playData.changed = true;
			if (playData.background != null) {
				playData.background.isVideoBG = false;
			}
		}
		controller.drawController.setBackground(null, path);
		controller.drawController.setBackgroundColor(color);
	}

	static void saveDrawingFor(DrawingController controller, String path, PlayData data, Runnable runnable) {
		controller.saveDrawingWithCallback(path, data, runnable);
	}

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

    private View createAccessoryView(Accessory sticker) {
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
            ArrayList<String> thumbList = toAccessoryPreviewPaths(imageList);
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
    private static ArrayList<String> toAccessoryPreviewPaths(ArrayList<String> imageList) {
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
                    view = createAccessoryView(acc);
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

        effectAdapter = new ToolPagerAdapter(activity, bottomPages);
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

    static void readBackgroundFromUri(DrawingController controller, Uri uri) {
        try {
            InputStream stream = controller.activity.getContentResolver().openInputStream(uri);
            BufferedInputStream bufferedStream = new BufferedInputStream(stream);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // Bounds-only pass: inJustDecodeBounds fills outWidth/outHeight without allocating
            // pixels, so the sample size can be picked before the real decode.
            BitmapFactory.decodeStream(bufferedStream, null, boundsOptions);
            int maxSize = AppUtils2.maxImageSize;
            // The limit is square, so both edges are checked against the same maxImageSize.
            int sampleSize = BitmapUtils.calculateSampleSize(boundsOptions, maxSize, maxSize);
            try {
                // BufferedInputStream.reset() throws when no mark was set, so a fresh stream is
                // opened; in either case the decode below starts from byte zero, not where the
                // bounds pass stopped.
                bufferedStream.reset();
            } catch (Exception e) {
                // the stream cannot be rewound, so open it again
                InputStream reopened = controller.activity.getContentResolver().openInputStream(uri);
                bufferedStream = new BufferedInputStream(reopened);
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            // Second decode with the chosen inSampleSize; a null result means the stream was not a
            // decodable image and leads to the error dialog below.
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedStream, null, decodeOptions);
            if (bitmap != null) {
                AppUtils2.log("image selected from>>sampleSize" + sampleSize + ">>>>>panel" + PanelConfig.panelType
                        + ">>>>>>>>>>>>>>>>>>" + bitmap.getWidth() + ":h:" + bitmap.getHeight());
                DebugLog.log("DrawingController",
                        "image selected from>>sampleSize" + sampleSize + ">>>>>panel" + PanelConfig.panelType
                        + ">>>>>>>>>>>>>>>>>>" + bitmap.getWidth() + ":h:" + bitmap.getHeight());
                DrawingController2 panel = controller.drawController;
                float rotation = AppUtils2.getImageRotation(uri);
                panel.canvasView.setImageRotation(rotation);
                DebugLog.log("DrawingController", "after rotation>>>>>>>>>>>>>>>>>>");
            }
            DebugLog.log("DrawingController", "after if>>>>>>>>>>>>>>>>>>" + bitmap);
            if (bitmap == null) {
                ImageErrorDialogListener listener = new ImageErrorDialogListener(controller);
                AccessoryRepository.showDialog(AppUtils2.currentDialog = AccessoryRepository.createDialog(controller.activity,
                        controller.activity.getString(R.string.dialog_warning_title),
                        controller.activity.getString(R.string.dialog_error_loading_image_content),
                        controller.activity.getString(R.string.dialog_ok), listener, null, null),
                        controller.activity.getWindow());
            } else {
                // backgroundPath changes only on a successful decode, so a failed pick keeps the
                // previous background.
                controller.backgroundPath = uri.toString();
            }
            DebugLog.log("DrawingController", "after if end of readBGFromUri>>>>>>>>>>>>>>>>>>" + controller.backgroundPath);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    static void setupPlaybackSettings(DrawingController controller, View view) {
        View opacityLayout = view.findViewById(R.id.opacity_layout);
        View speedLayout = view.findViewById(R.id.speed_layout);
        View loopLayout = view.findViewById(R.id.loop_settings_layout);
        CheckBox loopSwitch = (CheckBox) loopLayout.findViewById(R.id.loop_switch);
        boolean loopDisabled = DrawUtils.drawState.loopDisabled;
        int speedIndex = 1;
        loopSwitch.setChecked(!loopDisabled);
        loopSwitch.setText(controller.activity.getString(R.string.loop_settings_on));
        loopSwitch.setOnCheckedChangeListener(new LoopSwitchListener(controller));
        SeekBar speedBar = (SeekBar) speedLayout.findViewById(R.id.speed_seekbar);
        speedBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(controller));
        if (DrawUtils.drawState.animated) {
            int playSpeed = DrawUtils.drawState.playSpeed;
            if (playSpeed == 200) {
                speedIndex = 0;
            } else if (playSpeed != 100) {
                speedIndex = 2;
            }
            speedBar.setProgress(speedIndex * controller.maxProgress);
            speedLayout.setVisibility(View.VISIBLE);
            opacityLayout.setVisibility(View.GONE);
            loopLayout.setVisibility(View.VISIBLE);
            return;
        }
        speedLayout.setVisibility(View.GONE);
        loopLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.VISIBLE);
    }

    static void showBrushDialog(DrawingController controller, ArrayList<String> brushes) {
        View dialogView = View.inflate(controller.activity, R.layout.dialog_brush_grid, null);
        GridView grid = (GridView) dialogView.findViewById(R.id.gridView);
        BrushAdapter adapter = new BrushAdapter(controller.activity, brushes);
        adapter.previewHeight = Math.round(AppUtils2.screenHeight * 0.075f);
        adapter.previewScale = 1.0f;
        adapter.setSelectedIndex(brushes.indexOf(DrawUtils.textBrushState.brushPath));
        grid.setAdapter(adapter);
        grid.setNumColumns(3);
        grid.setOnItemClickListener(new BrushItemClickListener(controller, adapter));
        BrushDialogDoneListener doneListener = new BrushDialogDoneListener(controller, adapter, brushes);
        AccessoryRepository.showDialog(AppUtils2.currentDialog = AccessoryRepository.createDialog(controller.activity,
                controller.activity.getString(R.string.text_brush_dialog_title), dialogView,
                controller.activity.getString(R.string.dialog_done), doneListener, null, null),
                controller.activity.getWindow());
    }

    static void hideHint(DrawingController controller, boolean show) {
        // The flag is ignored: this always hides the hint.
        controller.setHintVisibility(false);
    }

    final void saveDrawing(String fileName, byte[] data,
                           PlayData playData, Runnable callback) {
        // A null payload returns before the saving progress dialog is shown, so no dialog is left
        // open.
        if (data == null) return;
        StyledSpan.show(activity, activity.getString(R.string.progress_dialog_saving), activity.getWindow());

        if (AppUtils2.onlineEdition) {
            DrawRenderer renderer = new DrawRenderer(activity);
            // types 0 and 2 render at 1080p, the others at 2160p
            boolean fullHd = playData.overlayType == 0 || playData.overlayType == 2;
            // types 0 and 1 keep the full width and scale the height
            boolean fixedWidth = playData.overlayType == 0 || playData.overlayType == 1;

            int outputWidth, outputHeight;
            if (fullHd) {
                if (!fixedWidth) {
                    outputHeight = 1080;
                    // The height is fixed and the width is scaled; for example, a factor of 0.5
                    // gives (int)(0.5 * 1920 + 0.5) = 960 wide by 1080 high. The + 0.5f rounds to
                    // the nearest pixel instead of truncating.
                    outputWidth = (int) (playData.overlaySizeFactor * 1920.0f + 0.5f);
                } else {
                    outputWidth = 1920;
                    outputHeight = (int) (playData.overlaySizeFactor * 1080.0f + 0.5f);
                }
            } else if (!fixedWidth) {
                outputHeight = 2160;
                // Same rule at 4K: a factor of 0.5 gives 1920 x 2160.
                outputWidth = (int) (playData.overlaySizeFactor * 3840.0f + 0.5f);
            } else {
                outputWidth = 3840;
                outputHeight = (int) (playData.overlaySizeFactor * 2160.0f + 0.5f);
            }

            renderer.setSize(outputWidth, outputHeight);
            // The rendered bytes reach the caller through ByteArrayCallback; the data argument is
            // used only on the offline path.
            renderer.resultCallback = new ByteArrayCallback(this, fileName, playData, callback);
            renderer.startRender(playData);
            // The online edition stops here, so saveImageFile is not called directly; the data
            // array only had to be non-null to get this far.
            return;
        }
        saveImageFile(fileName, data, playData, callback);
    }

    final void setHintVisibility(boolean show) {
        int orientation = AppUtils2.getScreenOrientation();

        // The hint is only changed in landscape; in portrait its visibility is left as it is.
        if (hintText != null &&
                orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hintText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private boolean showToolDialog() {
        boolean landscape = AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        // Six cells fit across the shorter screen edge; for example, a 1920x1080 landscape screen
        // gives 1080 / 6 = 180 px per item.
        int cellWidth = (landscape ?
                AppUtils2.screenHeight : AppUtils2.screenWidth) / 6;
        // In portrait the dialog sits just above the footer, so footerView must already be laid
        // out, otherwise its height reads as 0.
        Point position = new Point(0, AppUtils2.screenHeight - footerView.getHeight());
        boolean portrait = !landscape;
        if (landscape) {
            position = new Point((int) (AppUtils2.screenWidth * 0.6f), 0);
        }

        ToolDialogParams params = new ToolDialogParams();
        params.itemSize = cellWidth;
        params.anchor = position;
        params.items = createMenuItems();
        params.cancelable = false;
        brushState = ToolDialog.create(params);
        brushState.window = activity.getWindow();
        brushState.orientation = landscape;
        brushState.portrait = portrait;
        brushState.listener = this;
        brushState.callback = this;
        // The tag check stops a second copy of the dialog from being shown on repeated taps; the
        // new dialog object is still assigned to brushState even when it is not shown.
        if (fragmentManager.findFragmentByTag(ToolDialog.TAG) == null) {
            brushState.show(fragmentManager, ToolDialog.TAG);
            return true;
        }
        return false;
    }

    static boolean markResultHandled(DrawingController controller, boolean handled) {
        // Both the argument and the return value are fixed; the flag is always set to true.
        controller.resultHandled = true;
        return true;
    }

    private int resolveSelectedAccessoryId() {
        if (currentMaterial == null) return 0;
        String url = currentMaterial.getSourceUrl();
        // The source URL must contain '|': lastIndexOf returns -1 otherwise and substring throws.
        // Only the part before the last '|' is kept, with its scheme prefix removed, so it can
        // match a plain file path.
        String filePath = url.substring(0, url.lastIndexOf('|'))
                .replace("file://", "")
                .replace("raw://", "");
        ArrayList<Accessory> items = AccessoryRepository.current.accessoryList;
        int id = 1;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Accessory accessory = items.get(i);

                // Animated mode only looks at type-3 accessories, and static mode only at type 2.
                if ((aniMode && accessory.type == 3)
                        || (!aniMode && accessory.type == 2)) {
                    String stickerFolder = Environment.getExternalStorageDirectory().getPath() +
                            "/" + AppUtils2.accessoriesDir + "/" +
                            (DrawUtils.drawState.animated ? "ani_sticker" : "sticker") +
                            "/" + accessory.title.replace(" ", "_");
                    File dir = new File(stickerFolder);
                    File[] variants = dir.listFiles(new StickerFileFilter());
                    int matchedId = -1;

                    if (variants != null && variants.length > 0) {
                        for (File f : variants) {
                            // The comparison ignores case, so paths differing only in letter case
                            // still match.
                            if (f.getPath().equalsIgnoreCase(filePath)) {
                                matchedId = accessory.id;
                                break;
                            }
                        }
                    }
                    if (matchedId != -1) {
                        id = matchedId;
                        break;
                    }
                }
            }
        }

        // no downloaded accessory matched: 0 for a numeric path, 1 otherwise
        if (id == 1) {
            try {
                // A purely numeric path is taken as a built-in resource id and reported as 0; any
                // other path gives 1.
                Integer.parseInt(filePath);
                return 0;
            } catch (NumberFormatException ignored) {
                return 1;
            }
        }
        return id;
    }

    private View createStickerGrid() {
        GridView grid = new GridView(activity);
        int columns = 3;
        grid.setNumColumns(columns);
        grid.setPadding(20, 20, 20, 20);

        boolean landscape = AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT;

        if (landscape) {
            // Horizontal spacing is only set when the screen is not in portrait; vertical spacing
            // is always set.
            grid.setHorizontalSpacing(spacing);
        }
        grid.setVerticalSpacing(spacing);

        ArrayList<BrushItem> items = loadBackgroundItems(true);
        imageAdapter = new BrushAdapter2(activity, items);
        imageAdapter.imageMode = 1;
        imageAdapter.scale = DrawUtils.lineScale;
        imageAdapter.itemHeight = Math.round(AppUtils2.screenHeight * 0.25f);
        imageAdapter.listener = new MediaSelectListener(this);
        grid.setAdapter(imageAdapter);

        // The previous selection is restored by URL after the adapter is built, so the selection
        // lines up with the loaded items.
        if (DrawUtils.editCallback.selectedUrl != null) {
            imageAdapter.selectByUrl(DrawUtils.editCallback.selectedUrl);
        }
        return grid;
    }

    private View createFontGrid(Accessory accessory) {
        String fontsFolder = Environment.getExternalStorageDirectory().getPath() + "/" +
                AppUtils2.accessoriesDir + "/font/" + accessory.title.replace(" ", "_");
        File dir = new File(fontsFolder);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> previews = new ArrayList<>();
        int columns = 3;
        // Any orientation other than portrait, not only landscape, gets four columns.
        if (AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT)
            columns = 4;
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(20, 20, 20, 20);
        File[] files = dir.listFiles(new FontFileFilter());
        // A missing folder (listFiles gives null) or an empty one shows a toast and returns an
        // empty grid instead of null, so the caller still has a page.
        if (files == null || files.length <= 0) {
            Toast.makeText(activity, activity.getString(R.string.toast_error_loading_accessory), Toast.LENGTH_SHORT).show();
            return grid;
        }
        for (File f : files) {
            String path = f.getPath();
            if (!path.startsWith("file://")) path = "file://" + path;
            paths.add(path);
        }
        previews = buildPreviewPaths(paths);
        BrushAdapter adapter = new BrushAdapter(activity, paths, previews);
        adapter.previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new FontItemListener(this, adapter));
        if (DrawUtils.layoutHelper.fontPath != null) {
            String fontPath = DrawUtils.layoutHelper.fontPath;
            Typeface cachedFont = AppUtils2.mediaCache.getTypeface(fontPath);
            // A stored font path may carry a '^' suffix; it is removed before matching by name,
            // while the full string is still used as the typeface cache key above.
            int hashIndex = fontPath.lastIndexOf('^');
            if (hashIndex != -1) fontPath = fontPath.substring(0, hashIndex);
            adapter.selectByName(fontPath);
            grid.smoothScrollToPosition(adapter.selectedIndex);
            textPreview.setTypeface(cachedFont);
        }
        return grid;
    }

    private ArrayList<BrushItem> loadVideoList() {
        ArrayList<BrushItem> result = new ArrayList<>();
        File dir;
        if (AppUtils2.isExternalStorageAvailable()) {
            File root = Environment.getExternalStorageDirectory();
            dir = new File(root.getPath() + "/My Videos/");
        } else {
            File filesDir = activity.getFilesDir();
            dir = new File(filesDir.getPath() + "/My Videos/");
        }
        // mkdirs creates the folder the first time, so the later listing finds an empty folder
        // instead of nothing.
        dir.mkdirs();
        File[] files = dir.listFiles(new VideoFileFilter());
        if (files != null && files.length > 0) {
            // Files are sorted with FileDateComparator before the items are built, so the list
            // order follows that comparator.
            Arrays.sort(files, new FileDateComparator(this));
            for (File f : files) {
                String path = f.getPath();
                BrushItem item = new BrushItem();
                item.url = "file://" + path;
                item.hidden = true;
                result.add(item);
            }
        }
        return result;
    }

    private ArrayList<BrushItem> loadStickerItems(boolean system) {
        ArrayList<BrushItem> items = new ArrayList<>();
        BrushItem butterfly = new BrushItem();
        butterfly.url = "file://" + R.drawable.sticker_butterfly;
        BrushItem cake = new BrushItem();
        cake.url = "file://" + R.drawable.sticker_cake;
        BrushItem flower = new BrushItem();
        flower.url = "file://" + R.drawable.sticker_flower;
        BrushItem gift = new BrushItem();
        gift.url = "file://" + R.drawable.sticker_gift;
        if (system) {
            items.add(butterfly);
            items.add(cake);
            items.add(flower);
            items.add(gift);
        } else {
            File dir;
            if (AppUtils2.isExternalStorageAvailable()) {
                File root = Environment.getExternalStorageDirectory();
                dir = new File(root.getPath() + "/My Stickers/");
            } else {
                File filesDir = activity.getFilesDir();
                dir = new File(filesDir.getPath() + "/My Stickers/");
            }
            dir.mkdirs();
            File[] files = dir.listFiles(new ImageFileFilter3());
            if (files != null && files.length > 0) {
                Arrays.sort(files, new StickerDateComparator(this));
                for (File f : files) {
                    String path = f.getPath();
                    if (!path.startsWith("file://")) path = "file://" + path;
                    BrushItem item = new BrushItem();
                    item.url = path;
                    items.add(item);
                }
            }
        }
        return items;
    }

    final void showTabContent(int index, AccessoryAdapter2 adapter) {
        View page = null;
        // Indexes 0 and 1 select a fixed entry; larger ones are treated as tab positions. The
        // adapter's tabType then decides which page is built, so position is overwritten.
        int position = index > 1 ? index : -1;
        if (position == -1) adapter.setSelection(index);
        else adapter.setTab(position);
        currentTabType = position = adapter.tabType;
        backgroundSettingsView.setVisibility(View.VISIBLE);
        if (position == 0) {
            page = createSystemFontView();
        } else if (position == 1) {
            File dir;
            if (AppUtils2.isExternalStorageAvailable()) {
                File root = Environment.getExternalStorageDirectory();
                dir = new File(root.getPath() + "/My Fonts/");
            } else {
                File filesDir = activity.getFilesDir();
                dir = new File(filesDir.getPath() + "/My Fonts/");
            }
            dir.mkdirs();
            ArrayList<String> paths = new ArrayList<>();
            File[] files = dir.listFiles(new FontFileFilter());
            if (files != null && files.length > 0) {
                for (File f : files) {
                    String path = f.getPath();
                    if (!path.startsWith("file://")) path = "file://" + path;
                    paths.add(path);
                }
            }
            if (paths.isEmpty()) {
                page = View.inflate(activity, R.layout.custom_fonts_empty_view, null);
                TextView pathText = (TextView) page.findViewById(R.id.pathText);
                CharSequence label = pathText.getText();
                // The "%1" placeholder in the layout text is replaced with the bold folder path
                // before the HTML is parsed.
                pathText.setText(Html.fromHtml(("" + label).replace("%1", "<b>sdcard/My Fonts/</b>")));
            } else {
                GridView grid = new GridView(activity);
                int columns = 3;
                if (AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT)
                    columns = 4;
                grid.setNumColumns(columns);
                grid.setVerticalSpacing(spacing);
                BrushAdapter adapter2 = new BrushAdapter(activity, paths);
                adapter2.previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
                grid.setAdapter(adapter2);
                grid.setOnItemClickListener(new FontChoiceListener(this, adapter2));
                String selectedFont = DrawUtils.layoutHelper.fontPath;
                if (selectedFont != null) {
                    Typeface cachedFont = AppUtils2.mediaCache.getTypeface(selectedFont);
                    textPreview.setTypeface(cachedFont);

                    int hashIndex = selectedFont.lastIndexOf('^');
                    if (hashIndex != -1) {
                        selectedFont = selectedFont.substring(0, hashIndex);
                    }
                    if (!selectedFont.startsWith("file:")) {
                        selectedFont = "file:" + selectedFont;
                    }
                    adapter2.selectByName(selectedFont);
                }
                page = grid;
            }
        } else {
            Accessory item = adapter.getItem(position);
            if (item != null) {
                if (AccessoryDownloadChecker.needsDownload(item)) {
                    page = createFontGrid(item);
                } else {
                    // The settings view is hidden only for accessories built by accessoryLoader;
                    // it was made visible at the start of every tab change.
                    backgroundSettingsView.setVisibility(View.GONE);
                    page = accessoryLoader.buildView(item);
                }
            }
        }
        // When no page is built (a null accessory), page 1 keeps its old content.
        if (page != null)
            effectAdapter.setPage(1, page);
    }

    static void deleteLayer(DrawingController controller, int layerId) {
        View deleteButton = controller.rootView.findViewById(R.id.delete_layer);
        controller.rootView.findViewById(R.id.add_layer).setEnabled(true);
        deleteButton.setEnabled(false);
        PlayData playData = controller.playData;
        // Both lists are created together, so a null sketchSteps means layers is treated as
        // uninitialised as well.
        if (playData.sketchSteps == null) {
            playData.sketchSteps = new ArrayList<>();
            playData.layers = new ArrayList<>();
        }
        LayerData layer = playData.findLayer(layerId);
        if (layer != null) {
            playData.layers.remove(layer);
            // Removing the layer with id -1 also clears the sketch steps.
            if (layer.layerId == -1 && playData.sketchSteps != null) {
                playData.sketchSteps.clear();
            }
            playData.currentLayer = 0;
        }
        // The selection goes back to 0 whether or not a layer was found, so the adapter and
        // playData.currentLayer stay in step.
        controller.layerAdapter.setPlayData(controller.playData);
        controller.layerAdapter.setSelectedPosition(0);
        controller.drawController.canvasView.refreshLayers();
    }

    static void showDrawingMenu(DrawingController controller, View anchor) {
        // Colour-pick mode is turned off and draw mode restored before the menu opens, so a menu
        // action never runs while the picker is active.
        controller.drawController.setColorPickMode(false);
        controller.colorPickerButton.setImageResource(R.drawable.ic_action_color_picker);
        controller.drawController.setDrawMode(true);
        PopupMenu popupMenu = new PopupMenu(controller.activity, anchor);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(AppUtils2.onlineEdition ? R.menu.drawing_menu_oe : R.menu.drawing_menu, menu);
        AppUtils2.prepareMenu(controller.activity, menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new DrawingMenuListener(controller));
    }

	// Fills the brush tab: regular brushes when mustLoadFile is set, else text, sticker and rainbow brushes
	final void populateBrushTab(boolean mustLoadFile)
	{
		View features = ((TabHost) brushToolLayout.findViewById(android.R.id.tabhost)).findViewWithTag("tab1");
		GridView myGrid = (GridView) features.findViewById(R.id.brushGrid);
		brushToolLayout.findViewById(R.id.colorPicker);
		View stickerSettings = features.findViewById(R.id.grid_sticker_layout);
		View rainbowLayout = features.findViewById(R.id.grid_rainbow_layout);
		View textBrushLayout = features.findViewById(R.id.text_brush_settings);
		View commonLayout = features.findViewById(R.id.grid_text_layout);
		View seekBarLayout = features.findViewById(R.id.brush_seekbars_layout);
		View disableOverlay = brushToolLayout.findViewById(R.id.disable_overlay);
		View stickerGridView = features.findViewById(R.id.sticker_brush_view);
		View textGridView = features.findViewById(R.id.text_brush_view);

		SeekBar seekBar = (SeekBar) features.findViewById(R.id.text_size_seekBar);
		// Gives 150 positions, 0 to 149, for the text size bar.
		seekBar.setMax(149);
		seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
		((EditText) features.findViewById(R.id.textViewSettings)).addTextChangedListener(new BrushTextWatcher(this));

		TextView label = (TextView) features.findViewById(R.id.legendText);
		// Maps textSize to a 1-based step for the label: (textSize - 70) / 2 - 1 plus one, so a
		// size of 80 shows as step 5 and 72 as step 1.
		int sizeIndex = (DrawUtils.textSettings.textSize - 70) / 2 - 1;
		label.setText(activity.getString(R.string.text_size_label).replace("%1", "" + (sizeIndex + 1)));

		View moreStickers = stickerGridView.findViewById(R.id.moreBrushSticker);
		ArrayList<BrushItem> stickers = createStickerList();
		moreStickers.setOnClickListener(new MoreStickersClickListener(this, stickers));
		View moreFonts = textGridView.findViewById(R.id.moreFonts);
		// Get font items from assets
		ArrayList<String> fonts = listFontAssets(true);
		moreFonts.setOnClickListener(new MoreFontsClickListener(this, fonts));

		BrushAdapter2 activeAdapter;
		if (mustLoadFile)
		{
			// Only one of the two brush adapters is kept at a time; the other is released before
			// the new one is built.
			if (textAdapter != null)
			{
				textAdapter.release();
				textAdapter = null;
			}
			sceneAdapter = new BrushAdapter2(activity, createBrushList(mustLoadFile));
			sceneAdapter.selectedLabel = (TextView) brushToolLayout.findViewById(R.id.brushTitle);
			// Indexes from 10 up belong to the other brush list
			int selection = DrawUtils.matrixHolder.brushIndex;
			// A rainbow brush or an index of 10 or more belongs to the other list, so nothing is
			// selected here.
			if (selection < 10 && !DrawUtils.matrixHolder.rainbow)
			{
				// Indexes above 5 shift down by one, so index 6 maps to grid position 5 and index
				// 9 to 8.
				if (selection > 5)
					selection--;
			}
			else
				selection = -1;
			sceneAdapter.selectPosition(selection);
			sceneAdapter.listener = new BrushSelectListener(this);
			// With no current layer only the sketch brush stays selectable.
			if (playData.currentLayer == -1)
			{
				sceneAdapter.disableAll();
				sceneAdapter.enableItem("" + R.drawable.brush_sketch);
			}
			commonLayout.setVisibility(View.GONE);
			stickerSettings.setVisibility(View.GONE);
			rainbowLayout.setVisibility(View.GONE);
			// The overlay is hidden only when a brush is actually selected; otherwise it keeps
			// whatever visibility it had.
			if (sceneAdapter.selectedPosition != -1)
				disableOverlay.setVisibility(View.GONE);
			myGrid.setAdapter(sceneAdapter);
			activeAdapter = sceneAdapter;
		}
		else
		{
			if (sceneAdapter != null)
			{
				sceneAdapter.release();
				sceneAdapter = null;
			}
			textAdapter = new BrushAdapter2(activity, createBrushList(mustLoadFile));
			textAdapter.selectedLabel = (TextView) brushToolLayout.findViewById(R.id.brushTitle);
			int toMatch = DrawUtils.matrixHolder.brushIndex;
			int selection;
			// Indexes from 10 up map onto this list from 0, so index 11 is position 1; a rainbow
			// brush below 10 takes position 0.
			if (toMatch >= 10)
				selection = toMatch - 10;
			else if (DrawUtils.matrixHolder.rainbow)
				selection = 0;
			else
				selection = -1;
			textAdapter.selectPosition(selection);
			textAdapter.listener = new TextBrushSelectListener(this, disableOverlay, commonLayout,
					textBrushLayout, stickerSettings, rainbowLayout, seekBarLayout);
			if (textAdapter.selectedPosition != -1)
			{
				disableOverlay.setVisibility(View.VISIBLE);
				commonLayout.setVisibility(View.GONE);
				stickerSettings.setVisibility(View.GONE);
				textBrushLayout.setVisibility(View.GONE);
				rainbowLayout.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);

				if (DrawUtils.matrixHolder.rainbow)
				{
					rainbowLayout.setVisibility(View.VISIBLE);
					seekBarLayout.setVisibility(View.VISIBLE);
					setupRainbowTab();
				}
				else if (selection == 11)
				{
					stickerSettings.setVisibility(View.VISIBLE);
					seekBarLayout.setVisibility(View.VISIBLE);
					setupBrushTab();
				}
				else
				{
					textBrushLayout.setVisibility(View.VISIBLE);
					disableOverlay.setVisibility(View.GONE);
					commonLayout.setVisibility(View.VISIBLE);
					setupTextBrushTab();
				}
			}
			// With no current layer every item is disabled and the selection cleared, even when it
			// was set above.
			if (playData.currentLayer == -1)
			{
				textAdapter.disableAll();
				textAdapter.selectPosition(-1);
			}
			myGrid.setAdapter(textAdapter);
			activeAdapter = textAdapter;
		}
		// Refreshes whichever adapter was just attached to the grid.
		activeAdapter.notifyDataSetChanged();
	}

	// Finds the downloaded shape accessory that holds the current material's file
	private int findShapeAccessoryId()
	{
		if (currentMaterial == null)
			return 0;
		// Get current url
		String u = currentMaterial.getId();
		// The material id carries a suffix after the last '|', which is cut off to get the file
		// url; an id without '|' makes lastIndexOf return -1 and substring throw.
		String url = u.substring(0, u.lastIndexOf('|'));
		// Stripping the schemes leaves a plain path so it can be compared with the file paths on
		// disk.
		url = url.replace("file://", "").replace("raw://", "");
		for (Accessory accessory: DialogHelper.repository.accessoryList)
		{
			// Type 5 is the same type the shape list is set to, so only shape accessories are
			// searched.
			if (accessory.type == 5)
			{
				int foundId = -1;
				File sdcard = Environment.getExternalStorageDirectory();
				// Each accessory's files live in a folder named after its title, with spaces
				// replaced by underscores.
				File dir = new File(sdcard.getPath() + "/" + AppUtils2.accessoriesDir + "/shape/" +
						accessory.title.replace(" ", "_"));
				File[] images = dir.listFiles(new ImageFileFilter2());
				if (images != null && images.length > 0)
				{
					for (File img: images)
					{
						// The comparison ignores case, so paths that differ only in letter case
						// still match.
						if (img.getPath().equalsIgnoreCase(url))
						{
							foundId = accessory.id;
							break;
						}
					}
				}
				if (foundId != -1)
					return foundId;
			}
		}
		return 0;
	}

	/**
	 * Returns a hint view instead of a grid when no videos are found.
	 */
	final View createCustomVideoGrid()
	{
		GridView bgList = new GridView(activity);
		bgList.setNumColumns(3);
		bgList.setPadding(20, 20, 20, 20);
		// Portrait spaces rows apart, landscape spaces columns apart.
		if (AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
			bgList.setVerticalSpacing(spacing);
		else
			bgList.setHorizontalSpacing(spacing);
		ArrayList<BrushItem> bg = loadVideoList();
		if (bg.isEmpty())
		{
			View view = View.inflate(activity, R.layout.custom_video_bg_empty_view, null);
			TextView path = (TextView) view.findViewById(R.id.pathText);
			String text = "" + path.getText();
			// Replaces the %1 placeholder in the layout text with the bold folder path before
			// rendering it as HTML.
			text = text.replace("%1", "<b>sdcard/My Videos/</b>");
			path.setText(Html.fromHtml(text));
			return view;
		}
		imageAdapter = new BrushAdapter2(activity, bg);
		imageAdapter.scale = DrawUtils.lineScale;
		imageAdapter.itemHeight = Math.round(AppUtils2.screenHeight * baseZoom);
		imageAdapter.imageMode = 2;
		imageAdapter.listener = new VideoSelectListener(this);
		bgList.setAdapter(imageAdapter);
		// Marks the video that is already chosen, if any.
		if (DrawUtils.editCallback.selectedPath != null)
			imageAdapter.selectByUrl(DrawUtils.editCallback.selectedPath);
		return bgList;
	}

	/**
	 * Returns the four built-in backgrounds, in orientation-specific versions, or the user's image
	 * files sorted by the file time comparator.
	 */
	private ArrayList<BrushItem> loadBackgroundItems(boolean preDefine)
	{
		ArrayList<BrushItem> list = new ArrayList<BrushItem>();
		int orientation = AppUtils2.getScreenOrientation();
		boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Predefined background
		if (preDefine)
		{
			BrushItem item1 = new BrushItem();
			item1.url = "file://" + (land ? R.drawable.bb_800_land : R.drawable.bb_800);
			BrushItem item2 = new BrushItem();
			item2.url = "file://" + (land ? R.drawable.brick_land : R.drawable.brick);
			BrushItem item3 = new BrushItem();
			item3.url = "file://" + (land ? R.drawable.water_land : R.drawable.water);
			BrushItem item4 = new BrushItem();
			item4.url = "file://" + (land ? R.drawable.wood_land : R.drawable.wood);
			list.add(item1);
			list.add(item2);
			list.add(item3);
			list.add(item4);
		}
		else
		{
			File root;
			// Falls back to the app's private files folder when external storage is unavailable.
			if (AppUtils2.isExternalStorageAvailable())
			{
				File sdcard = Environment.getExternalStorageDirectory();
				root = new File(sdcard.getPath() + "/My Images/");
			}
			else
			{
				root = activity.getFilesDir();
				root = new File(root.getPath() + "/My Images/");
			}
			// Creates the folder so an empty folder yields an empty list; listFiles may still
			// return null, which is checked.
			root.mkdirs();
			File[] files = root.listFiles(new ImageFileFilter3());
			if (files != null && files.length > 0)
			{
				Arrays.sort(files, new FileTimeComparator(this));
				for (File path: files)
				{
					String url = path.getPath();
					BrushItem item = new BrushItem();
					item.url = "file://" + url;
					list.add(item);
				}
			}
		}
		return list;
	}

	// Asks for the text of the text tool, prefilled with the preview text unless a new entry is started
	static void showTextEntryDialog(DrawingController controller)
	{
		View view = View.inflate(controller.activity, R.layout.text_multiline_dialog, null);
		EditText text = (EditText) view.findViewById(R.id.textEntryEditText);
		if (!controller.newTextEntry)
		{
			text.setText(controller.textPreview.getText());
			text.setSelection(controller.textPreview.getText().length());
		}
		text.setGravity(DrawUtils.textStyle.gravity | Gravity.TOP);
		text.addTextChangedListener(new TextEntryWatcher(controller));
		TextEntryConfirmListener confirmListener = new TextEntryConfirmListener(controller);
		DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createViewDialog(controller.activity,
				controller.activity.getString(R.string.dialog_text_entry_text_tool_title), view,
				controller.activity.getString(R.string.dialog_ok_button), confirmListener, null, null),
				controller.activity.getWindow());
		AppUtils2.alertDialog.getWindow().setSoftInputMode(5);
	}

	private void showUnsavedChangesDialog(boolean finish)
	{
		ConfirmDialogListener2 confirmDialogListener2 = new ConfirmDialogListener2(this, finish);
		DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createMessageDialog(activity,
				activity.getString(R.string.dialog_warning_title),
				activity.getString(R.string.dialog_not_saved_play_content),
				activity.getString(R.string.dialog_cancel),
				confirmDialogListener2,
				activity.getString(R.string.dialog_save),
				confirmDialogListener2), activity.getWindow());
	}

	private View createBackgroundGrid()
	{
		// Portrait uses two columns, landscape three.
		int bgList_column = AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;
		GridView bgList = new GridView(activity);
		bgList.setGravity(Gravity.CENTER);
		bgList.setNumColumns(bgList_column);
		bgList.setPadding(20, 20, 20, 20);
		bgList.setVerticalSpacing(spacing);
		ArrayList<BrushItem> bg;
		// Animated mode lists animated stickers instead of still ones.
		if (aniMode)
			bg = loadStickerList(true);
		else
			bg = loadStickerItems(true);
		stickerGridAdapter = new BrushAdapter2(activity, bg);
		stickerGridAdapter.itemHeight = Math.round(AppUtils2.screenHeight * scale);
		stickerGridAdapter.listener = new StickerSelectListener(this, bg);
		bgList.setAdapter(stickerGridAdapter);
		return bgList;
	}

	/**
	 * Only files starting with "font_" or "preview" are kept, each prefixed with "fonts/" so they
	 * resolve as asset paths.
	 */
	private ArrayList<String> listFontAssets(boolean brush)
	{
		ArrayList<String> list = new ArrayList<String>();
		// Browse assets path
		AssetManager assets = activity.getAssets();
		try
		{
			String[] files = assets.list("fonts");
			// Lists entries that match either prefix; the parameter does not change the result.
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].startsWith("font_") || files[i].startsWith("preview"))
						list.add("fonts/" + files[i]);
				}
			}
		}
		catch (Exception e)
		{
			// No fonts are listed when the assets can't be read
		}
		return list;
	}

	/**
	 * Does nothing while the shape panel is already showing.
	 */
	private void showShapeTools(boolean forceReload)
	{
		if (shapeLayout.getVisibility() == View.VISIBLE)
			return;

		// Adapters of the previous panel are released before new ones are built.
		releaseAdapters();
		// Load from selected layer
		if (DrawUtils.drawState == null)
			DrawUtils.drawState = new ItemSettings();
		if (currentMaterial != null)
		{
			MaterialData mat = currentMaterial.getMaterialData();
			if (mat != null)
			{
				// The shape settings reuse ItemSettings fields: topMargin holds the edge color,
				// maxLines the edge size and leftMargin the fill color.
				DrawUtils.drawState.topMargin = mat.edgeColor;
				DrawUtils.drawState.maxLines = mat.edgeSize;
				DrawUtils.drawState.leftMargin = mat.fillColor;
				DrawUtils.drawState.alpha = mat.opacity;
				DrawUtils.drawState.rotation = mat.rotateAngle;
				DrawUtils.drawState.scaleX = mat.scaleFactorX;
				DrawUtils.drawState.scaleY = mat.scaleFactorY;
				DrawUtils.drawState.scaleZ = mat.scaleFactor;
				// A missing effect block is created on the material itself so later reads of its
				// fields don't fail.
				if (mat.effectData == null)
					mat.effectData = new EffectData();
				DrawUtils.drawState.effectType = mat.effectData.type;
				DrawUtils.drawState.effectSubType = mat.effectData.subType;
				DrawUtils.drawState.effectSpeed = mat.effectData.speed;
				String url = currentMaterial.getId();
				// Like the id lookup, this cuts the suffix after the last '|' and needs the id to
				// contain one.
				DrawUtils.drawState.label = url.substring(0, url.lastIndexOf('|'));
			}
		}

		textMode = true;
		if (shapePager != null)
			shapePager.setCurrentItem(0);
		drawController.pause();
		// Show layout
		backgroundLayout.setVisibility(View.GONE);
		colorToolLayout.setVisibility(View.GONE);
		textToolLayout.setVisibility(View.GONE);
		stickerLayout.setVisibility(View.GONE);
		if (eraserToolLayout != null)
			eraserToolLayout.setVisibility(View.GONE);
		if (brushToolLayout != null)
			brushToolLayout.setVisibility(View.GONE);
		shapeLayout.setVisibility(View.VISIBLE);

		// Accessory list in the first page
		ListView lv = new ListView(activity);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(new AccessoryItemClickListener(this));
		ArrayList<Accessory> accessoryList = new ArrayList<Accessory>();
		// Entry 0, with id 0, stands for the built-in shapes, matching the 0 returned when no
		// accessory is found.
		Accessory custom = new Accessory();
		custom.id = 0;
		custom.title = activity.getString(R.string.tab_shapes);
		custom.iconMedia = new Accessory.AccessoryFile();
		custom.iconMedia.url = "drawable://" + R.drawable.default_shape;
		custom.iconMedia.localPath = "" + R.drawable.default_shape;
		accessoryList.add(custom);

		if (accessoryLoader == null)
			accessoryLoader = new AccessoryDownloadChecker(activity);
		accessoryLoader.owner = this;
		accessoryAdapter2 = new AccessoryAdapter2(activity, lv, accessoryList);
		accessoryAdapter2.loader = accessoryLoader;
		// Accessories are fetched when none are loaded yet or the list holds nothing to show.
		if (DialogHelper.repository.accessoryList == null || accessoryAdapter2.getCount() == 0)
			accessoryLoader.refresh();
		lv.setAdapter(accessoryAdapter2);
		accessoryAdapter2.setAccessoryType(5);

		// Shape grid in the second page
		GridView sl = (GridView) View.inflate(activity, R.layout.shape_grid_view, null);
		ArrayList<BrushItem> items = createShapeStickers();
		brushAdapter = new BrushAdapter2(activity, items);
		brushAdapter.imageMode = 3;
		// Unless reloading, the settings just read from the material are dropped and the first
		// shape becomes the default.
		if (DrawUtils.drawState == null || !forceReload)
		{
			DrawUtils.drawState = new ItemSettings();
			DrawUtils.drawState.label = items.get(0).url;
		}
		SeekBar shapeOpacityBar = (SeekBar) shapeLayout.findViewById(R.id.brush_opacity_seekbar);
		// Converts the 0-255 alpha to a 0-100 bar: 255 gives 100 and 128 gives 50.
		shapeOpacityBar.setProgress(DrawUtils.drawState.alpha * 100 / 255);
		shapeOpacityBar.incrementProgressBy(25);
		shapeOpacityBar.setOnSeekBarChangeListener(new ShapeOpacityListener(this));
		SeekBar shapeSizeBar = (SeekBar) shapeLayout.findViewById(R.id.edge_size_seekbar);
		shapeSizeBar.incrementProgressBy(1);
		// Maps edge size to bar steps of two: size 2 is step 0 and size 10 is step 4.
		shapeSizeBar.setProgress(DrawUtils.drawState.maxLines / 2 - 1);
		shapeSizeBar.setOnSeekBarChangeListener(new ShapeEdgeSizeListener(this));
		brushAdapter.listener = new ShapeUrlSelectListener(this, items);

		View fillWidget = shapeLayout.findViewById(R.id.colorPickerShape);
		shapeColorPicker = (ColorPickerView) fillWidget.findViewById(R.id.color_picker_view);
		shapeColorPicker.setOnColorChangedListener(new ShapeFillColorListener(this));
		shapeHueView = (HueView) fillWidget.findViewById(R.id.hueSeekBar);
		shapeHueView.setOnSeekBarChangeListener(new FillHueListener(this));
		View fillSettings = shapeLayout.findViewById(R.id.fill_settings);
		View unfillSettings = shapeLayout.findViewById(R.id.unfill_settings);
		View mFillIcon = fillSettings.findViewById(R.id.fill_icon);
		View mUnfillIcon = unfillSettings.findViewById(R.id.unfill_icon);
		View overlay = shapeLayout.findViewById(R.id.disable_overlay);
		overlay.setVisibility(View.GONE);
		mFillIcon.setVisibility(View.INVISIBLE);
		mUnfillIcon.setVisibility(View.INVISIBLE);
		fillWidget.setEnabled(true);
		shapeColorPicker.setEnabled(true);
		// -2 marks an unfilled shape
		if (DrawUtils.drawState.leftMargin == -2)
		{
			fillWidget.setEnabled(false);
			overlay.setVisibility(View.VISIBLE);
			shapeColorPicker.setEnabled(false);
			mUnfillIcon.setVisibility(View.VISIBLE);
		}
		FillModeClickListener clickListener = new FillModeClickListener(this, mFillIcon, mUnfillIcon, fillSettings,
				fillWidget, overlay);
		fillSettings.setOnClickListener(clickListener);
		unfillSettings.setOnClickListener(clickListener);

		View widget = shapeLayout.findViewById(R.id.colorPickerEdge);
		brushColorPicker = (ColorPickerView) widget.findViewById(R.id.color_picker_view);
		brushColorPicker.setOnColorChangedListener(new ShapeStrokeColorListener(this));
		brushHueView = (HueView) widget.findViewById(R.id.hueSeekBar);
		brushHueView.setOnSeekBarChangeListener(new StrokeHueListener(this));
		sl.setAdapter(brushAdapter);

		TabHost tabHost = (TabHost) shapeLayout.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);
		tabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
		ViewGroup tabContent = (ViewGroup) shapeLayout.findViewWithTag(tabHost.getCurrentTabTag());
		shapePreview = (ShapeView) tabContent.findViewById(R.id.shapePreview);
		shapePreview.setEdgeSize(DrawUtils.drawState.maxLines);
		shapePreview.setOpacity(DrawUtils.drawState.alpha);
		shapePreview.setShapeUrl(DrawUtils.drawState.label);
		shapePreview.setColors(DrawUtils.drawState.leftMargin, DrawUtils.drawState.topMargin);

		ArrayList<View> views = new ArrayList<View>();
		views.add(lv);
		views.add(sl);
		shapePagerAdapter = new ToolPagerAdapter(activity, views);
		int orientation = AppUtils2.getScreenOrientation();
		// The pages take 35% of the space in landscape and half in portrait.
		shapePagerAdapter.ratio = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.35f : 0.5f;
		shapePager.setAdapter(shapePagerAdapter);
		if (!AppUtils2.onlineEdition)
			setupEffectControls(shapeLayout);
		// The matching accessory id is also used as the list position to scroll to.
		defaultSize = findShapeAccessoryId();
		showAccessoryItem(defaultSize, accessoryAdapter2);
		lv.smoothScrollToPosition(defaultSize);
		setHintVisibility(false);
	}

	/**
	 * Does nothing while the sticker panel is already showing.
	 */
	private void showStickerTools(boolean forceReload)
	{
		if (stickerLayout.getVisibility() == View.VISIBLE)
			return;
		if (DrawUtils.stepRecorder == null)
			DrawUtils.stepRecorder = new StampSettings();
		if (currentMaterial != null)
		{
			MaterialData mat = currentMaterial.getMaterialData();
			if (mat != null)
			{
				// An opacity of 0 is taken as unset and becomes fully opaque, 255.
				if (mat.opacity == 0)
					mat.opacity = 255;
				DrawUtils.stepRecorder.alpha = mat.opacity;
				String u = currentMaterial.getId();
				DrawUtils.stepRecorder.label = u.substring(0, u.lastIndexOf('|'));
				DrawUtils.stepRecorder.scaleZ = mat.scaleFactor;
				DrawUtils.stepRecorder.scaleX = mat.scaleFactorX;
				DrawUtils.stepRecorder.scaleY = mat.scaleFactorY;
				DrawUtils.stepRecorder.rotation = mat.rotateAngle;
				// flipped, progress and locked hold the animation flag, speed and play-once
				// setting.
				DrawUtils.stepRecorder.flipped = mat.isAnimated;
				DrawUtils.stepRecorder.progress = mat.animationSpeed;
				DrawUtils.stepRecorder.locked = mat.playAnimationOnce;
				if (mat.effectData == null)
					mat.effectData = new EffectData();
				DrawUtils.stepRecorder.effectType = mat.effectData.type;
				DrawUtils.stepRecorder.effectSubType = mat.effectData.subType;
				DrawUtils.stepRecorder.effectSpeed = mat.effectData.speed;
				// Animated stickers switch to the animated tab, but only when reloading from a
				// layer.
				if (forceReload && mat.isAnimated)
					aniMode = true;
			}
		}
		releaseAdapters();
		// Load from selected layer or default sticker
		if (DrawUtils.stepRecorder == null || !forceReload)
		{
			DrawUtils.stepRecorder = new StampSettings();
			DrawUtils.stepRecorder.label = "file://" + R.drawable.sticker_butterfly;
		}

		textMode = true;
		// The pager is taken from the tab chosen by aniMode before aniMode is reset to false just
		// below.
		ViewGroup tabContent = (ViewGroup) stickerLayout.findViewWithTag(aniMode ? "tab2" : "tab1");
		stickerPager = (ViewPager) tabContent.findViewById(R.id.viewPager);
		TabHost tabHost = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);
		tabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
		aniMode = false;
		setupStickerTab(stickerPager, true);
		if (stickerPager != null)
			stickerPager.setCurrentItem(0);

		drawController.pause();
		SeekBar seekBar = (SeekBar) stickerLayout.findViewById(R.id.brush_opacity_seekbar);
		// Same 0-255 to 0-100 conversion as the shape opacity bar.
		seekBar.setProgress(DrawUtils.stepRecorder.alpha * 100 / 255);
		seekBar.incrementProgressBy(25);
		seekBar.setOnSeekBarChangeListener(new StickerOpacityListener(this));
		if (!AppUtils2.onlineEdition)
			setupEffectControls(stickerLayout);
		// The preview is taken from tab 0, which was set as current above.
		StickerView stickerPreview = (StickerView) tabHost.getCurrentView().findViewById(R.id.stickerPreview);
		stickerPreview.setImageUrl(DrawUtils.stepRecorder.label);
		stickerPreview.setIsAnimated(DrawUtils.stepRecorder.flipped);
		stickerPreview.setAnimationSpeed(DrawUtils.stepRecorder.progress);
		stickerPreview.setOpacity(DrawUtils.stepRecorder.alpha);

		backgroundLayout.setVisibility(View.GONE);
		colorToolLayout.setVisibility(View.GONE);
		textToolLayout.setVisibility(View.GONE);
		if (brushToolLayout != null)
			brushToolLayout.setVisibility(View.GONE);
		stickerLayout.setVisibility(View.VISIBLE);
		if (eraserToolLayout != null)
			eraserToolLayout.setVisibility(View.GONE);
		shapeLayout.setVisibility(View.GONE);
		setHintVisibility(false);
	}

	// Re-enables the footer buttons and undo/redo, then restores the brush
	static void enableEditingControls(DrawingController controller)
	{
		ImageButton button = (ImageButton) controller.rootView.findViewById(R.id.footer_button2);
		button.setEnabled(true);
		button.setAlpha(1.0F);
		ImageButton button1 = (ImageButton) controller.rootView.findViewById(R.id.footer_button4);
		button1.setEnabled(true);
		button1.setAlpha(1.0F);
		ImageButton button2 = (ImageButton) controller.rootView.findViewById(R.id.footer_button6);
		button2.setEnabled(true);
		button2.setAlpha(1.0F);
		ImageView undo = (ImageView) controller.rootView.findViewById(R.id.undo);
		undo.setEnabled(true);
		undo.setAlpha(1.0F);
		ImageView redo = (ImageView) controller.rootView.findViewById(R.id.redo);
		redo.setEnabled(true);
		redo.setAlpha(1.0F);
		// Brush settings are reset to defaults before the brush is selected again and the canvas
		// unlocked and redrawn.
		DrawUtils.matrixHolder.restoreDefaults();
		controller.selectBrush(DrawUtils.matrixHolder.brushIndex);
		controller.drawController.drawView.locked = false;
		controller.drawController.drawView.redraw(true);
	}
}
