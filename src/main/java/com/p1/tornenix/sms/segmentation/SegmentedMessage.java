package com.p1.tornenix.sms.segmentation;

import codec.charset.CharsetEncoding;
import codec.charset.Utf16BeEncoding;
import com.p1.tornenix.sms.QuoteNormalizingEncoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A message split into batches of segments, see {@link Batch} and {@link Segment}.
 */
public final class SegmentedMessage {
  /**
   * Alphabets supported.
   */
  public static enum Alphabet {
    /**
     * Default GSM 7-bit alphabet.
     */
    Text(){
      public CharsetEncoding getEncoder() {
        return GSM_ENCODER;
      }
    },
    
    /**
     * UCS2 alphabet.
     */
    Unicode(){
      public CharsetEncoding getEncoder() {
        return UCS2_ENCODER;
      }
    };
    
    static CharsetEncoding GSM_ENCODER = new QuoteNormalizingEncoder();
    
    static CharsetEncoding UCS2_ENCODER;
    static {
      // A static initializer cannot throw a checked exception, so creation failure is wrapped.
      try {
        UCS2_ENCODER = new Utf16BeEncoding();
      } catch (UnsupportedEncodingException e) { 
        throw new RuntimeException("Can't create encoder", e);
      }
    }
    
    public abstract CharsetEncoding getEncoder();
  };
  
  /**
   * Indicating if the message should include part descriptions.
   * Segment is responsible for adding description at reset() when this is set to true.
   */
  boolean includeDescriptions = false;
  
  /**
   * Batches of the segmented message.
   */
  public List<Batch> batches = new ArrayList<Batch>();
  
  /**
   * Constructs an empty segmented message.
   */
  public SegmentedMessage() {
    // Note, it must have at-least one batch.
    new Batch(this);
  }
   
  /**
   * Total segments across all batches.
   */
  public final int getSegmentCount() {
    int segmentCount = 0;
    for (Batch batch: batches) {
      segmentCount += batch.segments.size();
    }
    return segmentCount;
  }
  
  public final String toString() {
    // Produces text like "Message is 1 batches/2 segments: text[200 characters/2 segments]";
    // counts of 0 or 1 use the singular.
    StringBuffer sb = new StringBuffer("Message is ").append(batches.size()).append(" batches/");
    
    int segments = 0;
    for (Batch batch: batches) {
      for (@SuppressWarnings("unused") Segment segment: batch.segments) {
        segments++;
      }
    }
    
    sb.append(segments).append(segments > 1 ? " segments: " : " segment: ");

    boolean first = true;
    for (Batch batch: batches) {
      
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      
      if (batch.alphabet == Alphabet.Text) {
        sb.append("text[");
      } else {
        sb.append("unicode[");
      }
      
      int characters = 0;
      for (Segment segment: batch.segments) {
        // Counts UTF-16 chars of the stored text, including any batch description.
        characters += segment.text.toString().length();
      }
      sb.append(characters).append(characters > 1 ? " characters" : " character").append("/");
      sb.append(batch.segments.size()).append(batch.segments.size() > 1 ? " segments" : " segment").append("]");
    }
    
    return sb.toString();
  }
}
