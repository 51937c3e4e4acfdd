/*
 * Builds a GPU colour filter in stages. It applies a curve lookup, then a grey-keyed overlay mixed
 * at half weight and saturated, then a 2D vignette lookup, a blowout blend weighted by distance
 * from the centre, and a final colour map. The constructor hands the fragment shader to
 * IFImageFilter and then registers the five lookup drawables in the order the shader samples them.
 */
package com.zenvoro.kkh.camera.filter;

import android.content.Context;

import com.zenvoro.kkh.R;

public class IFEarlybirdFilter extends IFImageFilter {
    /**
     * The grey value is dot(texel, (.3, .59, .11)), and the same value looks up all three overlay
     * channels. The vignette texture is read in 2D, with x = d (squared distance from the centre,
     * 0 to 2) and y = channel value. The blend weight is smoothstep(0, 1.25, pow(d, 1.35) / 1.65).
     * At d = 1 that gives 1/1.65 ≈ 0.606 and a weight of about 0.48. At a corner, d = 2 gives
     * about 1.55, which clamps to 1. Blowout lookups keep lookup.y at the blue value left by the
     * vignette step. Weight 0 takes the blowout colour and weight 1 keeps the texel.
     */
    private static final String SHADER = "\n precision lowp float;\n \n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; //earlyBirdCurves\n uniform sampler2D inputImageTexture3; //earlyBirdOverlay\n uniform sampler2D inputImageTexture4; //vig\n uniform sampler2D inputImageTexture5; //earlyBirdBlowout\n uniform sampler2D inputImageTexture6; //earlyBirdMap\n \n const mat3 saturate = mat3(\n                            1.210300,\n                            -0.089700,\n                            -0.091000,\n                            -0.176100,\n                            1.123900,\n                            -0.177400,\n                            -0.034200,\n                            -0.034200,\n                            1.265800);\n const vec3 rgbPrime = vec3(0.25098, 0.14640522, 0.0); \n const vec3 desaturate = vec3(.3, .59, .11);\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     \n     \n     vec2 lookup;    \n     lookup.y = 0.5;\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     \n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     \n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     float desaturatedColor;\n     vec3 result;\n     desaturatedColor = dot(desaturate, texel);\n     \n     \n     lookup.x = desaturatedColor;\n     result.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = desaturatedColor;\n     result.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = desaturatedColor;\n     result.b = texture2D(inputImageTexture3, lookup).b;\n     \n     texel = saturate * mix(texel, result, .5);\n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     \n     vec3 sampled;\n     lookup.y = .5;\n     \n     /*\n      lookup.x = texel.r;\n      sampled.r = texture2D(inputImageTexture4, lookup).r;\n      \n      lookup.x = texel.g;\n      sampled.g = texture2D(inputImageTexture4, lookup).g;\n      \n      lookup.x = texel.b;\n      sampled.b = texture2D(inputImageTexture4, lookup).b;\n      \n      float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n      texel = mix(texel, sampled, value);\n      */\n     \n     //---\n     \n     lookup = vec2(d, texel.r);\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.y = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.y = texel.b;\n     texel.b\t= texture2D(inputImageTexture4, lookup).b;\n     float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n     \n     //---\n     \n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture5, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture5, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture5, lookup).b;\n     texel = mix(sampled, texel, value);\n     \n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n     \n     gl_FragColor = vec4(texel, 1.0);\n }\n";

    public IFEarlybirdFilter(Context context) {
        // Textures are registered only after the base class has received the shader.
        super(context, SHADER);
        setRes();
    }

    /**
     * The order matches the shader's comments for inputImageTexture2 to 6: curves, overlay,
     * vignette, blowout, map.
     */
    private void setRes() {
        addInputTexture(R.drawable.earlybird_curves);
        addInputTexture(R.drawable.earlybird_overlay_map);
        addInputTexture(R.drawable.vignette_map);
        addInputTexture(R.drawable.earlybird_blowout);
        addInputTexture(R.drawable.earlybird_map);
    }
}
