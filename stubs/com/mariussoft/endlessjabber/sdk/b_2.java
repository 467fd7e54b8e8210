/*
 * Stand-in for the EndlessJabber SDK's IEndlessJabberImplementation (obfuscated b_2): the interface
 * the app's integration class implements. No caller here uses a method of it.
 */
package com.mariussoft.endlessjabber.sdk;

public interface b_2 {
}
