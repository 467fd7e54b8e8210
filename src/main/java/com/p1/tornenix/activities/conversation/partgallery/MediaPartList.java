/*
 * An ArrayList of media parts under its own name, used as the loader's result and the pager
 * adapter's data.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import java.util.ArrayList;

public final class MediaPartList extends ArrayList<MediaPart> {
}
