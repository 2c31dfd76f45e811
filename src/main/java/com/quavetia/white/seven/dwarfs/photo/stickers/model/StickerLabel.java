/*
 * Stores one string and one boolean visibility flag in public fields that the constructor fills
 * and any caller may change.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.model;

/**
 * Represents a sticker label
 */
public class StickerLabel {

    public String text;
    public boolean visible;

    public StickerLabel(String text, boolean visible) {
        this.text = text;
        this.visible = visible;
    }
}
