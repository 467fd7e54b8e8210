package com.p1.tornenix.sms.segmentation;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch is a sequence of segments that share one alphabet.
 */
public final class Batch {
  /**
   * Number of current batch, useful for debugging.  
   */
  int index;
  
  /**
   * 8-bit reference identifying a single batch.
   */
  int reference;
  
  /**
   * Flag indicating if the segments of this batch reserve room for a UDH, defaults to false and set
   * by {@link MessageSplitter}.
   */
  boolean hasUdh = false;
  
  /**
   * List of segments.
   */
  public List<Segment> segments = new ArrayList<Segment>();
  
  /**
   * The segmented message this batch belongs to.
   */
  SegmentedMessage owner;
  
  /**
   * The alphabet this batch uses, defaults to GSM and can be switched to Unicode by {@link MessageSplitter}.
   */
  public SegmentedMessage.Alphabet alphabet = SegmentedMessage.Alphabet.Text;
  
  /**
   * Constructs a batch and adds it to the owning message.
   */
  public Batch(SegmentedMessage owner) {
    // The batch is added to the owner before index is read, so the first batch gets index 1.
    this.owner = owner;
    this.owner.batches.add(this);
    // References come from ReferenceCounter and stay in 1 to 255.
    this.reference = ReferenceCounter.next();
    this.index = this.owner.batches.size();
    // Note, one segment to start off with
    new Segment(this);
  }
  
  /**
   * Describes this batch, useful for debugging.
   * @return The batch number and batch count, always ends with new-line character.
   */
  public final String describe() {
    // Uses the current batch count, for example "2/3\n", so adding a batch changes the description
    // of every earlier batch.
    return Integer.toString(index) + "/" + owner.batches.size() + "\n";
  }
}
