/*
 * Abstract speaker that holds a context and the text to speak. create always returns a TtsSpeaker
 * built from the given activity, and subclasses supply the waiting, text replacement and release.
 */
package com.p1.tornenix.system.tts;

import android.app.Activity;
import android.content.Context;

public abstract class Speaker {
   
   public interface SpeechFinishedListener {
      void onSpeechFinished();
   }
   
   public static Speaker create(Activity activity, String text) {
       return new TtsSpeaker(activity, text);
   }

   protected Context context;
   protected String text;
   
   public Speaker(Context context, String text) {
      this.context = context;
      this.text = text;
   }
   
   public abstract void waitUntilSpeechFinished(SpeechFinishedListener speechFinishedListener);
   
   public abstract void setText(String text);
   
   public abstract void release();
}
