/*
 * Stand-in for the old Parse SDK (com.parse): the push backend is not rebuilt.
 * It keeps whether automatic (anonymous) users were enabled.
 */
package com.parse;

public class ParseUser {
	static boolean automaticUser;

	/**
	 * Only sets a flag in this stub.
	 */
	public static void enableAutomaticUser() {
		automaticUser = true;
	}
}
