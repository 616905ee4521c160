/*
 * Stand-in for the old Parse SDK (com.parse): the push backend is not rebuilt.
 * It keeps the keys it is given.
 */
package com.parse;

import android.content.Context;

public class Parse {
	static String applicationId;
	static String clientKey;

	/**
	 * Only stores the keys, unlike the SDK, which also sets up its backend.
	 */
	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
