/*
 * Callback invoked after a tracker has written new values into SignalState.
 */
package com.syvano.mswpro;

public interface StateChangeListener {

	void onStateChanged();
}
