/*
 * Immutable pair of an image resource id and a display name for one lock style.
 */
package com.obvovia.lockscreen.os13.item;

public class ItemStyle {
    private final int image;
    private final String name;

    public ItemStyle(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
