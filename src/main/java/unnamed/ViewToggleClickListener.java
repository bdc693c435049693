/*
 * Switches the sticker preview between a white and a black backdrop. A click on firstView shows
 * secondView, hides thirdView and paints the sticker view white; a click on any other view does
 * the reverse and paints it black.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.jaldaro.drawinglib.view.StickerView;

final class ViewToggleClickListener
implements View.OnClickListener
{
private DrawingController owner;
private View firstView;
private View secondView;
private View thirdView;
private StickerView stickerView;

ViewToggleClickListener(DrawingController ctx, View first, View second, View third, StickerView stickerView)
{
  owner = ctx;
  this.stickerView = stickerView;
  this.firstView = first;
  this.secondView = second;
  this.thirdView = third;
}

public final void onClick(View view)
{
  if (view == this.firstView) {
    this.secondView.setVisibility(View.VISIBLE);
    this.thirdView.setVisibility(View.INVISIBLE);
    stickerView.setBackgroundColor(Color.WHITE);
  }
  else {
    this.secondView.setVisibility(View.INVISIBLE);
    this.thirdView.setVisibility(View.VISIBLE);
    stickerView.setBackgroundColor(Color.BLACK);
  }
}
}
