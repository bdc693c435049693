/*
 * Confirms a choice from a text list dialog: closes the shared dialog first, then applies the
 * chooser's selected string to the text brush, redraws the preview as type 12 and rebuilds the
 * text tab.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

final class FontChoiceDialogListener
implements DialogInterface.OnClickListener
{
private DrawingController owner;
private BrushAdapter chooser;
private ArrayList fonts;

FontChoiceDialogListener(DrawingController ctx, BrushAdapter chooser, ArrayList fonts)
{
  owner = ctx;
  this.chooser = chooser;
  this.fonts = fonts;
}

public final void onClick(DialogInterface dialog, int which)
{
  if (AppUtils2.alertDialog != null)
  {
    AppUtils2.alertDialog.dismiss();
    AppUtils2.alertDialog = null;
  }
  int i = chooser.selectedIndex;
  // -1 means nothing was selected; an index past the end of the list is ignored too.
  if ((i != -1) && (i < this.fonts.size()))
  {
    String text = (String)this.fonts.get(i);
    DrawUtils.textBrushSettings.setText(text, true);
    owner.brushView.updateBrushType(12, true);
    owner.setupTextBrushTab();
  }
}
}
