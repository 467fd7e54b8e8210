package com.p1.tornenix.sms.segmentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class MessageSplitter {

  /**
   * Passed to split as charLimits, where each value caps the segments in one batch of that
   * alphabet; 3 allows indexes 0, 1 and 2.
   */
  public static final Map<SegmentedMessage.Alphabet, Integer> CHAR_LIMITS = new HashMap<SegmentedMessage.Alphabet, Integer>();
  static {
    CHAR_LIMITS.put(SegmentedMessage.Alphabet.Text, 3);
    CHAR_LIMITS.put(SegmentedMessage.Alphabet.Unicode, 3);
  }

  private int batchIndex;
  private int segmentIndex;
  private SegmentedMessage message;

  private String text;
  private int unicodeStart = -1;
  
  /**
   * text must not be null; empty text yields one batch holding one empty segment.
   */
  public static SegmentedMessage split(String text, Map<SegmentedMessage.Alphabet, Integer> charLimits) throws UnsupportedEncodingException {
    
    MessageSplitter splitter = new MessageSplitter();
    splitter.batchIndex = 0;
    splitter.segmentIndex = 0;
    splitter.message = new SegmentedMessage();
    splitter.text = text;
    
    int charStart = 0;
    while (charStart < text.length()) {
      // Each character is encoded with the alphabet of the batch it is being placed in.
      EncodedChar next = new EncodedChar(Character.codePointAt(text, charStart), splitter.currentBatch().alphabet.getEncoder());
      
      // A character other than '?' that encodes to '?' can't be represented in the current
      // alphabet, so the batch must switch to Unicode.
      boolean unencodable = next.character.equals("?") ? false : next.encoded.length > 0 && next.encoded[0] == 63;
      // A batch switches only once, and the whole message is re-split from character 0.
      if (splitter.currentBatch().alphabet != SegmentedMessage.Alphabet.Unicode && unencodable) {
        // Set the batch to use the Unicode alphabet and re-encode the entire message.
        splitter.currentBatch().alphabet = SegmentedMessage.Alphabet.Unicode;
        splitter.unicodeStart = charStart;
        splitter.resetAll();
        
        // Need to re-process the rest of the string.
        charStart = 0;
        // Every restart follows a one-way change (Unicode alphabet, UDH, descriptions or a new
        // batch), so the loop ends.
        continue;
      }
      
      // If the character doesn't fit in the current segment, find room for it or start over
      // with a different layout.
      if (!splitter.currentSegment().tryAppend(next)) {

        // First, check if this is the first segment getting a UDH added.
        if (!splitter.currentBatch().hasUdh && splitter.currentBatch().segments.size() == 1 && splitter.segmentIndex < charLimits.get(splitter.currentBatch().alphabet) - 1) {
          // Need a UDH for this batch.
          splitter.currentBatch().hasUdh = true;
          // The UDH takes 6 octets from each segment of the batch, so the text already placed must
          // be redone.
          splitter.resetAll();
          charStart = 0;
          continue;
        }
        
        // The batch is full, so move on to the next batch.
        if (splitter.segmentIndex == charLimits.get(splitter.currentBatch().alphabet) - 1) {
          if (!splitter.message.includeDescriptions) {
            // More than one batch is needed, so segment descriptions are turned on
            // and the message is split again.
            splitter.message.includeDescriptions = true;
            splitter.resetAll();
            
            // Need to add segment descriptions.
            charStart = 0;
            continue;
          }

          boolean addedNewBatch = false;
          // Batches left over from an earlier pass are reused; only past the last one is a new
          // batch added.
          if (splitter.batchIndex >= splitter.message.batches.size() - 1) {
            // At end of message, need to add a new batch
            addedNewBatch = true;
            new Batch(splitter.message);
          }

          // Move to next batch.
          splitter.batchIndex++;
          
          // Whenever the batch changes the next segment is always index 0.
          splitter.segmentIndex = 0;
          
          // A new batch changes the batch count in the descriptions, so start over.
          if (addedNewBatch && splitter.message.includeDescriptions) {
            splitter.resetAll();
            charStart = 0;
            continue;
          }

        } else {
          
          // If we are at the last segment of the batch then we will need to create a new segment.
          if (splitter.segmentIndex >= splitter.currentBatch().segments.size() - 1) {
            // A segment from an earlier pass is reused when one exists.
            new Segment(splitter.currentBatch());
          }
          
          // Move to next segment.
          splitter.segmentIndex++;
        }
        
        // Append the character to the segment just moved to.
        splitter.currentSegment().tryAppend(next);
      }
      
      // Advances by 2 for a surrogate pair, 1 otherwise.
      charStart += next.character.length();
    }
    
    return splitter.message;
  }

  /**
   * segmentIndex is 0-based, while Segment.index is 1-based.
   */
  private Segment currentSegment() {
    return currentBatch().segments.get(segmentIndex);
  }

  private Batch currentBatch() {
    return message.batches.get(batchIndex);
  }

  /**
   * Batches, segments, alphabets and UDH flags survive; only contents are cleared, and reset
   * re-adds descriptions.
   */
  private void resetAll() {
    for (Batch batch: message.batches) {
      for (Segment segment: batch.segments) {
        segment.reset();
      }
    }
    batchIndex = 0;
    segmentIndex = 0;
  }
}
