package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.PreviewTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.jaldaro.serverutilities.models.Accessory;

public final class DrawingController extends BaseFragment implements ColorChangeListener, ViewClickListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, EventListener, MaterialListener {
    private ToolDialog brushState;
    RelativeLayout overlayLayout;
    TextView hintText;
    PreviewTextView textPreview;
    LayerListAdapter layerAdapter;
    private ToolPagerAdapter effectAdapter;
    String backgroundPath;
    DrawingController2 drawController;
    MaterialItem currentMaterial;
    AccessoryDownloadChecker accessoryLoader;
    private float scale;
    int bgTabIndex;
    ViewPager colorViewPager;
    private ImageButton backgroundButton;
    private LinearLayout videoBgToolLayout;
    int currentTabType;
    ViewPager stickerPager;
    private View backgroundSettingsView;
    ImageButton closeButton2;
    int accessoryType;
    View footerView;
    BrushAdapter2 imageAdapter;
    int defaultSize;
    private View anchorView;
    private int spacing;
    boolean resultHandled;
    View brushModeView;
    boolean aniMode;
    ImageButton colorPickerButton;
    private boolean backgroundShown;
    int maxProgress = 50;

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
}
