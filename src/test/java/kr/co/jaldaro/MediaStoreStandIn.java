/*
 * Keeps an in-memory index of image files, one row per path holding id, path, name and
 * modification time in seconds. The scan_file call adds and replaces rows, query lists them, and
 * delete removes a row together with its file; all three are synchronized on the provider. Ids
 * come from a counter and are never reused, so a rescanned file gets a new id.
 */
package kr.co.jaldaro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the device's media store (the platform's media provider, which Robolectric does not
 * have), registered by a test as the "media" authority: a scan_file call indexes the image at a path
 * (or drops it when the file is gone), a query lists the indexed images with their id, path, name
 * and date (a "_data like ?" selection filters by path, newest first), and a delete of an image's uri
 * removes its row and its file, as the platform does.
 */
public final class MediaStoreStandIn extends ContentProvider {

    /**
     * Every cursor has these four columns in this order, whatever projection the caller asks for,
     * and each row array matches them by index.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};

    /**
     * Rows in scan order, oldest first.
     */
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            File file = new File(arg);
            // Any earlier row for the path is removed first, so a path is indexed at most once;
            // for example, scanning the same file twice leaves one row, with id 2.
            remove(file.getPath());
            if (file.exists()) {
                long id = nextId++;
                // lastModified is in milliseconds and is divided down to seconds for
                // DATE_MODIFIED.
                rows.add(new Object[] {id, file.getPath(), file.getName(), file.lastModified() / 1000});
                // The new image's content uri is returned under EXTRA_STREAM; a missing file, or
                // any other method name, gives an empty bundle.
                out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            }
        }
        return out;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The filter is used only when the selection contains " like " and arguments are given,
        // and then only the first argument counts; projection and sortOrder are ignored.
        String like = selection != null && selection.contains(" like ") && selectionArgs != null ? selectionArgs[0] : null;
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] row : rows) {
            // The SQL pattern becomes a regex matched against the whole path: dots are escaped and
            // each % becomes .*, so "%/Pictures/%.png" matches "/sdcard/Pictures/a.png". Other
            // regex characters in the argument keep their regex meaning.
            if (like == null || ((String) row[1]).matches(like.replace(".", "\\.").replace("%", ".*"))) {
                // Adding each match at the front reverses scan order, so the most recently scanned
                // image comes first.
                found.add(0, row);
            }
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : found) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // parseId reads the id from the last path segment of the uri.
        long id = ContentUris.parseId(uri);
        for (Iterator<Object[]> it = rows.iterator(); it.hasNext();) {
            Object[] row = it.next();
            if ((Long) row[0] == id) {
                it.remove();
                new File((String) row[1]).delete();
                // Only the first row with the id is removed, its file is deleted with it, and 1 is
                // returned.
                return 1;
            }
        }
        return 0;
    }

    private void remove(String path) {
        for (Iterator<Object[]> it = rows.iterator(); it.hasNext();) {
            // Removes every row whose path equals this exact string.
            if (it.next()[1].equals(path)) {
                it.remove();
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
