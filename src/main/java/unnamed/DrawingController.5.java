package unnamed;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.ShapeView;
import com.jaldaro.drawinglib.view.StickerView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.jaldaro.serverutilities.models.Accessory;

// Builds and shows the brush, text, shape, sticker and background tool panels.
public final class DrawingController extends BaseToolController
        implements AccessoryCallback, DownloadCallback, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ToolCallback, MaterialCallback
{
	private float baseZoom;
	int accessoryType;
	private BrushState brushState;
	AlertDialog dialog;
	LinearLayout colorToolLayout;
	PreviewTextView textPreview;
	ShapeView shapePreview;
	private BrushGridAdapter stickerGridAdapter;
	AccessoryAdapter2 accessoryAdapter2;
	CanvasController drawController;
	MaterialItem currentMaterial;
	AccessoryDownloadChecker accessoryLoader;
	private float scale;
	ViewPager stickerPager;
	View previewTab;
	private ImageButton backButton;
	private LinearLayout backgroundLayout;
	private BrushGridAdapter sceneAdapter;
	int selectedTab;
	ImageButton closeButton2;
	LinearLayout textToolLayout;
	private BrushGridAdapter textAdapter;
	int selectedItem;
	ViewPager shapePager;
	View anchorView;
	private ImageButton doneButton;
	LinearLayout brushToolLayout;
	ColorPickerView shapeColorPicker;
	HueView shapeHueView;
	BrushGridAdapter imageAdapter;
	private ViewListPagerAdapter shapePagerAdapter;
	boolean previewChanged;
	int defaultSize;
	ViewPager accessoryPager;
	private View brushModeView;
	LinearLayout stickerLayout;
	ColorPickerView brushColorPicker;
	HueView brushHueView;
	private BrushGridAdapter brushAdapter;
	private View extraView;
	private LinearLayout eraserToolLayout;
	private int spacing;
	LinearLayout shapeLayout;
	boolean settingsChanged;
	View currentView;
	boolean aniMode;
	boolean newTextEntry;
	private boolean textMode;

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

		BrushGridAdapter activeAdapter;
		if (mustLoadFile)
		{
			// Only one of the two brush adapters is kept at a time; the other is released before
			// the new one is built.
			if (textAdapter != null)
			{
				textAdapter.release();
				textAdapter = null;
			}
			sceneAdapter = new BrushGridAdapter(activity, createBrushList(mustLoadFile));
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
			textAdapter = new BrushGridAdapter(activity, createBrushList(mustLoadFile));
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
		imageAdapter = new BrushGridAdapter(activity, bg);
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
		stickerGridAdapter = new BrushGridAdapter(activity, bg);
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
		brushAdapter = new BrushGridAdapter(activity, items);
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
		shapePagerAdapter = new ViewListPagerAdapter(activity, views);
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
