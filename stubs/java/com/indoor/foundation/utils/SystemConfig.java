/*
 * Stand-in for the Daxi SDK's SystemConfig: the map data states reported to
 * onMapConfigDataStateChanged. Written for this app's calls; not the original library.
 */
package com.indoor.foundation.utils;

public class SystemConfig {
    public static final int DATA_NOT_EXIST = 0;
    public static final int DATA_LOAD_FROM_LOCAL = 1;
    public static final int DATA_UPDATE_FROM_SERVER = 2;
    public static final int DATA_UPDATING = 3;
    public static final int DATA_UPDATE_INIT_FINISHED = 4;
}
