/*
 * Lists the filter choices the camera code can name.
 */
package com.zenvoro.kkh.camera;

public enum FilterEnum {
    ORIGINAL, VIGNETTE, VALENCIA, TONECURVE, AMARO, SIERRA
}
