/*
 * Reports the outcome of a save. A non-null file runs the success runnable, or shows the saved
 * toast when there is none; a null file shows the save-error toast. In every case
 * StyledSpan.dismiss is called and the draw view re-renders.
 */
package unnamed;

import android.widget.Toast;

import com.jaldaro.drawinglib.R;

import java.io.File;

final class SaveResultCallback implements FileCallback {

	private DrawingController host;
	private Runnable onSuccess;

	SaveResultCallback(DrawingController drawing, Runnable success) {
		this.host = drawing;
		this.onSuccess = success;
	}

	@Override
	public final void onFileReady(File file) {
		if (file != null) {
			if (this.onSuccess != null) {
				this.onSuccess.run();
			} else {
				// The toast is kept on host.toast so that code such as ThumbnailSaveCallback can
				// cancel it later.
				this.host.toast = Toast.makeText(this.host.activity,
						this.host.activity.getString(R.string.toast_content_drawing_saved), Toast.LENGTH_SHORT);
				this.host.toast.show();
			}
		} else {
			this.host.toast = Toast.makeText(this.host.activity,
					this.host.activity.getString(R.string.toast_content_drawing_error_save), Toast.LENGTH_SHORT);
			this.host.toast.show();
		}
		StyledSpan.dismiss();
		this.host.drawController.drawView.requestRender(true);
	}
}
