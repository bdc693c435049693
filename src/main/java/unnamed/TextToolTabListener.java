/*
 * Rebuilds the text tool's controls on every tab change, since each tab has its own views found by
 * tag. It points the controller's shared fields at that tab's done button, color picker, hue bar,
 * preview and label, and loads each stored text setting into the preview. It then sets up what
 * only that tab has: tab1 through setupTextTab, tab2 the fill and unfill color panels, tab3 the
 * outline bar, and tab4 the effect controls.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.view.PreviewTextView;

final class TextToolTabListener implements TabHost.OnTabChangeListener {
    final DrawingController controller;

    TextToolTabListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTabChanged(String s) {
        ViewGroup viewGroup = (ViewGroup) this.controller.textToolLayout.findViewWithTag(s);
        this.controller.penButton = (ImageButton) viewGroup.findViewById(R.id.text_tool_done_btn);
        // The controller itself handles the done click, so the button in every tab feeds the same
        // handler.
        this.controller.penButton.setOnClickListener(this.controller);
        this.controller.backgroundColorPicker = (ColorPickerView) viewGroup.findViewById(R.id.color_picker_view);
        // The picker and hue bar are optional in a tab; when one is absent its controller field
        // becomes null and no listener is set.
        if (controller.backgroundColorPicker != null) {
            controller.backgroundColorPicker.setOnColorChangedListener(new ColorChangeListener(this));
        }

        this.controller.backgroundHueView = (HueView) viewGroup.findViewById(R.id.hueSeekBar);
        if (controller.backgroundHueView != null) {
            controller.backgroundHueView.setOnSeekBarChangeListener(new HueSeekBarListener(this));
        }

        // The preview is required: it is dereferenced at once, so every tab must hold a view with
        // this id.
        this.controller.textPreview = (PreviewTextView) viewGroup.findViewById(R.id.previewText);
        this.controller.textPreview.setColor(DrawUtils.textSettings.textColor);
        this.controller.textPreview.setRotateAngle(DrawUtils.textSettings.rotation);
        this.controller.textPreview.setSize(DrawUtils.textSettings.textSize);
        this.controller.textPreview.setText(DrawUtils.textSettings.text);
        this.controller.textPreview.setSecondaryColor(DrawUtils.textSettings.secondaryColor);
        this.controller.textPreview.setTextAnimated(DrawUtils.textSettings.showShadow);
        this.controller.textPreview.setTextOffset(DrawUtils.textSettings.outlineSize, DrawUtils.textSettings.outlineColor);
        this.controller.textPreview.setAlignment(DrawUtils.textSettings.textAlign);
        final String fontName = DrawUtils.textSettings.textKey;
        // With no stored font name, the preview keeps its current typeface.
        if (fontName != null) {
            this.controller.textPreview.setTypeface(AppUtils2.mediaCache.getTypeface(fontName));
        }

        // Hides the editable settings view and shows the static label in its place; tapping the
        // label opens the text entry dialog.
        viewGroup.findViewById(R.id.textViewSettings).setVisibility(8);
        TextView previousLabel = controller.labelText;
        controller.labelText = (TextView) viewGroup.findViewById(R.id.textViewSettingsStatic);
        controller.labelText.setVisibility(0);
        controller.labelText.setOnClickListener(new TextSettingsClickListener(this));
        // The label's gravity follows the stored text alignment, the same value given to the
        // preview.
        controller.labelText.setGravity(DrawUtils.textSettings.textAlign);
        if (s.equalsIgnoreCase("tab1")) {
            controller.setupTextTab();
        } else if (s.equalsIgnoreCase("tab2")) {
            // tab2 always opens in text color mode with the unfill icon shown;
            // FillToggleClickListener switches between the two modes after that.
            this.controller.secondaryColorMode = false;
            final View fillSettings = viewGroup.findViewById(R.id.fill_settings);
            final View unfillSettings = viewGroup.findViewById(R.id.unfill_settings);
            final View unfillColor = unfillSettings.findViewById(R.id.colorBgUnfill);
            unfillColor.setBackgroundColor(DrawUtils.textSettings.textColor);
            final View unfillIcon = unfillSettings.findViewById(R.id.unfill_icon);
            unfillIcon.setVisibility(0);
            final View fillIcon = fillSettings.findViewById(R.id.fill_icon);
            fillIcon.setVisibility(4);
            final View fillColor = fillSettings.findViewById(R.id.colorBg);
            // -2 stands for "no color"
            if (DrawUtils.textSettings.secondaryColor == -2) {
                fillColor.setBackgroundResource(R.drawable.unfill_icon);
            } else {
                fillColor.setBackgroundColor(DrawUtils.textSettings.secondaryColor);
            }

            // Each swatch shows the unfill drawable for -2 and the stored color otherwise.
            if (DrawUtils.textSettings.textColor == -2) {
                unfillColor.setBackgroundResource(R.drawable.unfill_icon);
            } else {
                unfillColor.setBackgroundColor(DrawUtils.textSettings.textColor);
            }

            // One listener serves both panels and tells them apart by view id.
            final FillToggleClickListener fillToggleListener = new FillToggleClickListener(this, fillIcon, unfillIcon);
            fillSettings.setOnClickListener(fillToggleListener);
            unfillSettings.setOnClickListener(fillToggleListener);
        } else if (s.equalsIgnoreCase("tab3")) {
            final View unfillSettings = viewGroup.findViewById(R.id.unfill_settings);
            final View edgeColorView = unfillSettings.findViewById(R.id.colorBgUnfill);
            final SeekBar edgeSizeBar = (SeekBar) viewGroup.findViewById(R.id.edge_size_seekbar);
            // The outline size runs from 0 to 10.
            edgeSizeBar.setMax(10);
            edgeSizeBar.setProgress(DrawUtils.textSettings.outlineSize);
            edgeSizeBar.setOnSeekBarChangeListener(new EdgeSizeSeekBarListener(this));
            // The setProgress(0) below comes after the listener is attached, but it is not from
            // the user, so only the explicit assignment resets the stored outline size.
            if (DrawUtils.textSettings.outlineColor == -2) {
                edgeColorView.setBackgroundResource(R.drawable.unfill_icon);
                edgeSizeBar.setProgress(0);
                edgeSizeBar.setEnabled(false);
                DrawUtils.textSettings.outlineSize = 0;
            } else {
                edgeSizeBar.setEnabled(true);
                edgeColorView.setBackgroundColor(DrawUtils.textSettings.outlineColor);
            }
        } else if (s.equalsIgnoreCase("tab4")) {
            // Effect controls are set up and the preview refreshed only outside the online
            // edition.
            if (!AppUtils2.onlineEdition) {
                controller.setupEffectControls(controller.textToolLayout);
                controller.refreshPreview();
            }
        }

    }
}
