/*
 * Pairs a text value with a visibility flag; the constructor sets both, and both remain publicly
 * writable afterwards.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.model;

/**
 * Represents a sticker group
 */
public class StickerGroup {

    public String text;
    public boolean visible;

    public StickerGroup(String text, boolean visible) {
        this.text = text;
        this.visible = visible;
    }
}
