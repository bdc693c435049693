package unnamed;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BrushView;
import com.jaldaro.drawinglib.view.DrawView;
import com.jaldaro.drawinglib.view.PreviewTextView;

/**
 * Editor screen for drawings and their placed materials. It wires every tool panel to this class
 * as the shared click, seek bar, color and material listener. Panels whose views are missing in
 * the online edition stay null in that mode.
 */
public final class DrawingController extends BaseFragment implements 
ColorChangeListener, 
ViewClickListener,
View.OnClickListener, 
SeekBar.OnSeekBarChangeListener,
EventListener,
MaterialListener{

    private ImageButton eraserButton;
    private ImageButton backgroundButton;
    private ImageButton alphaButton;
    private ImageButton closeButton;
    LinearLayout brushToolLayout;
    private ImageButton floodFillButton;
    ImageButton closeButton2;
    ImageButton brushDoneButton;
    ImageButton penButton;
    private SeekBar alphaSeekBar;
    private LinearLayout eraserToolLayout;
    private SeekBar opacitySeekBar;
    RelativeLayout overlayLayout;
    View brushModeView;
    private View backgroundSettingsView;
    private View eraserModeView;
    private View animStickerSettingsLayout;
    View layersButton;
    ViewPager colorViewPager;
    private LinearLayout videoBgToolLayout;
    private ViewPager backgroundPager;
    LinearLayout textToolLayout;
	ViewPager accessoryPager;
    private SeekBar brushSizeSeekBar;
    LinearLayout colorToolLayout;
    private View anchorView;
    private ImageButton effectButton;
    private ImageButton audioButton;
    private ImageButton videoButton;
    private SeekBar brushOpacitySeekBar;
    
    Handler handler;
    ImageButton brushButton;
    Toast toast;
    private int spacing;
    View exitFullScreenView;
    boolean audioFlag;
    private float baseZoom;
    DrawingController2 drawController;
    View footerView;
    View alignBar;
    MaterialItem currentMaterial;
    private float scale;
    TextView hintText;
    ColorPickerView colorPicker;
    int colorValue;
    BrushView brushView;
    LinearLayout stickerLayout1;
    DrawView drawView;
    PreviewTextView textPreview;
    MainController mainController;
    private View previewTab;
    View audioTab;
    ImageButton colorPickerButton;

    @Override
    public final void setupEditor() {
    	// Without external storage the editor is torn down before any view is inflated, so none of
    	// the fields below are set.
    	if(!AppUtils2.isExternalStorageAvailable()){
        	toast = Toast.makeText(activity, activity.getString(R.string.toast_content_storage_inaccesible), Toast.LENGTH_SHORT);
        	toast.show();
        	onDestroy();
        	return;
        }
    	
    	StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
    	mainController = MainController.getInstance();
    	this.handler = new Handler();
		// The online edition uses its own layout, which lacks several tool views. That is why
		// later lookups are null-checked or skipped when onlineEdition is set.
		this.rootView = View.inflate(this.activity, (AppUtils2.onlineEdition) ? R.layout.layer_window_oe : R.layout.layer_window, null);
		
		final DrawerLayout drawerLayout = (DrawerLayout) this.rootView;
		// The layers drawer is locked closed so it opens only through the layers button, not by
		// swiping.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setScrimColor(Color.parseColor("#44000000"));
		drawerLayout.setDrawerListener(new DrawerStateListener(this, drawerLayout));
		
		int order = 1;
        // On screens where lineScale is below 1 the right drawer takes 30% of the screen width
        // instead of 50%. The same order value is passed to the layout listener.
        if (DrawUtils.lineScale < 1f) {
            order = 2;
        }

        float n = (order == 1) ? 0.5f : 0.3f;
        this.rootView.findViewById(R.id.right_drawer).getLayoutParams().width = (int) (AppUtils2.screenWidth * n);
		
		DrawUtils.colorConfig = AppUtils2.loadColorConfig(this.activity);
		// A default color configuration is built when none could be loaded. The context is
		// reassigned afterwards because a loaded configuration may hold a stale one.
		if(DrawUtils.colorConfig==null){
			DrawUtils.colorConfig = new ColorConfig(this.activity);
		}
		DrawUtils.colorConfig.context = this.activity;
		DrawUtils.layoutHelper = new TextStyle();
		(DrawUtils.overlayHelper = new TextStyle()).fontPath = this.activity.getString(R.string.default_text_text_tool);
        this.drawView = (DrawView) this.rootView.findViewById(R.id.drawingView);
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) this.drawView.getLayoutParams();
        // The drawing view is sized to the full screen, not to its parent.
        l.width = AppUtils2.screenWidth;
        l.height = AppUtils2.screenHeight;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, order));
        
        this.drawController = DrawingController2.getInstance(this.activity);
        // The shared DrawingController2 must be initialized before its drawView is touched.
        this.drawController.initialize();
        this.drawController.drawView.touchTransform.reloadCallback = new ReloadCallback(this);
        this.drawController.drawView.attachTo(this.drawView);
        this.drawController.pendingState = this;
        this.drawController.listener = new ColorPickerCallback(this);

        ((ImageButton) this.rootView.findViewById(R.id.footer_button1)).setOnClickListener(this);
        ((ImageButton) this.rootView.findViewById(R.id.footer_button2)).setOnClickListener(this);

        // Footer buttons 3 and 5 can be missing from the layout, so they are null-checked.
        ImageButton b = (ImageButton) this.rootView.findViewById(R.id.footer_button3);
        if (b != null)
            b.setOnClickListener(this);

        ((ImageButton) this.rootView.findViewById(R.id.footer_button4)).setOnClickListener(this);

        b = (ImageButton) this.rootView.findViewById(R.id.footer_button5);
        if (b != null)
            b.setOnClickListener(this);

        ((ImageButton) this.rootView.findViewById(R.id.footer_button6)).setOnClickListener(this);

        ((ImageView) this.rootView.findViewById(R.id.undo)).setOnClickListener(this);
        ((ImageView) this.rootView.findViewById(R.id.redo)).setOnClickListener(this);

        this.closeButton = (ImageButton) this.rootView.findViewById(R.id.pan_reset_icon);
        this.closeButton.setOnClickListener(this);

        this.backgroundButton = (ImageButton) this.rootView.findViewById(R.id.pan_confirm_icon);
        this.backgroundButton.setOnClickListener(this);

        this.alphaButton = (ImageButton) this.rootView.findViewById(R.id.footer_flood_confirm_icon);
        this.alphaButton.setOnClickListener(this);

        this.closeButton2 = (ImageButton) this.rootView.findViewById(R.id.footer_flood_color_icon);
        this.closeButton2.setOnClickListener(this);

        this.colorToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_color_tool);
        TabHost h = (TabHost) this.colorToolLayout.findViewById(android.R.id.tabhost);
        h.setCurrentTab(0);
        this.setupTabHost(h, (AppUtils2.onlineEdition) ? new String[]{
        		this.activity.getString(R.string.tab_color),
        		this.activity.getString(R.string.tab_samples),
        		this.activity.getString(R.string.tab_my_photo),
        } : new String[]{
        		this.activity.getString(R.string.tab_color),
        		this.activity.getString(R.string.tab_samples),
        		this.activity.getString(R.string.tab_my_photo),
        		this.activity.getString(R.string.tab_bg_effects),
        });
        h.setOnTabChangedListener(new TabChangeListener2(this));

        this.colorViewPager = (ViewPager) this.colorToolLayout.findViewById(R.id.viewPager);

        this.videoBgToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_video_bg_tool);
        TabHost videoTabs = (TabHost) this.videoBgToolLayout.findViewById(android.R.id.tabhost);
        // This sets the color tool's tab host again, not the video tabs.
        h.setCurrentTab(0);
        this.setupTabHost(videoTabs, new String[]{
        		this.activity.getString(R.string.tab_videos),
        		this.activity.getString(R.string.tab_my_video),
        });
        this.videoButton = (ImageButton) this.videoBgToolLayout.findViewById(R.id.video_bg_tool_done_btn);
        if(this.videoButton != null)
        	this.videoButton.setOnClickListener(this);
        videoTabs.setOnTabChangedListener(new VideoPickerTabListener(this));
        this.accessoryPager = (ViewPager) this.videoBgToolLayout.findViewById(R.id.viewPager);

        this.textToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_text_layout);
        h = (TabHost) this.textToolLayout.findViewById(android.R.id.tabhost);
        h.setCurrentTab(0);
        this.setupTabHost(h, (AppUtils2.onlineEdition) ? new String[]{
        		this.activity.getString(R.string.tab_text_settings),
        		this.activity.getString(R.string.tab_text_color),
        		this.activity.getString(R.string.tab_shape_edge),
        } : new String[]{
        		this.activity.getString(R.string.tab_text_settings),
        		this.activity.getString(R.string.tab_text_color),
        		this.activity.getString(R.string.tab_shape_edge),
        		this.activity.getString(R.string.tab_text_effects),
        });
        h.setOnTabChangedListener(new TextToolTabListener(this));
        
        ViewGroup g = (ViewGroup) this.textToolLayout.findViewWithTag("tab1");
        g.findViewById(R.id.textViewSettings).setVisibility(View.GONE);
        this.labelText = (TextView) g.findViewById(R.id.textViewSettingsStatic);
        this.labelText.setVisibility(View.VISIBLE);
        // The label starts empty and is filled in when a text material is opened.
        this.labelText.setText(null);
        this.labelText.setOnClickListener(new DoneClickListener(this));

        this.penButton = (ImageButton) g.findViewById(R.id.text_tool_done_btn);
        this.penButton.setOnClickListener(this);

        this.overlayLayout = (RelativeLayout) this.textToolLayout.findViewById(R.id.text_tool_switcher);
        this.backgroundSettingsView = this.overlayLayout.findViewById(R.id.text_settings_tools);

        ((TextView) this.overlayLayout.findViewById(R.id.legendText))
                .setText(this.activity.getString(R.string.text_size_label).replace("%1", "1"));

        this.effectButton = (ImageButton) this.overlayLayout.findViewById(R.id.rotate_left_btn);
        this.effectButton.setOnClickListener(this);

        this.eraserButton = (ImageButton) this.overlayLayout.findViewById(R.id.rotate_right_btn);
        this.eraserButton.setOnClickListener(this);

        this.backgroundPager = (ViewPager) this.overlayLayout.findViewById(R.id.viewPager);

        this.opacitySeekBar = (SeekBar) this.overlayLayout.findViewById(R.id.text_size_seekBar);
        // The size bar has 150 steps, 0 to 149. Progress p stands for text size 70 + 2(p + 1), as
        // in onHandleChanged.
        this.opacitySeekBar.setMax(149);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        this.stickerLayout1 = (LinearLayout) this.rootView.findViewById(R.id.include_sticker_tool);
        h = (TabHost) this.stickerLayout1.findViewById(android.R.id.tabhost);
        g = (ViewGroup) this.stickerLayout1.findViewWithTag("tab1");
        // The animated sticker tab is absent in the online edition.
        ViewGroup g2 = (AppUtils2.onlineEdition) ? null : (ViewGroup) this.stickerLayout1.findViewWithTag("tab2");
        this.anchorView = g.findViewById(R.id.sticker_settings_layout);
        if(g2 != null){
            this.animStickerSettingsLayout = g2.findViewById(R.id.anim_sticker_settings_layout);
        }
        h.setCurrentTab(0);
        this.setupTabHost(h, (AppUtils2.onlineEdition) ? new String[]{
        		this.activity.getString(R.string.tab_stickers),
        		this.activity.getString(R.string.tab_gallery),
        } : new String[]{
        		this.activity.getString(R.string.tab_stickers),
        		this.activity.getString(R.string.tab_animated_stickers),
        		this.activity.getString(R.string.tab_gallery),
        		this.activity.getString(R.string.tab_sticker_effects),
        });
        h.setOnTabChangedListener(new TabChangeListener(this, h));

        this.brushButton = (ImageButton) this.stickerLayout1.findViewById(R.id.sticker_tool_done_btn);
        this.brushButton.setOnClickListener(this);

        this.footerView = this.rootView.findViewWithTag("main_footer");
        this.footerView.setBackgroundColor(0);
        
        // The eraser and brush panels exist only outside the online edition. Their seek bars and
        // brushView stay null there.
        if(!AppUtils2.onlineEdition){
        	this.eraserToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_eraser_layout);
        	this.alphaSeekBar = (SeekBar) this.eraserToolLayout.findViewById(R.id.eraser_size_seekbar);
        	this.alphaSeekBar.setOnSeekBarChangeListener(this);
        	this.alphaSeekBar.setMax(20);
            // Sizes map to progress as size / 2 - 1 on a 0 to 20 bar. For example, size 10 gives
            // progress 4, so the range covers sizes 2 to 42.
            this.alphaSeekBar.setProgress((DrawUtils.matrixHolder.eraserSize / 2) - 1);

            this.audioButton = (ImageButton) this.rootView.findViewById(R.id.eraser_tool_done_btn);
        	this.audioButton.setOnClickListener(this);
        	
        	this.brushToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_brush_layout);
            this.brushDoneButton = (ImageButton) this.brushToolLayout.findViewById(R.id.brush_tool_done_btn);
            this.brushDoneButton.setOnClickListener(this);

            h = (TabHost) this.brushToolLayout.findViewById(android.R.id.tabhost);
            h.setCurrentTab(0);
            this.setupTabHost(h, new String[]{
            		this.activity.getString(R.string.tab_brush_settings),
            		this.activity.getString(R.string.tab_brush_color),
            });
            h.setOnTabChangedListener(new BrushTabChangeListener(this));

            this.brushSizeSeekBar = (SeekBar) this.brushToolLayout.findViewById(R.id.brush_size_seekbar);
            this.brushSizeSeekBar.setOnSeekBarChangeListener(this);
            this.brushSizeSeekBar.setMax(20);
            this.brushSizeSeekBar.setProgress((DrawUtils.matrixHolder.size / 2) - 1);

            this.brushOpacitySeekBar = (SeekBar) this.brushToolLayout.findViewById(R.id.brush_opacity_seekbar);
            this.brushOpacitySeekBar.setOnSeekBarChangeListener(this);
            // Opacity uses the full 0 to 255 alpha range directly.
            this.brushOpacitySeekBar.setMax(255);
            this.brushOpacitySeekBar.setProgress(DrawUtils.matrixHolder.opacity);

            this.brushView = (BrushView) h.findViewWithTag("tab1").findViewById(R.id.brush_canvas);
            this.brushView.setDrawingManager(this.drawController);
            this.brushView.setBrushType(DrawUtils.matrixHolder.brushType);
            this.brushView.setOpacity(DrawUtils.matrixHolder.opacity);
            this.brushView.setColor(DrawUtils.matrixHolder.color);
            this.brushView.setSize(DrawUtils.matrixHolder.size);

            this.colorPicker = (ColorPickerView) this.brushToolLayout.findViewById(R.id.color_picker_view);
            this.colorPicker.setOnColorChangedListener(new BrushColorListener(this));
        }
        
        // Views must be bound before resetEditor, which works on the panels set up above.
        this.bindViews(this.rootView);
        DrawUtils.editCallback = null;
        this.resetEditor();
        
        this.audioTab = this.rootView.findViewById(R.id.top_view);
        this.colorPickerButton = (ImageButton) this.audioTab.findViewById(R.id.action_color_picker_btn);
        this.colorPickerButton.setOnClickListener(this);
        this.floodFillButton = (ImageButton) this.audioTab.findViewById(R.id.action_flood_fill_btn);
        this.floodFillButton.setOnClickListener(this);
        
        ImageButton menuButton = (ImageButton) this.audioTab.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new ToolButtonClickListener(this, menuButton));
        
        this.eraserModeView = this.audioTab.findViewById(R.id.current_mode_eraser_view);
        this.eraserModeView.setVisibility(View.GONE);

        this.brushModeView = this.audioTab.findViewById(R.id.current_mode_brush_view);
        ((ViewGroup) this.brushModeView.getParent()).setVisibility(View.VISIBLE);
        this.brushModeView.setBackgroundColor(Color.BLACK);

        this.exitFullScreenView = this.rootView.findViewById(R.id.exit_full_screen);
        this.exitFullScreenView.setOnClickListener(new BackgroundClickListener(this));

        this.alignBar = this.rootView.findViewById(R.id.pan_reset_btn);
        this.alignBar.setOnClickListener(new PanelCloseClickListener(this));
        
        this.hintText = (TextView) this.rootView.findViewById(R.id.layerName);
        this.hintText.setVisibility(View.VISIBLE);
        this.audioTab.findViewById(R.id.full_screen_mode_btn).setOnClickListener(new HideAnimationClickListener(this));

        if(this.playData == null)
        	this.playData = this.drawController.playData;
        
        // The drawer gravity passed to the drawer listeners is 3 by default and Gravity.RIGHT in
        // portrait.
        int m = 3;
        if(AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
        	m = Gravity.RIGHT;
        this.layersButton = this.rootView.findViewById(R.id.layers_btn);
        this.layersButton.setOnClickListener(new DrawerToggleClickListener(this, drawerLayout, m));
        this.rootView.findViewById(R.id.handleOn).setOnClickListener(new DrawerCloseClickListener(this, drawerLayout, m));
        this.setupListener();
        
        // The spacing is 4% of the screen height, rounded to the nearest pixel. For example, 1280
        // × 0.04 = 51.2 gives 51.
        this.spacing = (int) (0.5f + (AppUtils2.screenHeight * 0.04f));
        n = 0;
        if(AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
        	n = 1;
        }
        
		this.baseZoom = 0.25f;
        // The scale is 0.15 in portrait and 0.25 in landscape.
        this.scale = (n == 0) ? 0.15f : 0.25f;
	}

    TextView labelText;

    @Override
    public final boolean onHandleChanged(int action, MaterialItem material) {
    	// Touch input on the canvas is held off while a handle action is dealt with.
    	this.drawController.suppressTouch = true;
    	AlertDialog d;
    	
    	// Actions 7 (place), 5 (duplicate) and 0 (delete) each open a yes/no dialog whose listener
    	// does the work. Action 6 reorders at once. Action 1 opens the matching tool panel. Any
    	// other action is not handled and returns false.
    	if(action == 7){
    		android.content.DialogInterface.OnClickListener listener = new PlaceStepDialogListener(this, material);
    		d = DialogHelper.createConfirmDialog(activity, 
    				this.activity.getString(R.string.dialog_confirm_title),
    				this.activity.getString(R.string.dialog_confirm_placed_tool), 
    				this.activity.getString(R.string.dialog_no),
    				listener,
    				this.activity.getString(R.string.dialog_yes),
    				listener);
    	}else if(action == 6){
    		DrawingController2 controller = this.drawController;
    		PlayData p = controller.playData;
    		DrawStep step1 = material.getDrawStep();
            if (step1 != null) {
                // Swaps this material's step with the first later step that has a material id and
                // event type -99. Only that one swap is made, so the step moves ahead of one such
                // entry per call. Nothing changes when the step is absent or no later entry
                // matches.
                int idx = p.steps.indexOf(step1);
                if (idx != -1) {
                    for (int j = idx + 1; j < p.steps.size(); j++) {
                        DrawStep step2 = p.steps.get(j);
                        if (step2.materialId != null && step2.eventType == -99) {
                            p.steps.set(idx, step2);
                            p.steps.set(j, step1);
                            break;
                        }
                    }
                }
            }
            
            DrawingPanel p2 = controller.drawView;
            DrawManager shapeStore = p2.shapeStore;
	        // Moves the sticker one slot up in draw order. Removing it first shrinks the list, so
	        // re-inserting at the old index + 1 is one place higher. When it was already last,
	        // that index is past the end, so it is put back at the end and the user is told it is
	        // topmost.
	        int a = shapeStore.stickers.indexOf(material);
	        if (a != -1) {
	            shapeStore.stickers.remove(material);
	            int i = a + 1;
	            if (i > shapeStore.stickers.size()) {
	                i = shapeStore.stickers.size();
	                Toast.makeText(AppUtils2.activity, AppUtils2.activity.getString(R.string.toast_already_in_topmost_layer), Toast.LENGTH_SHORT).show();
	            }
	            shapeStore.stickers.add(i, material);
	        }
	        // Redraws even when the material was not in the sticker list.
	        p2.requestRender(true);
            return true;
    	}else if(action == 5){
    		android.content.DialogInterface.OnClickListener listener = new CloneStepDialogListener(this, material);
    		d = DialogHelper.createConfirmDialog(this.activity, 
    				this.activity.getString(R.string.dialog_confirm_title),
    				this.activity.getString(R.string.dialog_confirm_duplicate_tool), 
    				this.activity.getString(R.string.dialog_no),
    				listener,
    				this.activity.getString(R.string.dialog_yes),
    				listener);
    	}else if(action != 0){
    		if(action == 1){
    			this.currentMaterial = material;
    			
    			// The text tool state is copied from the selected text material into the shared
    			// layoutHelper so the panel starts from the material's own values.
    			if(material instanceof TextMaterial2){
    				TextMaterial2 t = (TextMaterial2) material;
    				t.load();
    				if(DrawUtils.layoutHelper == null){
    					DrawUtils.layoutHelper = new TextStyle();
    				}
    				DrawUtils.layoutHelper.textColor = t.getTextColor();
                    DrawUtils.layoutHelper.textSize = t.getTextSize();
                    DrawUtils.layoutHelper.rotation = t.getRotateAngle();
                    DrawUtils.layoutHelper.fontPath = t.getText();
                    
                    MaterialData m = t.getMaterialData();
                    // Older materials may lack effect data. An empty EffectData is created on the
                    // material itself so the effect fields can be read below.
                    if(m.effectData == null){
                    	m.effectData = new EffectData();
                    }
                    
                    DrawUtils.layoutHelper.effectType = m.effectData.type;
                    DrawUtils.layoutHelper.effectSubType = m.effectData.subType;
                    DrawUtils.layoutHelper.effectSpeed = m.effectData.speed;
                    DrawUtils.layoutHelper.width2 = m.textSecondaryColor;
                    DrawUtils.layoutHelper.height2 = m.textOutlineColor;
                    DrawUtils.layoutHelper.padding = m.textOutlineSize;
                    DrawUtils.layoutHelper.bold = m.textShowShadow;
                    DrawUtils.layoutHelper.gravity = m.textAlign;
                    // Everything in the resource path after its first five characters becomes the
                    // text. A path shorter than five characters throws
                    // StringIndexOutOfBoundsException here.
                    String s = t.getResourcePath().substring(5);
                    
                    DrawUtils.layoutHelper.setText(s, false);
                    this.textPreview.setColor(DrawUtils.layoutHelper.textColor);
                    this.textPreview.setRotateAngle(DrawUtils.layoutHelper.rotation);
                    this.textPreview.setSize(DrawUtils.layoutHelper.textSize);
                    this.audioFlag = false;
                    this.textPreview.setText(DrawUtils.layoutHelper.fontPath);
                    
                    if(DrawUtils.layoutHelper.textKey != null){
                    	Typeface tf = AppUtils2.mediaCache.getTypeface(DrawUtils.layoutHelper.textKey);
                    	this.textPreview.setTypeface(tf);
                    }
                    
                    this.textPreview.setOutline(DrawUtils.layoutHelper.padding, DrawUtils.layoutHelper.height2);
                    this.textPreview.setSecondaryColor(DrawUtils.layoutHelper.width2);
                    this.textPreview.setShowShadow(DrawUtils.layoutHelper.bold);
                    
                    // Maps the text size onto the size seek bar. For example, size 100 gives (100
                    // - 70) / 2 - 1 = 14 as progress, and the label shows 15. Sizes from 70 to 73
                    // give a negative progress, which SeekBar clamps to 0 while the label still
                    // shows the unclamped value.
                    int l = ((DrawUtils.layoutHelper.textSize - 70) / 2) - 1;
                    TextView t2 = (TextView) this.overlayLayout.findViewById(R.id.legendText);
                    t2.setText(this.activity.getString(R.string.text_size_label).replace("%1", "" + (l + 1)));
                    
                    this.opacitySeekBar.setProgress(l);
                    this.showTextPanel();
    			}else if(material instanceof AnimatedMaterial){
    				this.showStickerTools(true);
    			}else if(material instanceof TextMaterial){
    				this.showShapeTools(true);
    			}
    			
    			return true;
    		}
    		
    		return false;
    	}else{
    		android.content.DialogInterface.OnClickListener listener = new RemoveStepDialogListener(this, material);
    		d = DialogHelper.createConfirmDialog(activity, 
    				this.activity.getString(R.string.dialog_confirm_title),
    				this.activity.getString(R.string.dialog_confirm_delete_tool), 
    				this.activity.getString(R.string.dialog_no),
    				listener,
    				this.activity.getString(R.string.dialog_yes),
    				listener);
    	}
    	
    	AppUtils2.alertDialog = d;
    	DialogHelper.showDialog(d, this.activity.getWindow());
    	return true;
    }
    
    public final boolean onMenuItemSelected(MenuItem item){
        int itemId = item.getItemId();
        if(itemId == R.id.action_play_menu){
        	PlayData data2 = this.drawController.playData;
            // Unsaved step changes go through a confirmation dialog first. The boolean says
            // whether to send after playing.
            if(data2.stepsChanged){
                showUnsavedChangesDialog(false);
            }else{
                refreshPlayback(data2, false);
            }
			return true;
		}else if(itemId == R.id.action_send_play_menu){
			PlayData data2 = this.drawController.playData;
            if(data2.stepsChanged){
                showUnsavedChangesDialog(true);
            }else{
                refreshPlayback(data2, true);
            }
			return true;
		}else if(itemId == R.id.action_save_as_menu){
			this.showSaveDialog((Runnable)null);
			return true;
		}else if(itemId == R.id.action_save_menu){
			this.saveAndRun(false, false);
			return true;
    	}else if(itemId == R.id.action_flatten){
    		AlertDialog d;
    		// Flattening is offered only when there is no playData or it has steps. With playData
    		// present but empty, a warning is shown instead.
    		if(this.playData == null || this.playData.getStepCount() != 0){
                android.content.DialogInterface.OnClickListener listener = new ClearDrawingDialogListener(this);
    			d = DialogHelper.createConfirmDialog(this.activity, 
						this.activity.getString(R.string.dialog_confirm_title),
						this.activity.getString(R.string.dialog_flatten_confirm_content), 
						this.activity.getString(R.string.dialog_no),
						listener,
						this.activity.getString(R.string.dialog_yes),
						listener);
			}else{
					android.content.DialogInterface.OnClickListener listener = new CloseDialogListener(this);
					d = DialogHelper.createConfirmDialog(this.activity, 
							this.activity.getString(R.string.dialog_warning_title),
							this.activity.getString(R.string.dialog_flatten_failed_content), 
							this.activity.getString(R.string.dialog_ok),
							listener,
							null,
							null);
			}
    		
    		// The dialog is kept in AppUtils2.alertDialog so it can be reached after it is shown.
    		AppUtils2.alertDialog = d;
    		DialogHelper.showDialog(d, this.activity.getWindow());
    		return true;
		}else if(itemId == R.id.action_clear_menu){
    		android.content.DialogInterface.OnClickListener listener = new ResetDrawingDialogListener(this);
			AlertDialog d = DialogHelper.createConfirmDialog(this.activity, 
					this.activity.getString(R.string.dialog_confirm_title),
					this.activity.getString(R.string.dialog_clear_confirm_content), 
					this.activity.getString(R.string.dialog_no),
					listener,
					this.activity.getString(R.string.dialog_yes),
					listener);
			AppUtils2.alertDialog = d;
			DialogHelper.showDialog(d, this.activity.getWindow());
			return true;
		}
    	
    	return false;
    }

}
