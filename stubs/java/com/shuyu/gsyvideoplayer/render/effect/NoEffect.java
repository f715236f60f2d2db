// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.render.effect.NoEffect: the plain
// (unchanged) fragment shader of an external video texture.
package com.shuyu.gsyvideoplayer.render.effect;

import android.opengl.GLSurfaceView;

public class NoEffect {

    public String getShader(GLSurfaceView glSurfaceView) {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";
    }
}
