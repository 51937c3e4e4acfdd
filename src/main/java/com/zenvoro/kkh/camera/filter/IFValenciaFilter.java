package com.zenvoro.kkh.camera.filter;

import android.content.Context;

import com.zenvoro.kkh.R;

public class IFValenciaFilter extends IFImageFilter {
    /**
     * The map gives each channel its curve, a saturation matrix follows, and the gradient map,
     * read with the luma as x and the channel value as y, warms the result.
     */
    private static final String SHADER = "precision lowp float;\n varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;  //map\n uniform sampler2D inputImageTexture3;  //gradient map\n mat3 saturateMatrix = mat3(\n     1.1402, -0.0598, -0.061,\n     -0.1174, 1.0826, -0.1186,\n     -0.0228, -0.0228, 1.1772);\n vec3 lumaCoeffs = vec3(.3, .59, .11);\n void main()\n {\n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     texel = vec3(\n         texture2D(inputImageTexture2, vec2(texel.r, .16666)).r,\n         texture2D(inputImageTexture2, vec2(texel.g, .5)).g,\n         texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n     texel = saturateMatrix * texel;\n     float luma = dot(lumaCoeffs, texel);\n     texel = vec3(\n         texture2D(inputImageTexture3, vec2(luma, texel.r)).r,\n         texture2D(inputImageTexture3, vec2(luma, texel.g)).g,\n         texture2D(inputImageTexture3, vec2(luma, texel.b)).b);\n     gl_FragColor = vec4(texel, 1.0);\n }\n";

    public IFValenciaFilter(Context context) {
        super(context, SHADER);
        addInputTexture(R.drawable.valencia_map);
        addInputTexture(R.drawable.valencia_gradient_map);
    }
}
