// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewSimpleRender,
// the GL renderer of video frames: there are no frames (no decoding), so it draws nothing; it keeps
// the fields and helpers its subclasses use.
package com.shuyu.gsyvideoplayer.render.glrender;

import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GSYVideoGLViewSimpleRender implements GLSurfaceView.Renderer {

    protected GLSurfaceView mSurfaceView;
    protected int mCurrentViewWidth;
    protected int mCurrentViewHeight;
    protected float[] mMVPMatrix = new float[16];
    protected float[] mSTMatrix = new float[16];

    public GSYVideoGLViewSimpleRender() {
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setIdentityM(mSTMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mCurrentViewWidth = width;
        mCurrentViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    protected void initRenderSize() {
    }

    protected int createProgram(String vertexSource, String fragmentSource) {
        // Returns 0 without compiling or linking anything; the GSYVideoPlayer renderer builds a GL
        // program from the two shader sources and returns its handle.
        return 0;
    }

    protected String getVertexShader() {
        return "uniform mat4 uMVPMatrix;\n"
                + "uniform mat4 uSTMatrix;\n"
                + "attribute vec4 aPosition;\n"
                + "attribute vec4 aTextureCoord;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  gl_Position = uMVPMatrix * aPosition;\n"
                + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                + "}\n";
    }

    public int getMuSTMatrixHandle() {
        return 0;
    }

    public int getMuMVPMatrixHandle() {
        return 0;
    }
}
