/*
 * Stand-in for the old Parse SDK (com.parse): the push backend is not rebuilt.
 * It keeps the access settings and the default ACL it is given.
 */
package com.parse;

public class ParseACL {
	static ParseACL defaultACL;
	static boolean withAccessForCurrentUser;

	boolean publicReadAccess;

	public void setPublicReadAccess(boolean allowed) {
		publicReadAccess = allowed;
	}

	/**
	 * Only stores the settings; the SDK applies this ACL to newly created objects.
	 */
	public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
		defaultACL = acl;
		ParseACL.withAccessForCurrentUser = withAccessForCurrentUser;
	}
}
