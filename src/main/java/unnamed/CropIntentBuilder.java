/*
 * Holds the crop geometry and output target fixed at construction, plus settable source, format,
 * scale and return-data options. It turns them into one Intent when getIntent is called. The
 * source is set separately and read only when getIntent builds the request.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the system's image crop request (com.android.camera.action.CROP): the source image, the
 * aspect ratio and output size (0 leaves them free), the file the crop is written to and its
 * format. scaleUp lets a small image grow to the output size.
 */
public final class CropIntentBuilder {
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final Uri output;
    private final boolean scaleUp;
    private Uri source;
    /**
     * Defaults are JPEG output, scaling on and return-data off.
     */
    private String outputFormat = "JPEG";
    private boolean scale = true;
    private boolean returnData;

    public CropIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri output, boolean scaleUp) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.output = output;
        this.scaleUp = scaleUp;
    }

    public void setOutputFormat(String format) {
        outputFormat = format;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public void setReturnData(boolean returnData) {
        this.returnData = returnData;
    }

    public void setSourceImage(Uri source) {
        this.source = source;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the receiving crop app read the source Uri without holding its own permission for
        // it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Both aspect values must be positive for either to be sent. For example, 1 and 0 sends
        // neither, leaving the ratio free.
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        // The same rule applies to the output size: a zero or negative side leaves the size to the
        // crop app.
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scaleUp);
        intent.putExtra("outputFormat", outputFormat);
        intent.putExtra("return-data", returnData);
        // The file Uri the cropped image is to be written to.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
