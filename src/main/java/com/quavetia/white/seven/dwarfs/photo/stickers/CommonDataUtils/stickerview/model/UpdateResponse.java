package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model;

/**
 * The update broadcast's JSON, read with Gson. status 1 or 2: service available, 3: not;
 * adsFlag 1 switches ads off. updateType 1 or 2 offers versionCode, message being the page to
 * open (2 also closes the screen).
 */
public class UpdateResponse {
    public int status;
    public int adsFlag;
    public UpdateInfo updateInfo;

    public static class UpdateInfo {
        public int updateType;
        public int versionCode;
        public String message;
    }
}
