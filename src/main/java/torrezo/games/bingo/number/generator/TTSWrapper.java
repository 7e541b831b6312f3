/*
 * Wraps the Android text-to-speech engine for calling numbers and controls the next and
 * speak-again buttons around it. The engine starts asynchronously, and onInit sets ttsSupported,
 * so speak stays silent until setup succeeds. speak records the last number-like text for
 * speakAgain. When muted it disables the next button briefly; otherwise it queues the utterance
 * and leaves the button disabled until an onDone or onError callback. Button changes made from
 * engine and timer threads are posted to the UI thread, and shutdown releases the engine and the
 * timer thread.
 */
package torrezo.games.bingo.number.generator;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Speaks called numbers. The next button is disabled while an utterance plays and is enabled again
 * in onDone or onError, so draws are not spoken over each other.
 */
public class TTSWrapper extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public static final boolean DEBOUNCE_NEXTBTN = true;
    private TextToSpeech tts;
    /**
     * Stays false until onInit succeeds; speak returns early while it is false.
     */
    private boolean ttsSupported = false;
    private boolean mute = false;
    private Activity context;
    private Button nextBtn;
    private Button speakAgainBtn;
    /**
     * The last spoken text that looked like a number, replayed by speakAgain.
     */
    private String prev;
    /**
     * Appended to utterance ids, so repeated text still gets a distinct id.
     */
    private int speechId = 0;
    /**
     * Runs the 250 ms re-enable task for mute mode on its own thread; shutdown cancels it.
     */
    private Timer timer = new Timer();

    public TTSWrapper( Button nextBtn, Button speakAgainBtn, Activity context ) {
        this.context = context;
        this.nextBtn = nextBtn;
        this.speakAgainBtn = speakAgainBtn;

        // Initialization is asynchronous and reports back to onInit on this object.
        tts = new TextToSpeech( context, this );
    }


    @Override   //TextToSpeech.OnInitListener
    public void onInit( int status ) {
        if (status == TextToSpeech.SUCCESS) {
            // Only an exact LANG_AVAILABLE counts, so a result such as LANG_COUNTRY_AVAILABLE is
            // treated as unavailable too.
            if( tts.isLanguageAvailable(Locale.ENGLISH) != TextToSpeech.LANG_AVAILABLE ) {
                Toast.makeText(context, "Text-to-speech is not available. You may be able to install it from the Google Play store.", Toast.LENGTH_LONG).show();
                ttsSupported = false;
            } else {
                try {
                    tts.setLanguage(Locale.ENGLISH);
                    ttsSupported = true;
                    // The progress listener is registered only here, so onDone and onError arrive
                    // only after a successful setup.
                    tts.setOnUtteranceProgressListener(this);
                } catch (Exception ex) {
                    Toast.makeText(context, "Text-to-speech is not available", Toast.LENGTH_LONG).show();
                    ttsSupported = false;
                }
            }
        } else if (status == TextToSpeech.ERROR) {
            ttsSupported = false;
            Toast.makeText(context, "Text-to-speech is not available", Toast.LENGTH_LONG).show();
        }
    }

    public void speak( String what ) {
        Log.e( "SPEAK", what );
        // Matches one optional B, I, N, G or O followed by digits, so "G46" and "46" are kept but
        // "G-46" is not.
        if( what.matches( "[BINGO]?[\\d]+" )) {
            this.prev = what;
            Log.e( "PREV", what );
        }

        if( !ttsSupported )
            return;

        // The timer task runs off the UI thread, so the re-enable step is posted back with
        // runOnUiThread.
        if( mute ) {
            // Briefly disable the next button even when muted
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nextBtn.setAlpha(0.3f);
                    nextBtn.setClickable(false);
                }
            });
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextBtn.setAlpha(1);
                            nextBtn.setClickable(true);
                        }
                    });
                }
            }, 250);
        }else {
            try {
                // Example: speaking "G46" twice gives the ids "G461" and "G462".
                speechId++;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, what + speechId);
                // QUEUE_FLUSH drops any utterance still queued or playing, so only the latest call
                // is heard.
                tts.speak(what, TextToSpeech.QUEUE_FLUSH, params);

                // Keep the next button disabled until the utterance is done
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextBtn.setAlpha(0.3f);
                        nextBtn.setClickable(false);
                    }
                });
            } catch (NullPointerException e) {
                Toast.makeText( context, "Text-to-speech error has occurred", Toast.LENGTH_LONG ).show();
            }
        }
    }
    /**
     * Goes through speak, so muting and the next-button handling apply to repeats as well.
     */
    public void speakAgain() {
        if( prev != null && prev.length() > 0 )
            speak( prev );
    }
    public boolean mute() {
        // Toggles the flag and returns the new state; the speak-again button is greyed out and
        // unclickable while muted.
        mute = !mute;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speakAgainBtn.setAlpha( mute ? 0.3f : 1f );
                speakAgainBtn.setClickable( !mute );
            }
        });

        return mute;
    }
    @Override   //UtteranceProgressListener
    public void onError( String utteranceId, int errorCode ) {
        context.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Text-to-speech error has occurred!", Toast.LENGTH_LONG).show();
            }
        });
        // onDone does not follow an error, so the next button is enabled here.
        onDone( utteranceId );
    }
    @Override   //UtteranceProgressListener
    public void onError( String utteranceId ) {
        context.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Text-to-speech error has occurred!", Toast.LENGTH_LONG).show();
            }
        });
        // onDone does not follow an error, so the next button is enabled here.
        onDone( utteranceId );
    }
    @Override   //UtteranceProgressListener
    public void onStart(String utteranceId) {
    }
    @Override   //UtteranceProgressListener
    public void onStop (String utteranceId, boolean interrupted) {
        super.onStop(utteranceId, interrupted);
    }
    @Override   //UtteranceProgressListener
    public void onDone( String utteranceId ) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nextBtn.setAlpha(1);
                nextBtn.setClickable(true);
            }
        });
    }

    public void setVolume( float volume ) {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Sets the device's music stream, taking volume as a fraction of its maximum; for a
        // maximum of 15 and a volume of 0.5 the cast truncates 7.5 to 7, and flag 0 shows no
        // volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume), 0);
    }

    public void setPitch( float pitch ) {
        // Passed straight to the engine, where 1.0 is normal; Settings stores "1.0" as the default
        // for both pitch and speech rate.
        this.tts.setPitch( pitch );
    }

    public void setSpeechRate( float speechRate ) {
        this.tts.setSpeechRate( speechRate );
    }

    /** Releases the speech engine and the timer thread when the activity is destroyed. */
    public void shutdown() {
        tts.shutdown();
        timer.cancel();
    }

}
