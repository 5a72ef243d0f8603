/*
 * Declares a back-press hook whose boolean result goes to the caller.
 */
package com.example.oceanpowerchemical.interfaces;

public interface HandleBackInterface {
	public boolean onBackPressed();
}
