/*
 * Serves MediaStore queries inside tests under the "media" authority, so the app's image picker
 * finds pictures. install registers a fresh store for the current application. addPicture writes a
 * real PNG to the cache folder and inserts its row through the content resolver. query returns the
 * rows of the requested table whose mime type is among the selection arguments. Rows live only in
 * memory, numbered in insert order, and are never updated or deleted.
 */
package com.zentelix.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's MediaStore for tests (authority "media"): rows inserted per table, queried with
 * the picker's "mime_type IN (...)" selection. {@link #addPicture} saves a real PNG and its row.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Rows from all tables share one list, each tagged with its table; ids are 1-based positions
     * in it.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    /** Registers a fresh store for this test's application. */
    public static void install() {
        // The authority matches MediaStore's, so resolver calls for MediaStore URIs reach this
        // store.
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    /** A solid colour PNG of the size in the app's cache folder, put into MediaStore's images. */
    public static String addPicture(String name, int color, int width, int height) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // At quality 100 the PNG is written at full size, e.g. 600×400 pixels of the one
            // colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        v.put(MediaStore.MediaColumns.WIDTH, width);
        v.put(MediaStore.MediaColumns.HEIGHT, height);
        // DATE_ADDED is in seconds, hence the division by 1000.
        v.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // The insert goes through the resolver, so install must have run first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy leaves the caller's values untouched when the table and id are added.
        ContentValues row = new ContentValues(values);
        // The table is the URI path; for the external images URI that is "/external/images/media".
        row.put("table", uri.getPath());
        // The id is taken before the add, so the first row gets 1, and the returned URI ends in
        // that same id.
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            // The selection text is ignored and only its arguments matter: args {"image/jpeg",
            // "image/png"} keep a PNG row, while null args keep every row of the table.
            if (!uri.getPath().equals(row.getAsString("table"))
                    || selectionArgs != null && !Arrays.asList(selectionArgs).contains(row.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            // A column missing from the row comes back as null.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever removed, so it always reports 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows can't be changed either, so it always reports 0.
        return 0;
    }
}
