/*
 * Stand-in for wkvideoplayer's MediaController: only its PageType (expanded full screen or shrunk)
 * is used. Written for this app's calls; not the original library.
 */
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
