/*
 * Tests the settings screen and casting, both driven from MainActivity. chooseInSettings opens
 * SettingsActivity from the started-for-result intent, sets list preferences directly and hands a
 * cancelled result back; the game must survive the return. cast presses the route button, chooses
 * the single extra display added through ShadowDisplayManager, and creates the PresentationService
 * that MainActivity started. Its Presentation must appear on that display and follow later calls
 * until the route is unselected.
 */
package torrezo.games.bingo.number.generator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Presentation;
import android.content.Intent;
import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

/** The settings and cast jobs, each run from MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndCastTest extends MainActivityTest {

    void chooseInSettings(String theme, String speechRate) {
        click(R.id.settingsBtn);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListPreference) settings.findPreference("Theme")).setValue(theme);
        ((ListPreference) settings.findPreference("SpeechRate")).setValue(speechRate);
        settings.finish();
        // The result is RESULT_CANCELED with no data, yet the new Theme and SpeechRate must still
        // take effect when MainActivity gets it back.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    @Test
    public void settingsAreStoredAndRecreateMainActivityWithTheGame() {
        choose(0);
        click(R.id.nextBtn);
        String number = text(R.id.numberTextView);
        chooseInSettings("DARK", "1.5");
        assertEquals("1.5", PreferenceManager.getDefaultSharedPreferences(activity).getString("SpeechRate", null));
        // The activity is read again from the controller because returning from settings is
        // expected to recreate it. DARK leaves the layout with no background, while CLASSIC gives
        // it one.
        activity = controller.get();
        assertNull(activity.findViewById(R.id.layout).getBackground());
        assertEquals(number, text(R.id.numberTextView));
        chooseInSettings("CLASSIC", "1.0");
        activity = controller.get();
        assertNotNull(activity.findViewById(R.id.layout).getBackground());
        cast(ShadowDisplayManager.addDisplay("w1920dp-h1080dp"));
        // cast consumed the one started service intent, so none is left over: choosing the route
        // started the service exactly once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Presses the cast button and chooses the only cast screen, then creates the started service. */
    void cast(int displayId) {
        click(R.id.castBtn);
        // Exactly one route is expected, so each test adds a single extra display before casting.
        assertEquals(1, shadowOf(latestDialog()).getItems().length);
        choose(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        PresentationService service = Robolectric.buildService(PresentationService.class, intent).create().get();
        // Creating the service must register it as the cast service instance and show a
        // Presentation on the chosen display.
        assertSame(service, CastRemoteDisplayLocalService.getInstance());
        Presentation presentation = (Presentation) ShadowDialog.getLatestDialog();
        assertEquals(displayId, presentation.getDisplay().getDisplayId());
    }

    static String castText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void castScreenFollowsTheGameUntilTheRouteIsUnselected() {
        // DisplayAllOnChromecast is switched on before the game; this test then finds the board
        // grid on the cast screen.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("DisplayAllOnChromecast", true).commit();
        int tv = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        choose(0);
        click(R.id.nextBtn);
        click(R.id.nextBtn);
        cast(tv);
        Dialog presentation = ShadowDialog.getLatestDialog();
        assertEquals(text(R.id.numberTextView), castText(R.id.numberTextView));
        assertEquals("Last Numbers: " + text(R.id.last3textView).substring(14), castText(R.id.last3textView));
        // Two calls in the 75-number game give 2 called and 73 remaining, shown on two lines on
        // the cast screen.
        assertEquals("2 numbers called\n73 numbers remaining", castText(R.id.calledRemainingTextView));
        click(R.id.nextBtn);
        assertEquals(text(R.id.numberTextView), castText(R.id.numberTextView));
        GridView grid = presentation.findViewById(R.id.numberGrid);
        assertEquals(5, grid.getNumColumns());
        int number = MainActivity.generator.getNumber();
        // The same cell rule as the phone board applies: number n sits at (n-1)%15*5 + (n-1)/15.
        assertEquals(Color.RED, cell(grid, (number - 1) % 15 * 5 + (number - 1) / 15).getCurrentTextColor());

        // A second press on the cast button unselects the route, which must dismiss the
        // presentation and stop the service so its instance is cleared.
        click(R.id.castBtn);
        assertFalse(presentation.isShowing());
        assertNull(CastRemoteDisplayLocalService.getInstance());
    }

    @Test
    public void castingBeforeStartShowsTheFirstNumber() {
        int tv = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        choose(1);
        cast(tv);
        // Casting before any call shows an empty number. The first Next then reaches the cast
        // screen, and option 1's 80 numbers leave 79 remaining.
        assertEquals("", castText(R.id.numberTextView));
        click(R.id.nextBtn);
        assertEquals(text(R.id.numberTextView), castText(R.id.numberTextView));
        assertEquals("1 numbers called\n79 numbers remaining", castText(R.id.calledRemainingTextView));
    }
}
