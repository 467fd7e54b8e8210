package com.p1.tornenix.sms.segmentation;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Represents a message segment.
 */
public final class Segment {
  /**
   * Maximum octet count allowed per segment. 
   */
  private static int MAX_OCTETS = 140;
  
  /**
   * Number of octets taken by a UDH.
   */
  private static int UDH_OCTETS = 6;
  
  /**
   * Batch that segment belongs to.
   */
  Batch batch;
  
  /**
   * Sequence number of this segment.
   */
  int index;
  
  /**
   * Flag to indicate that segment is full.
   */
  boolean full = false;

  /**
   * Representation of text that this segment contains, the text is in Unicode at all times, but must be
   * convertable to octets loss less with the batch alphabet used.
   */
  public StringBuilder text = new StringBuilder(160);

  /**
   * The octet buffer of this segment - i.e. it ensures that the octets are always correctly
   * limited.
   */
  ByteArrayBuffer octets = new ByteArrayBuffer(MAX_OCTETS);
  
  
  public Segment(Batch batch) {
    this.batch = batch;
    this.batch.segments.add(this);
    // Index is 1-based and must be set before reset, which checks for index 1.
    this.index = this.batch.segments.size();
    reset();
  }
  
  /**
   * Attempts to append a character and returns true if successful else false.
   * @param next
   */
  public final boolean tryAppend(EncodedChar next) {
      byte[] nextBytes = next.encoded;
      // The limit is 140 * 8 = 1120 bits; a UDH takes 6 * 8 = 48 of them.
      boolean fullAfterAppend = (

        // Bits taken by the UDH, if any.
        (batch.hasUdh ? UDH_OCTETS : 0) * 8

        // Bits taken by the previously accumulated characters.
        + octets.length() * batch.alphabet.getEncoder().getBitsPerOctet() 

        // Bits taken by the next character.
        + nextBytes.length * batch.alphabet.getEncoder().getBitsPerOctet() 
        
      ) > MAX_OCTETS * 8;
      // A character that does not fit leaves both text and octets unchanged.
      if (!fullAfterAppend) {
        // The next character fits, we can safely add to segment.
        text.append(next.decoded);

        // Update octets buffer as well.
        octets.append(next.encoded, 0, next.encoded.length);
        
        return true;
      }
      return false;
  }
  
  /**
   * Resets this segment with it's number/header if need be.
   */
  final void reset() {
    // Clears text and octets but leaves the full flag as it is.
    text.delete(0, text.length());
    octets.clear();
    
    // Add description at the start of the first segment of a batch.
    if (index == 1 && batch.owner.includeDescriptions) {
      for (char character: batch.describe().toCharArray()) {
        tryAppend(new EncodedChar(character, batch.alphabet.getEncoder()));
      }
    }
  }
  
  /**
   * Describes this segment.
   * @return
   */
  @Override
  final public String toString() {
    // Gives, for example, "1/2-1: " followed by the segment text.
    return new StringBuilder()
      .append(batch.describe().replaceAll("\n", ""))
      .append("-").append(index).append(": ")
      .append(text.toString()).toString();
  }
}
