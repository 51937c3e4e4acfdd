package com.zenvoro.kkh.base;

import com.zhy.http.okhttp.bean.BaseBean;

/**
 * FIX_PATCH answer: the newest Tinker patch for this client version, if any.
 */
public class TinkerVersionBean extends BaseBean {
    private PatchVOBean patchVO;

    public PatchVOBean getPatchVO() {
        return patchVO;
    }

    public static class PatchVOBean {
        private String patch_version;
        private String path;

        public String getPatch_version() {
            return patch_version;
        }

        public String getPath() {
            return path;
        }
    }
}
