/*
 * Shared base for the Robolectric tests of MainActivity. Before each test it clears the static
 * generator and launches the activity through a full setup. Its helpers click views, choose dialog
 * items and read text. Each helper that acts runs the main looper afterwards, so posted work is
 * done before the test asserts.
 */
package torrezo.games.bingo.number.generator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Launches MainActivity as Android would and drives it as a player does. */
public abstract class MainActivityTest {
    /**
     * The controller is kept so a test can recreate the activity; activity must then be read again
     * from it.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        // generator is static and outlives any one activity, so it is cleared here so that each
        // test starts with no game.
        MainActivity.generator = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Robolectric remembers the most recently shown alert dialog across the app, so the helpers
     * act on whichever dialog appeared last.
     */
    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Runs the tasks queued on the main looper, so work that clicks and dialog choices posted has
     * finished before the screen is read.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(int gameOption) {
        shadowOf(latestDialog()).clickOnItem(gameOption);
        idle();
    }

    static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets TTSWrapper's engine report success, with English available. */
    ShadowTextToSpeech speech() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        // The last TextToSpeech created is taken to be TTSWrapper's engine. English is made
        // available before onInit, so the language check made during init finds it.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    void customGame(String max) {
        // Option 4 is the custom game. The text is typed as given, so out-of-range and empty
        // values can be tried too.
        choose(4);
        AlertDialog custom = latestDialog();
        assertEquals("Choose max number for custom bingo game", shadowOf(custom).getTitle());
        ((EditText) shadowOf(custom).getView()).setText(max);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * With no convertView, the cell's colour and typeface come only from the adapter's rules for
     * that position.
     */
    static TextView cell(GridView grid, int position) {
        return (TextView) grid.getAdapter().getView(position, null, grid);
    }
}
