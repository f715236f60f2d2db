/*
 * Renderer for the GSYVideoPlayer GL view. After the base class draws each frame, it draws the
 * video texture again with its own program, scaled to the current view size relative to the
 * surface. The program is built in onSurfaceCreated, which must run before onDrawFrame uses it.
 * initRenderSize leaves the base MVP matrix unchanged.
 */
package com.zentelix.baselib.widget;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.shuyu.gsyvideoplayer.render.effect.NoEffect;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewSimpleRender;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("ViewConstructor")
public class GSYVideoGLViewCustomRender4 extends GSYVideoGLViewSimpleRender {

    private int mProgram;

    public GSYVideoGLViewCustomRender4() {
        super();
    }

    /**
     * 绘制传入的自定义代码
     *
     * @param gl 上下文
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        GLES20.glUseProgram(mProgram);
        float[] border = new float[16];
        Matrix.setIdentityM(border, 0);
        // Example: a 540x960 current view on a 1080x1920 surface gives 0.5 and 0.5, so the quad
        // spans half the clip space on each axis, centred.
        final float xPercent = mCurrentViewWidth / (float) mSurfaceView.getWidth();
        final float yPercent = mCurrentViewHeight / (float) mSurfaceView.getHeight();
        Matrix.scaleM(border, 0, xPercent, yPercent, 1f);
        GLES20.glUniformMatrix4fv(getMuSTMatrixHandle(), 1, false, mSTMatrix, 0);
        GLES20.glUniformMatrix4fv(getMuMVPMatrixHandle(), 1, false, border, 0);
        // Four vertices drawn as a triangle strip form the whole quad; glFinish then blocks until
        // the GPU has finished it.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFinish();
    }

    /**
     * 需要自定shader代码
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        mProgram = createProgram(getVertexShader(), new NoEffect().getShader(mSurfaceView));
    }

    /**
     * 保持原始大小
     */
    @Override
    public void initRenderSize() {
        Matrix.scaleM(mMVPMatrix, 0, 1.0f, 1.0f, 1.0f);
    }

}
