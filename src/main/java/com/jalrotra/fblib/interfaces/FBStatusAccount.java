/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.jalrotra.fblib.interfaces;

public interface FBStatusAccount {
}
