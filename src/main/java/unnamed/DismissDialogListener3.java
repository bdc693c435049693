/*
 * Dismisses the shared AppUtils2 dialog if one is open and clears the reference; the null check
 * makes a second click do nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener3
implements DialogInterface.OnClickListener
{
private DrawingController owner;

DismissDialogListener3(DrawingController ctx)
{
  owner = ctx;
}

public final void onClick(DialogInterface dialog, int which)
{
  if (AppUtils2.alertDialog != null)
  {
    AppUtils2.alertDialog.dismiss();
    AppUtils2.alertDialog = null;
  }
}
}
