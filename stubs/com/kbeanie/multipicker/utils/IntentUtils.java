/*
 * Stand-in for com.kbeanie.multipicker.utils.IntentUtils (the multipicker library), which no registry serves
 * here.
 */
package com.kbeanie.multipicker.utils;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class IntentUtils {

    private IntentUtils() {}

    /**
     * Turns an ACTION_SEND or ACTION_SEND_MULTIPLE intent into the form a picker answers with, so that
     * FilePicker.submit takes the shared files: their URIs as clip data, the shared type as the type.
     */
    public static Intent getPickerIntentForSharing(Intent shareIntent) {
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction())) {
            ArrayList<Parcelable> streams = shareIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                for (Parcelable stream : streams) {
                    uris.add((Uri) stream);
                }
            }
        } else if (shareIntent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            uris.add((Uri) shareIntent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (shareIntent.getData() != null) {
            uris.add(shareIntent.getData());
        }
        Intent result = new Intent();
        String type = shareIntent.getType();
        result.setType(type);
        if (!uris.isEmpty()) {
            ClipData clipData = new ClipData("shared", new String[]{type != null ? type : "*/*"},
                    new ClipData.Item(uris.get(0)));
            for (int i = 1; i < uris.size(); i++) {
                clipData.addItem(new ClipData.Item(uris.get(i)));
            }
            result.setClipData(clipData);
        }
        return result;
    }
}
