package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

import java.util.ArrayList;

/**
 * Runs after imported files are processed: it shows a completion toast and reloads the drawing
 * list; an import shared into the app (ImportActivity) has no list open and closes its screen.
 */
public final class ImportCompleteCallback implements UriCallback {

    private ImportPickerCallback picker;
    private Activity activity;

    ImportCompleteCallback(ImportPickerCallback picker)
    {
        this.picker = picker;
        this.activity = picker.activity;
    }

    public ImportCompleteCallback(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onUrisSelected(ArrayList<Uri> arrayList)
    {
        // The returned URIs are not used, and any result, even an empty one, reloads the whole
        // list.
        DialogHelper.showToast(activity, activity.getString(R.string.import_complete_toast_msg), Toast.LENGTH_SHORT);
        if (picker != null)
            HomeActivity.getDrawingAdapter(picker.activity).reload();
        else
            activity.finish();
    }
}
