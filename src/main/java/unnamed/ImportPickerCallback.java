/*
 * Receives file picker results. An error shows an import-error toast. Chosen files go to
 * AppUtils2.shareMediaFiles with the grid mode and an ImportCompleteCallback, which reloads the
 * drawing list once the import is done.
 */
package unnamed;

import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

public final class ImportPickerCallback implements FilePickerCallback {

    /**
     * Package-visible so ImportCompleteCallback can reach the activity and its drawing adapter.
     */
    final HomeActivity activity;

    public ImportPickerCallback(HomeActivity activity) {this.activity=activity;}

    @Override public final void onError(String message)
    {
        DialogHelper.showToast(activity,activity.getString(R.string.import_error_toast_msg),Toast.LENGTH_SHORT);
    }

    // 선택된 파일들을 가져오고, 완료되면 ImportCompleteCallback 이 호출된다.
    @Override public final void onFilesChosen(List<ChosenFile> list)
    {
        AppUtils2.shareMediaFiles(activity,activity.twoColumnGrid, list, new ImportCompleteCallback(this));
    }

}
