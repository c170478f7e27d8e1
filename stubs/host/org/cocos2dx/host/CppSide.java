// Stand-in for the game's C++ side: a Robolectric shadow of AppActivity that receives
// nativeSendMessageToCPP, records each message in order ("event:param") and prints it; and,
// as the C++ game does, sends events to AppActivity.SendMessageToJava.
package org.cocos2dx.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class CppSide extends ShadowActivity {

	/// Every message that reached the C++ side, in order
	public static final List<String> messages = new ArrayList<>();

	@Implementation
	protected static void nativeSendMessageToCPP(int event, String param) {
		messages.add(event + ":" + param);
		System.out.println("to C++: " + eventName(AppActivity.ToCppEvent.class, event) + " (" + event + ") " + param);
	}

	/// Sends an event of ToAndroidEvent to the activity, as the C++ game does, and lets the main looper run
	public static void send(int event, String param) {
		System.out.println("to Java: " + eventName(AppActivity.ToAndroidEvent.class, event) + " (" + event + ") " + param);
		AppActivity.GetActivityObj().SendMessageToJava(event, param);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String eventName(Class<?> events, int event) {
		for (Field field : events.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				if (field.getType() == int.class && field.getInt(null) == event)
					return field.getName();
			} catch (IllegalAccessException e) {
				// not an event
			}
		}
		return "?";
	}
}
