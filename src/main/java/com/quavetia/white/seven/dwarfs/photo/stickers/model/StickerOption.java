package com.quavetia.white.seven.dwarfs.photo.stickers.model;

/**
 * Represents a sticker option
 */
public class StickerOption {

    /**
     * Label stays null until assigned, since no constructor sets it.
     */
    public String label;
    public boolean checked = false;
}
