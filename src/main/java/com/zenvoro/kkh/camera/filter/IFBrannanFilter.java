/*
 * Builds a five-stage GPU colour filter: a per-channel curve, a saturation matrix, a centre
 * blowout vignette, a contrast curve, a half-weight luma tint and a final screen curve. The
 * constructor passes the fragment shader to IFImageFilter, then registers the lookup drawables
 * that the shader samples.
 */
package com.zenvoro.kkh.camera.filter;

import android.content.Context;

import com.zenvoro.kkh.R;

public class IFBrannanFilter extends IFImageFilter {
    /**
     * Each curve step reads a one-pixel-high lookup row at y = 0.5, with the channel value as x.
     * tc maps coordinates from 0..1 to -1..1, so d is 0 at the centre, 1 at an edge midpoint and 2
     * at a corner. mix(sampled, texel, smoothstep(0,1,d)) gives the blowout colour at the centre,
     * half of each at d = 0.5, and the unchanged texel from d = 1 outward. The luma step looks up
     * by brightness (weights .3, .59, .11) and blends 50/50.
     */
    private static final String SHADER = "\n precision lowp float;\n \n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;  //process\n uniform sampler2D inputImageTexture3;  //blowout\n uniform sampler2D inputImageTexture4;  //contrast\n uniform sampler2D inputImageTexture5;  //luma\n uniform sampler2D inputImageTexture6;  //screen\n \n mat3 saturateMatrix = mat3(\n                            1.105150,\n                            -0.044850,\n                            -0.046000,\n                            -0.088050,\n                            1.061950,\n                            -0.089200,\n                            -0.017100,\n                            -0.017100,\n                            1.132900);\n \n vec3 luma = vec3(.3, .59, .11);\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     \n     vec2 lookup;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     texel = saturateMatrix * texel;\n     \n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec3 sampled;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture3, lookup).b;\n     float value = smoothstep(0.0, 1.0, d);\n     texel = mix(sampled, texel, value);\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture4, lookup).b;\n     \n     \n     lookup.x = dot(texel, luma);\n     texel = mix(texture2D(inputImageTexture5, lookup).rgb, texel, .5);\n\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n     \n     gl_FragColor = vec4(texel, 1.0);\n }\n";

    public IFBrannanFilter(Context context) {
        // setRes runs after super, so its textures are added once the shader has been handed to
        // the base class.
        super(context, SHADER);
        setRes();
    }

    /**
     * Adds the drawables in the order the shader's comments give for inputImageTexture2 to 6:
     * process, blowout, contrast, luma, screen; reordering them would swap the stages.
     */
    private void setRes() {
        addInputTexture(R.drawable.brannan_process);
        addInputTexture(R.drawable.brannan_blowout);
        addInputTexture(R.drawable.brannan_contrast);
        addInputTexture(R.drawable.brannan_luma);
        addInputTexture(R.drawable.brannan_screen);
    }
}
