package com.p1.tornenix.sms.segmentation;

import java.util.Random;

public final class ReferenceCounter {
  
  /**
   * Starts in 1 to 254, so the first next() returns 2 to 255.
   */
  private static int nextReference;
  static {
    // Generate a starting number - start it off at a random location.
    nextReference = new Random().nextInt(254) + 1; 
  }
  
  /**
   * Synchronized so two batches created concurrently never get the same value from one increment.
   */
  public synchronized static int next() {
    // Wraps around from 255 to 1, zero is never used.
    if (++nextReference > 255) {
      nextReference = 1;
    }
    return nextReference;
  }
}
