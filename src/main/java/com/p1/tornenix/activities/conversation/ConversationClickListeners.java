/*
 * Declares an empty final class with no members or behaviour.
 */
package com.p1.tornenix.activities.conversation;

public final class ConversationClickListeners {
}
