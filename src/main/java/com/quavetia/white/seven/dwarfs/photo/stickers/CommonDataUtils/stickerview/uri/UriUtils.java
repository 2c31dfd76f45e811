package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model.FrameItem;

/**
 * Utility class for generate ImageLoader URI path
 */

public class UriUtils {
    public static String getFileUri(Context context, FrameItem fi) {
        return fi.path != null && fi.path.length() > 0 ? "file://" + fi.path : "";
    }

    public static String getAssetUri(Context context, String assetPath, String fileName) {
       return "assets://" + assetPath + fileName;
    }

    /**
     * The file behind a gallery or picker result: a file:// Uri's path, a content:// Uri's _data
     * column; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // The scheme is compared ignoring case. A Uri with no scheme or any other scheme matches
        // neither branch and returns null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // A missing _data column gives -1 here, and the method then returns null.
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            } finally {
                // The cursor is closed on every path, including the early return and a logged
                // exception.
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }
}
