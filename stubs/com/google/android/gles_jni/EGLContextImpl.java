/*
 * Device stand-in: the EGL context of a GPU, which isn't here. Android's own class is bound to
 * native code that Robolectric can't load; this one, ahead of android-all on the class path,
 * carries no GL, so libGDX's view can be built while nothing is ever drawn.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
