/*
 * Progress dialog driven by doAction2 with a type code: 1 opens or updates a message dialog, 2
 * closes it, and any other value only logs. The window that type 1 shows is a separate inner
 * Dialog held in the dialog field, not this object. It is built once, reused for message updates,
 * and set back to null on close so the next open rebuilds it. The show override routes through
 * DialogHelper.showDialog with the activity's window when the context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class WaitingProgressDialog extends Dialog {
    /**
     * Must be non-null for type 1 to build the inner dialog.
     */
    public Context context = null;
    private View contentView = null;
    /**
     * Inner dialog. Null means closed, and type 1 rebuilds it from scratch when it is null.
     */
    public Dialog dialog = null;
    private TextView messageView = null;

    public WaitingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public final void doAction2(int type, String strmsg) {
        String str;
        Log.d("[ WaitingProgressDialog ]", "doAction() - START");
        Log.d("[ WaitingProgressDialog ]", "doAction() - param - type : " + type);
        if (strmsg == null) {
            str = "doAction() - param - msg : null";
        } else {
            str = "doAction() - param - msg : " + strmsg;
        }
        Log.d("[ WaitingProgressDialog ]", str);
        switch (type) {
            case 1:
                // A null message changes nothing and returns before the END log, even when the
                // dialog is already open.
                if (strmsg == null) {
                    Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - msg : null - Dialog 값 갱신중단.");
                    return;
                } else if (this.context == null) {
                    Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - Context : null - Dialog 표시중단.");
                    return;
                } else {
                    try {
                        // First open: the dialog is made untitled and non-cancelable, so neither
                        // Back nor an outside touch closes it; only type 2 does.
                        if (this.dialog == null) {
                            Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - Dialog Show");
                            this.dialog = new Dialog(this.context);
                            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            this.contentView = View.inflate(this.context, R.layout.layout_dialog_progress2, null);
                            this.dialog.setCancelable(false);
                            this.dialog.setCanceledOnTouchOutside(false);
                            this.dialog.setContentView(this.contentView);
                            this.messageView = (TextView) this.contentView.findViewById(R.id.progress_message);
                            this.messageView.setText(strmsg);
                            Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - strmsg 세팅 : " + strmsg);
                            Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - before show");
                            // Same routing as show() below, applied here to the inner dialog.
                            if (this.context instanceof Activity) {
                                DialogHelper.showDialog(this.dialog, ((Activity) this.context).getWindow());
                            } else {
                                this.dialog.show();
                            }
                            str = "doAction():OPEN_DIALOG - after show";
                        } else {
                            Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - Message Update - START");
                            // The dialog is already open, so only the text changes. If messageView
                            // is null, it is looked up again in the contentView inflated at the
                            // first open.
                            if (this.messageView == null) {
                                Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - Message Update - textView : null --- inflate textView");
                                this.messageView = (TextView) this.contentView.findViewById(R.id.progress_message);
                            }
                            this.messageView.setText(strmsg);
                            Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - Message Update - strmsg 세팅 : " + strmsg);
                            str = "doAction():OPEN_DIALOG - Message Update - END";
                        }
                        Log.d("[ WaitingProgressDialog ]", str);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("[ WaitingProgressDialog ]", "doAction():OPEN_DIALOG - Exception : \n" + e.getMessage());
                        break;
                    }
                }
            case 2:
                try {
                    // Closing when nothing is open does nothing. After dismiss the field is
                    // cleared, so a later open starts fresh.
                    if (this.dialog != null) {
                        Log.d("[ WaitingProgressDialog ]", "doAction():CLOSE_DIALOG - Dialog dismiss");
                        this.dialog.dismiss();
                        Log.d("[ WaitingProgressDialog ]", "doAction():CLOSE_DIALOG - Dialog null");
                        this.dialog = null;
                        break;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
                break;
        }
        Log.d("[ WaitingProgressDialog ]", "doAction() - END");
    }

    @Override
    public final void show() {
        // Same window routing as the type 1 open, applied here to this dialog itself.
        if (this.context instanceof Activity) {
            DialogHelper.showDialog(this, ((Activity) this.context).getWindow());
        } else {
            super.show();
        }
    }
}
