/*
 * Switches the brush tool between modes from a selected index: 0 restores the last plain brush
 * type, 1 shows the brush tab as type 11, and any other index shows the text tab. Each call first
 * shows panelOne and hides the other five panels, then makes the mode's panels visible, updates
 * the shared brush settings and reinitializes the renderer.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;

final class ToolModeCallback
implements ItemSelectListener
{
private DrawingController owner;
private View panelOne;
private View thirdPanel;
private View fourthPanel;
private View fifthPanel;
private View sixthPanel;
private View secondPanel;

ToolModeCallback(DrawingController ctx, View panelOne, View secondPanel, View thirdPanel, View fourthPanel, View fifthPanel, View sixthPanel)
{
  owner = ctx;
  this.panelOne = panelOne;
  // Fields take their arguments shifted: thirdPanel holds the secondPanel argument, fourthPanel
  // holds thirdPanel, and so on, with secondPanel holding sixthPanel.
  this.thirdPanel = secondPanel;
  this.fourthPanel = thirdPanel;
  this.fifthPanel = fourthPanel;
  this.sixthPanel = fifthPanel;
  this.secondPanel = sixthPanel;
}

@Override
public final void onItemSelected(int index)
{
  // Index 0 gives mode 10, 1 gives 11, and 2 gives 12.
  int panelIndex = index + 10;
  this.panelOne.setVisibility(View.VISIBLE);
  this.thirdPanel.setVisibility(View.GONE);
  this.fourthPanel.setVisibility(View.GONE);
  this.fifthPanel.setVisibility(View.GONE);
  this.sixthPanel.setVisibility(View.GONE);
  this.secondPanel.setVisibility(View.GONE);

  if (panelIndex == 10)
  {
    // Keeps lastBrushType as the last plain brush type, below 10, so mode 10 can restore it.
    if (DrawUtils.brushSettings.type < 10)
      DrawUtils.brushSettings.lastBrushType = DrawUtils.brushSettings.type;
    DrawUtils.brushSettings.selected = true;
    owner.brushView.setBrushType(DrawUtils.brushSettings.lastBrushType);
    DrawUtils.brushSettings.type = DrawUtils.brushSettings.lastBrushType;
    DrawUtils.brushSettings.initRenderer(owner.activity);
    this.sixthPanel.setVisibility(View.VISIBLE);
    this.secondPanel.setVisibility(View.VISIBLE);
    owner.setupRainbowTab();
    return;
  }

  // selected stays true only in mode 10.
  DrawUtils.brushSettings.selected = false;

  if (panelIndex == 11) {
    this.fifthPanel.setVisibility(View.VISIBLE);
    this.secondPanel.setVisibility(View.VISIBLE);
    owner.setupBrushTab();
  } else {
    this.fourthPanel.setVisibility(View.VISIBLE);
    this.panelOne.setVisibility(View.GONE);
    this.thirdPanel.setVisibility(View.VISIBLE);
    // Here the label is looked up in overlayLayout, not in the current tab.
    TextView legendText = (TextView)owner.overlayLayout.findViewById(R.id.legendText);
    // Inverts BrushSizeSeekListener's formula: textSize 72 gives 0, shown as 1; 90 gives 9, shown
    // as 10.
    int textSize = (DrawUtils.textBrushSettings.textSize - 70) / 2 - 1;
    String text = owner.activity.getString(R.string.text_size_label);
    String progress = "" + (textSize + 1);
    text = text.replace("%1", progress);
    legendText.setText(text);
    owner.setupTextBrushTab();
  }
  // Modes 11 and 12 become the brush type itself. Mode 10 returned early with lastBrushType.
  owner.brushView.setBrushType(panelIndex);
  DrawUtils.brushSettings.type = panelIndex;
  DrawUtils.brushSettings.initRenderer(owner.activity);
}
}
