package com.melrinia.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image, handed back to the caller in the result list.
 */
public class ImageItem implements Serializable {

    /** Absolute file path of the image. */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
