/*
 * Patch description as strings: patch version, path, platform, md5 and client version.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class PatchDetailBean implements Serializable {

    public String patch_version;
    public String path;
    public String platform;
    public String md5;
    public String client_version;
}
