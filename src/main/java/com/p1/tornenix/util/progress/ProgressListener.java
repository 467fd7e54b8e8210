package com.p1.tornenix.util.progress;

/**
 * The interface for a listener that gets notified of the progress of something.
 */
public interface ProgressListener {

	/**
	 * Notifies the listener that the progress has been made.
	 * @param amountDone The amount done, just use the same units throughout.
	 */
	void onProgress(int amountDone);

}
