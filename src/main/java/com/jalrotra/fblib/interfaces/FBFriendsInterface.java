/*
 * Callbacks: returnListFriendsUid delivers friend ids, and error reports failure.
 */
package com.jalrotra.fblib.interfaces;

import java.util.ArrayList;

public interface FBFriendsInterface {
	public void returnListFriendsUid(ArrayList<String> listFriendsUid);

	public void error();
}
