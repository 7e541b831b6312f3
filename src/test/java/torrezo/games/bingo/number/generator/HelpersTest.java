/*
 * Tests the two helpers MainActivity holds: Settings, which writes first-run defaults, and
 * TTSWrapper, which sets volume and handles the speech engine's init result.
 */
package torrezo.games.bingo.number.generator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Settings and TTSWrapper, as MainActivity holds them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends MainActivityTest {

    @Test
    public void initialSetupWritesDefaultsToItsOwnFile() {
        // firstTime is true until initialSetup has run and false after it. The defaults land in
        // the private BingoNumberGeneratorPrefs file rather than the default preferences.
        assertTrue(Settings.firstTime(activity));
        Settings.initialSetup(activity);
        assertFalse(Settings.firstTime(activity));
        SharedPreferences prefs = activity.getSharedPreferences("BingoNumberGeneratorPrefs", Context.MODE_PRIVATE);
        assertEquals("DEFAULT", prefs.getString("Theme", null));
        assertEquals("1.0", prefs.getString("SpeechRate", null));
        assertEquals("1.0", prefs.getString("SpeechPitch", null));
    }

    @Test
    public void setVolumeSetsThatFractionOfTheMusicStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music stream must be set to the fraction of its maximum, truncated: a maximum of 15
        // at 0.5 gives 7.
        activity.tts.setVolume(0.5f);
        assertEquals((int) (max * 0.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withoutEnglishSpeechShowsItsToastAndSpeaksNothing() {
        // No English locale was added, so even a successful init must warn with the Play store
        // hint, and an init error shows the shorter message. In both cases Next speaks nothing and
        // stays clickable.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Text-to-speech is not available. You may be able to install it from the Google Play store.",
                ShadowToast.getTextOfLatestToast());
        tts.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("Text-to-speech is not available", ShadowToast.getTextOfLatestToast());
        choose(0);
        click(R.id.nextBtn);
        assertNull(tts.getLastSpokenText());
        assertTrue(activity.findViewById(R.id.nextBtn).isClickable());
    }
}
