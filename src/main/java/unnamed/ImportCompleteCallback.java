package unnamed;

import android.net.Uri;
import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

import java.util.ArrayList;

/**
 * Runs after imported files are processed: it shows a completion toast and reloads the drawing
 * list.
 */
final class ImportCompleteCallback implements UriCallback {

    private ImportPickerCallback picker;

    ImportCompleteCallback(ImportPickerCallback picker)
    {
        this.picker = picker;
    }

    @Override
    public final void onUrisSelected(ArrayList<Uri> arrayList)
    {
        // The returned URIs are not used, and any result, even an empty one, reloads the whole
        // list.
        DialogHelper.showToast(picker.activity, picker.activity.getString(R.string.import_complete_toast_msg), Toast.LENGTH_SHORT);
        HomeActivity.getDrawingAdapter(picker.activity).reload();
    }
}
