/*
 * A three-texture filter on IFImageFilter: the shader blends 20% of the smoke texture into each
 * pixel, runs each channel through its map row, then reads the vignette with the squared distance
 * from the centre as x and the channel as y. That distance uses -1 to 1 coordinates, so it is 0 at
 * the centre and 2 in a corner.
 */
package com.zenvoro.kkh.camera.filter;

import android.content.Context;

import com.zenvoro.kkh.R;

public class IFSierraFilter extends IFImageFilter {
    /**
     * The smoke texture and the overlay soften the picture, the map then gives each channel its
     * curve, and the vignette darkens toward the corners.
     */
    private static final String SHADER = "precision lowp float;\n varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;  //smoke\n uniform sampler2D inputImageTexture3;  //vignette\n uniform sampler2D inputImageTexture4;  //map\n void main()\n {\n     vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n     vec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;\n     texel.rgb = mix(texel.rgb, bbTexel, 0.2);\n     vec4 mapped;\n     mapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n     mapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n     mapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec2 lookup = vec2(d, mapped.r);\n     mapped.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.y = mapped.g;\n     mapped.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.y = mapped.b;\n     mapped.b = texture2D(inputImageTexture3, lookup).b;\n     mapped.a = 1.0;\n     gl_FragColor = mapped;\n }\n";

    public IFSierraFilter(Context context) {
        // The add order must follow the sampler numbers: smoke, vignette and map become
        // inputImageTexture2, 3 and 4, and swapping two calls swaps what the shader reads.
        super(context, SHADER);
        addInputTexture(R.drawable.sierra_smoke);
        addInputTexture(R.drawable.vignette_map);
        addInputTexture(R.drawable.sierra_map);
    }
}
