/*
 * Holds fixed lists of Facebook permission names by purpose; PERMISSIONS_TOTAL joins the basic
 * email and profile pair with the publishing permission.
 */
package com.jalrotra.fblib;

import java.util.Arrays;
import java.util.List;

public class FBPermission {
	public static final List<String> PERMISSIONS_FRIENDS = Arrays
			.asList("user_friends");
	public static final List<String> PERMISSIONS_PUBLISH = Arrays
			.asList("publish_actions");
	public static final List<String> PERMISSIONS_BASIC = Arrays.asList(
			"email", "public_profile");
	public static final List<String> PERMISSIONS_TOTAL = Arrays.asList("email",
			"public_profile", "publish_actions");
}
