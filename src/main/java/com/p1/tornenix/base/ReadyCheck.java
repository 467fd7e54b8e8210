package com.p1.tornenix.base;

/**
 * Lets callers poll an object's readiness through a single method.
 */
public interface ReadyCheck {
	/**
	 * Decides whether or not the object is ready.
	 * @return true if the object is ready.
	 */
  boolean isReady();
}
