/*
 * Speaks the held text through Android's TextToSpeech, sending audio to a connected Bluetooth
 * headset over SCO when possible. The constructor starts the engine and registers the SCO
 * receiver. When the engine is ready, onInit picks a stream and calls speakInternal, either at
 * once or from a listener queued on the receiver until SCO connects. The scoStarting and
 * scoStarted flags, shared with that listener, record whether this speaker requested SCO, so
 * maybeStopBluetoothSco only stops a connection it asked for. Each completed utterance shuts the
 * engine down, setText builds a new one, and release frees the engine, SCO and receiver before
 * clearing the context.
 */
package com.p1.tornenix.system.tts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.system.logging.Logger2;

import java.util.HashMap;

public final class TtsSpeaker extends Speaker
                       implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

   private static final String LOG_TAG = "TorneNix";

   /**
    * Set on API 14+ by initTts, but read only on API 18+ to reach the BluetoothManager.
    */
   private AppContextHolder contextHolder;
   private TextToSpeech tts;
   /**
    * Id of the most recently queued utterance; speakInternal pre-increments it, so the first id is
    * "1".
    */
   public int utteranceCounter = 0;
   
   /**
    * scoStarting marks that this speaker has requested SCO, so later requests do not call
    * startBluetoothSco again. The connected listener turns it into scoStarted, which
    * maybeStopBluetoothSco checks.
    */
   volatile boolean scoStarting = false;
   volatile boolean scoStarted = false;
   private final OnSCOStateChangedReceiver scoReceiver = new OnSCOStateChangedReceiver();

   public TtsSpeaker(Context context, String text) {
      super(context, text);

      // The engine initialises asynchronously, so the speaking happens later in onInit, not here.
      initTts();

      Logger2.debug(LOG_TAG, "%s: register(%s)", scoReceiver, context);
      // Registered before any SCO request can be made, and the flag lets release unregister only
      // while registered.
      context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
      scoReceiver.registered = true;
   }
   
   @Override
   public final void setText(String text) {
      // onInit reads this field, so the new text is used only if initTts runs here or the current
      // engine has not finished initialising.
      this.text = text;

      // When we haven't been "released" we skip initialisation
      if (tts == null) {
         initTts();
      }
   }
   
   @Override
   public final void release() {
      // The context is cleared last because maybeStopBluetoothSco still needs it to get the
      // AudioManager.
      shutdownTts();
      maybeStopBluetoothSco();

      Logger2.debug(LOG_TAG, "%s: unregister(%s)", scoReceiver, context);
      if (scoReceiver.registered) {
         // A failed unregister is logged, and registered stays true.
         try {
            context.unregisterReceiver(scoReceiver);
            Logger2.debug(LOG_TAG, "%s: unregisterReceiver(...) unregistered self", scoReceiver);
            scoReceiver.registered = false;
         }
         catch (Throwable t) {
            Logger2.debug(LOG_TAG, "%s: unregisterReceiver(...) failed to unregister self%s", scoReceiver, t);
         }
      }

      context = null;
   }
   
   /*
    * TextToSpeech
    */

   @Override
   public final void onInit(final int status) {
      
      try {
         Logger2.debug(LOG_TAG, "onInit returned status " + status);
         // Any other status speaks nothing, and any exception below is logged rather than passed
         // back to the engine.
         if (status == TextToSpeech.SUCCESS) {

            // Captured locally so the deferred SCO listener speaks the text current at init even
            // if setText changes the field later.
            final String text = this.text;
         
            // AudioManager:
            
            AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
            
            Logger2.debug(LOG_TAG, "%s: isSpeakerphoneOn %b", audioManager, audioManager.isSpeakerphoneOn());
            Logger2.debug(LOG_TAG, "%s: isBluetoothA2dpOn %b", audioManager, audioManager.isBluetoothA2dpOn());
            Logger2.debug(LOG_TAG, "%s: isBluetoothScoOn %b", audioManager, audioManager.isBluetoothScoOn());
            Logger2.debug(LOG_TAG, "%s: isBluetoothScoAvailableOffCall %b", audioManager, audioManager.isBluetoothScoAvailableOffCall());
            
            // Twiddle bluetooth
            // ============================
            
            boolean bluetoothHeadsetConnected = false;
            
            // Below API 14 the headset is treated as disconnected and speech goes to the music
            // stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
               // Below API 18 the static default adapter is used; from 18 on it comes from
               // BluetoothManager through the held context.
               BluetoothAdapter btAdapter =
                  (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                     ? BluetoothAdapter.getDefaultAdapter()
                     : ((BluetoothManager)contextHolder.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();               

               bluetoothHeadsetConnected =
                  btAdapter != null &&
                  btAdapter.isEnabled() &&
                  btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                  BluetoothHeadset.STATE_CONNECTED;
            }
            
            // Decision order: with no headset, use the music stream; with a headset but no SCO
            // available off call, use the music stream; if SCO is already on, use the voice call
            // stream; otherwise wait for SCO.
            if (!bluetoothHeadsetConnected) {
               Logger2.debug(LOG_TAG, "%s: startSpeaking(...) startSpeaking(%s) headset *not* connected", this, text);
               
               // Do the actual speaking
               
               speakInternal(text, AudioManager.STREAM_MUSIC);
               return;
            } 
            
            Logger2.debug(LOG_TAG, "%s: startSpeaking(%s) headset connected", this, text);

            boolean bluetoothScoAvailable = audioManager.isBluetoothScoAvailableOffCall();
            
            if (!bluetoothScoAvailable) {
               Logger2.debug(LOG_TAG, "%s startSpeaking(...) isBluetoothScoAvailableOffCall: %b, playing through music stream", this, bluetoothScoAvailable);
               
               // Do the actual speaking
               
               speakInternal(text, AudioManager.STREAM_MUSIC);
               return;
            }

            if (audioManager.isBluetoothScoOn()) {
               Logger2.debug(LOG_TAG, "%s startSpeaking(...) bluetoothSCO enabled, playing through voice stream", this);

               // Do the actual speaking
               
               speakInternal(text, AudioManager.STREAM_VOICE_CALL); // use voice stream to play speech through bluetooth headset
               return;
            } 

            Logger2.debug(LOG_TAG, "%s: startSpeaking(...) scheduling to speak text on SCO connected", this);

            // Speak once the SCO audio connection is up
            scoReceiver.addCallback(
               new OnSCOStateChangedReceiver.ScoConnectedListener() {
                  
                  @Override
                  public final void onScoConnected() {
                     // scoStarted is set only when this speaker made the request, so an SCO
                     // connection started elsewhere is not marked as owned.
                     if (scoStarting) {
                        scoStarting = false;
                        scoStarted = true;
                     }
                     
                     Logger2.debug(LOG_TAG, "%s: doSCOConnectedAction()", this);

                     // Do the actual speaking
                     
                     speakInternal(text, AudioManager.STREAM_VOICE_CALL);
                  }
               }
            );
            
            // Only the first pending request starts SCO; later ones just queue listeners behind
            // it.
            if (!scoStarting) {
               scoStarting = true;
               audioManager.startBluetoothSco();
               Logger2.debug(LOG_TAG, "%s: startSpeaking(...) starting bluetooth SCO", this);
            }
         } 
      }
      catch (Exception ex) {
         Log.e(LOG_TAG, ex.getMessage(), ex);
      }
   } 
   
   /*
    * Speaker
    */
   
   @Override
   public final void waitUntilSpeechFinished(final SpeechFinishedListener speechFinishedListener) {
      // Polls on its own thread so the caller is not blocked, and the listener is called on that
      // thread.
      new Thread("wait-for-speech-to-finish") {
         @Override
         public final void run() {
            boolean isSpeaking = false;

            // Wait for speaking to start and then to finish
            
            TextToSpeech engine;
            // The loop ends without calling the listener once tts becomes null, which shutdownTts
            // does.
            while ((engine = tts) != null) {
               // Waits first for the engine to report speaking, then for it to stop, and calls the
               // listener on that change.
               if (!isSpeaking && engine.isSpeaking()) {
                  isSpeaking = true;
               } 
               
               else if (isSpeaking && !engine.isSpeaking()) {
                  speechFinishedListener.onSpeechFinished();
                  break;
               }
            }
           
            // Runs only after the loop has ended, so it just delays the thread's exit.
            try {Thread.sleep(1000);} catch (InterruptedException e){}
         };
      }.start();      
   }
   
   @Override
   public final void onUtteranceCompleted(String utteranceId) {
      
      Logger2.debug(LOG_TAG, "%s: onUtteranceCompleted(%s) last utterance is %d", this, utteranceId, utteranceCounter);

      // Ids are the counter as a string, so only the latest utterance stops SCO; for example, id
      // "3" when the counter is 3.
      if (TextUtils.equals(String.valueOf(utteranceCounter), utteranceId)) {
         Logger2.debug(LOG_TAG, "%s: onUtteranceCompleted(...) spoke last text, cleaning up", this);
         maybeStopBluetoothSco();
      } 
      
      // Runs for every completed utterance, not only the last, so setText must build a new engine
      // before more speech.
      shutdownTts();  
   } 

   
   /*
    * Internals
    */
   
   private void shutdownTts() {
       // Nulling tts turns repeat calls into no-ops and ends the waitUntilSpeechFinished loop.
       if (tts != null) {
          tts.shutdown();
          tts = null;
       }
   }

   /**
    * Resets both flags after stopping, so a later onInit can request SCO again.
    */
   private void maybeStopBluetoothSco() {
      Logger2.debug(LOG_TAG, "%s: maybeStopBluetoothSCO()", this);
      AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
      if (scoStarted) {
         audioManager.stopBluetoothSco();
         Logger2.debug(LOG_TAG, "%s: maybeStopBluetoothSCO() stopped bluetoothSCO", this);
         scoStarted = false;
         scoStarting = false;
      }
   }
   
   private void initTts() {
      // The engine calls onInit when ready and reports each finished utterance to
      // onUtteranceCompleted.
      tts = new TextToSpeech(context, this);
      tts.setOnUtteranceCompletedListener(this);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         // Only used on API 14+ for the bluetooth adapter lookup.
         contextHolder = new AppContextHolder(this.context);
      }
   }

   @SuppressWarnings("deprecation")
   private void speakInternal(String text, int streamType) {
      // The utterance id lets the engine report completion, and the stream key selects music or
      // voice call output.
      HashMap<String, String> options = new HashMap<String, String>();
      
      String utteranceId = String.valueOf(++utteranceCounter);
      options.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
      options.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamType));
      
      // QUEUE_ADD appends after any queued speech; the SUCCESS or ERROR result is only logged.
      int result = tts.speak(text, TextToSpeech.QUEUE_ADD, options);

      Logger2.debug(LOG_TAG, "%s: speakInternal(%s, %d, %s) result %d", this, text, TextToSpeech.QUEUE_ADD, options, result);
   }
   
}
