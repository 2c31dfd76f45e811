package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model;

/**
 * A saved image, known by its file path. Handed between screens as JSON (Gson).
 */
public class FrameItem {
    public String path;
}
