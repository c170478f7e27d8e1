/*
 * Checks what a plain launch leaves behind: the replies to C++ in order, a hidden banner beside
 * the GL view, immersive UI flags and one bound service.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.cocos2dx.host.CppSide;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class LaunchTest extends JobTest {

	@Test
	public void launchHidesBannerSendsHeightLanguageSignInAndBindsBilling() {
		// The messages are compared as a list, so order matters. Start.launch cleared the list
		// first, so these come from the launch alone.
		assertEquals(List.of("14:50", "13:2", "7:", "4:"), CppSide.messages);

		ViewGroup content = activity.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView gl = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		AdView banner = (AdView) content.getChildAt(1);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue((gl.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		// The only binding expected is the billing one that Start.launch routes to its Store.
		assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
	}
}
