/*
 * Restarts the animation of the sticker preview in the currently shown sticker tab, reaching the
 * layout through the dialog listener's controller; it undoes the pause done by
 * StickerApplyClickListener.
 */
package unnamed;

import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

final class StickerPreviewClearTask
implements Runnable
{
  private StickerDiscardDialogListener owner;

  StickerPreviewClearTask(StickerDiscardDialogListener ctx)
  {
    this.owner = ctx;
  }

  public final void run()
  {
    StickerView strView = (StickerView) ((TabHost) this.owner.owner.stickerLayout.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.stickerPreview);
    strView.resumeAnimation();
  }
}
