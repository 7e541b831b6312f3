/*
 * Keeps first-run defaults in a private preferences file named by FILE_NAME. firstTime reports
 * true until initialSetup has written the Theme, SpeechRate and SpeechPitch defaults and set
 * FirstTime to false.
 */
package torrezo.games.bingo.number.generator;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    public enum Theme { DEFAULT, CLASSIC, DARK }

    private static final String FILE_NAME = "BingoNumberGeneratorPrefs";

    public Settings() {}

    public static void initialSetup( Context context ) {
        SharedPreferences prefs = getSharedPreferences( context );
        SharedPreferences.Editor editPrefs = prefs.edit();
        editPrefs.putString( "Theme", Theme.DEFAULT.toString() );
        // Rate and pitch are stored as strings, so readers must parse them into floats.
        editPrefs.putString( "SpeechRate", "1.0" );
        editPrefs.putString( "SpeechPitch", "1.0" );

        //if this method is being invoked, it shouldn't be the first time anymore
        editPrefs.putBoolean( "FirstTime", false );
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following firstTime call already sees false.
        editPrefs.apply();
    }

    public static boolean firstTime( Context context ) {
        SharedPreferences prefs = getSharedPreferences( context );
        return prefs.getBoolean( "FirstTime", true );
    }

    private static SharedPreferences getSharedPreferences( Context context ) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
