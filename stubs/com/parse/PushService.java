/*
 * Stand-in for the old Parse SDK (com.parse): the push backend is not rebuilt.
 * It keeps the channels subscribed to and the activity each one opens; no push ever arrives.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {
	static final Map<String, Class<? extends Activity>> channels = new HashMap<String, Class<? extends Activity>>();

	/**
	 * Only records the channel and activity; nothing registers with a push server.
	 */
	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		channels.put(channel, cls);
	}
}
