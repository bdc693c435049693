/*
 * Stand-in for com.kbeanie.multipicker.api.FilePicker (the multipicker library), which no registry serves here.
 * It opens the system's file picker and hands the chosen files back with a readable path and their type.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FilePicker {

    /** The request code of the picker; the activity passes the result with this code on to submit. */
    private static final int PICK_FILE = 7555;

    private final Activity activity;
    private boolean allowMultiple;
    private FilePickerCallback callback;

    public FilePicker(Activity activity) {
        this.activity = activity;
    }

    public void allowMultiple() {
        allowMultiple = true;
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(intent, PICK_FILE);
    }

    /**
     * Takes the picker's result (or a share turned into one by IntentUtils). Files that are not on this
     * device's file system are copied into the app's storage first, off the main thread; the callback is
     * told on the main thread.
     */
    public void submit(Intent data) {
        final List<Uri> uris = new ArrayList<>();
        ClipData clipData = data != null ? data.getClipData() : null;
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        final String sharedType = data != null ? data.getType() : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (uris.isEmpty()) {
            report(mainHandler, null, "No file was chosen");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChosenFile> files = new ArrayList<>();
                try {
                    for (Uri uri : uris) {
                        files.add(choose(uri, sharedType));
                    }
                    report(mainHandler, files, null);
                } catch (IOException | RuntimeException e) {
                    report(mainHandler, null, "The file could not be read: " + e.getMessage());
                }
            }
        }, "FilePicker").start();
    }

    private void report(Handler mainHandler, final List<ChosenFile> files, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onFilesChosen(files);
                }
            }
        });
    }

    private ChosenFile choose(Uri uri, String sharedType) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";
        }
        name = name.replace('/', '_');
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name)).toLowerCase();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            mimeType = sharedType != null && !sharedType.contains("*") ? sharedType : "application/octet-stream";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new ChosenFile(uri.getPath(), mimeType);
        }
        if (extension.isEmpty() && MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) != null) {
            name = name + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        File folder = new File(activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null)
                : activity.getFilesDir(), "picked");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File file = new File(folder, name);
        int dot = name.lastIndexOf('.');
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, dot > 0 ? name.substring(0, dot) + "-" + n + name.substring(dot) : name + "-" + n);
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no content at " + uri);
        }
        try (InputStream input = in; OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            for (int count; (count = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, count);
            }
        }
        return new ChosenFile(file.getAbsolutePath(), mimeType);
    }
}
