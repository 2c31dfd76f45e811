/*
 * Value holder filled entirely through the constructor; getTitle returns the name and getThumbnail
 * the logo.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Idea;

/**
 * One app of the more-apps feeds: its name, logo, package and a larger image.
 */
public class IdeaItem {
    private String name;
    private String logo;
    private String packageName;
    private String image;

    public IdeaItem(String name, String logo, String packageName, String image) {
        this.name = name;
        this.logo = logo;
        this.packageName = packageName;
        this.image = image;
    }

    public String getTitle() {
        return name;
    }

    public String getThumbnail() {
        return logo;
    }

    public String getImage() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the same value as getPackageName.
     */
    public String getAppPackage() {
        return getPackageName();
    }
}
