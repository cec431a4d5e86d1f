/*
 * Holds the write-settings permission name as a string constant for app code.
 */
package com.selbetia.kerala;

/**
 * Wrapper class for Manifest.permission.
 */
public final class Manifest {
    public static final class permission {
        public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
    }
}
