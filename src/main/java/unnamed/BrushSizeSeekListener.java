/*
 * Turns user drags of the text-size seek bar into the text brush's size, redraws the brush preview
 * and updates the size label in the currently shown tab.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.BrushView;

final class BrushSizeSeekListener
implements SeekBar.OnSeekBarChangeListener
{
private DrawingController owner;

BrushSizeSeekListener(DrawingController ctx)
{
  owner = ctx;
}

public final void onProgressChanged(SeekBar seekbar, int value, boolean flag)
{
  // Only user changes apply; progress set from code is ignored.
  if (flag) {
    // Progress 0 gives size 72 and the label shows 1; progress 9 gives 70 + 10 * 2 = 90 and the
    // label shows 10.
    DrawUtils.textBrushSettings.textSize = (70 + (1 + value) * 2);
    BrushView brushView = owner.brushView;
    brushView.needsRedraw = false;
    brushView.invalidate();

    TextView textView = (TextView)((TabHost)owner.brushToolLayout.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.legendText);
    String sizeLabel = owner.activity.getString(R.string.text_size_label);
    int sizeValue = 1 + value;
    String updatedLabel = sizeLabel.replace("%1", "" + sizeValue);
    textView.setText(updatedLabel);
  }
}

public final void onStartTrackingTouch(SeekBar seekbar)
{
}

public final void onStopTrackingTouch(SeekBar seekbar)
{
}
}
