package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri;

import android.content.Context;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.frame.FrameItem;

/**
 * Utility class for generate ImageLoader URI path
 */

public class UriUtils {
    public static String getFileUri(Context context, FrameItem fi) {
        String assetFramePath = fi.path != null && fi.path.length() > 0 ? "file://" + fi.path : "";
        return assetFramePath;
    }

    public static String getAssetUri(Context context, String assetPath, String fileName) {
       return "assets://" + assetPath + fileName;
    }
}
