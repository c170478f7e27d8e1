// Stand-in for the cocos2d-x engine's activity: puts the view from onCreateView() on screen;
// there is no GL thread, so runOnGLThread runs the Runnable at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		// Runs here; the engine queues it to GL.
		runnable.run();
	}
}
