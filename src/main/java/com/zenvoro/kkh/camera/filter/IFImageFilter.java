/*
 * Extends GPUImageFilter with up to five extra image textures bound as inputImageTexture2 to 6.
 * Resource ids are queued with addInputTexture before init; onInit looks up all five uniform
 * locations and schedules each bitmap upload with runOnDraw so it happens on the GL thread before
 * drawing. onDrawArraysPre binds every loaded texture each draw, and onDestroy deletes them and
 * marks the slots empty.
 */
package com.zenvoro.kkh.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * 多纹理滤镜：addInputTexture 依次加入的图片作为 inputImageTexture2 到 inputImageTexture6
 */
public class IFImageFilter extends GPUImageFilter {
    private static final int MAX_TEXTURES = 5;

    private final Context mContext;
    private final List<Integer> mResIds = new ArrayList<Integer>();
    /**
     * Locations for inputImageTexture2 to 6; a name the shader lacks gets -1, which glUniform1i
     * ignores.
     */
    private final int[] mTextureUniforms = new int[MAX_TEXTURES];
    private final int[] mSourceTextures = new int[MAX_TEXTURES];

    public IFImageFilter(Context context, String fragmentShaderString) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShaderString);
        mContext = context;
        for (int i = 0; i < MAX_TEXTURES; i++) {
            mSourceTextures[i] = OpenGlUtils.NO_TEXTURE;
        }
    }

    public void addInputTexture(int resId) {
        mResIds.add(resId);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < MAX_TEXTURES; i++) {
            mTextureUniforms[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
        // Ids after the fifth are never loaded.
        for (int i = 0; i < mResIds.size() && i < MAX_TEXTURES; i++) {
            final int index = i;
            runOnDraw(() -> {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mResIds.get(index));
                // The third argument makes loadTexture recycle the bitmap once uploaded.
                mSourceTextures[index] = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(MAX_TEXTURES, mSourceTextures, 0);
        for (int i = 0; i < MAX_TEXTURES; i++) {
            mSourceTextures[i] = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < MAX_TEXTURES; i++) {
            // Slots still empty are skipped, so a filter with fewer textures binds only those.
            if (mSourceTextures[i] != OpenGlUtils.NO_TEXTURE) {
                // Slot i uses texture unit 3+i and sampler value 3+i; e.g. the third added image
                // goes to unit 5 and inputImageTexture4.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSourceTextures[i]);
                GLES20.glUniform1i(mTextureUniforms[i], 3 + i);
            }
        }
    }
}
