package torrezo.games.bingo.number.generator;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default shared preferences under the keys that MainActivity and PresentationService
 * read: Theme, SpeechRate, SpeechPitch and DisplayAllOnChromecast.
 */
public class SettingsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
