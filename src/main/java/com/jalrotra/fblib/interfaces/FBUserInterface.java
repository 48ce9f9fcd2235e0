/*
 * Callbacks: returnIdUser delivers a user id string, and error reports failure.
 */
package com.jalrotra.fblib.interfaces;

public interface FBUserInterface {
	public void returnIdUser(String idUser);

	public void error();
}
