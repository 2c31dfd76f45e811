/*
 * Keeps a text string alongside a visible flag; both are public, initialised by the constructor,
 * and mutable afterwards.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.model;

/**
 * Represents a sticker tag
 */
public class StickerTag {

    public String text;
    public boolean visible;

    public StickerTag(String text, boolean visible) {
        this.text = text;
        this.visible = visible;
    }
}
