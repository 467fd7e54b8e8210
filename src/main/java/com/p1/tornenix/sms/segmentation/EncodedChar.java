package com.p1.tornenix.sms.segmentation;

import codec.charset.CharsetEncoding;

/**
 * Holds one code point, its octets in a given encoding, and the text those octets decode back to.
 */
public final class EncodedChar {
  /**
   * Individual character encoded. 
   */
  public String character;
  
  /**
   * Character encoded into octets.
   */
  public byte[] encoded; 
  
  /**
   * The round-trip text is what segments store, so it can differ from character when the encoder
   * substitutes.
   */
  public String decoded;
  
  /**
   * Encodes a character into octets using {@link CharsetEncoding} encoder passed in.
   * @param codePoint
   */
  public EncodedChar(int codePoint, CharsetEncoding encoder) {
    // toChars yields a surrogate pair for supplementary code points, so character can be two chars
    // long.
    character = new String(Character.toChars(codePoint));
    encoded = encoder.encode(character);
    decoded = encoder.decode(encoded);
  }
}
