/*
 * Holds public mutable static build values: a debug flag, version name and code, message, client
 * version and platform.
 */
package com.zenvoro.kkh.tinkerutils;

public class BuildInfo {
    public static boolean DEBUG = false;
    public static String VERSION_NAME = "2.5.5";
    public static int VERSION_CODE = 42;
    public static String MESSAGE = "I am the base apk";
    public static String CLIENTVERSION = "2.5.5";
    public static String PLATFORM = "all";
}
