package com.zenvoro.kkh.camera.filter;

import android.content.Context;

import com.zenvoro.kkh.R;

public class IFAmaroFilter extends IFImageFilter {
    /**
     * The blowout texture is read at the pixel's own coordinate and, with the channel value, picks
     * the overlay value; the map then gives each channel its curve (rows 1/6, 1/2 and 5/6).
     */
    private static final String SHADER = "precision lowp float;\n varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;  //blowout\n uniform sampler2D inputImageTexture3;  //overlay\n uniform sampler2D inputImageTexture4;  //map\n void main()\n {\n     vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n     vec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;\n     texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;\n     texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;\n     texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;\n     vec4 mapped;\n     mapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n     mapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n     mapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n     mapped.a = 1.0;\n     gl_FragColor = mapped;\n }\n";

    public IFAmaroFilter(Context context) {
        super(context, SHADER);
        addInputTexture(R.drawable.amaro_blowout);
        addInputTexture(R.drawable.amaro_overlay_map);
        addInputTexture(R.drawable.amaro_map);
    }
}
