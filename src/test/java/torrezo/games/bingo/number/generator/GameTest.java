/*
 * Tests MainActivity's game flow. Each test starts from the activity that MainActivityTest.launch
 * sets up with the game-type dialog showing, picks a game type, and presses buttons through the
 * shared helpers. Results are read back from the views, the static MainActivity.generator, and
 * Robolectric's speech, toast, dialog and log shadows. board() follows the display button into
 * ListActivity and returns its grid for the board checks. The generator is static, so each click
 * in a test builds on the game left by the clicks before it.
 */
package torrezo.games.bingo.number.generator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The game jobs, each run from MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends MainActivityTest {
    @Test
    public void startSeedsSettingsLogsAndOffersTheFiveGameTypes() {
        // The dialog shown at launch must not be cancelable, so Back cannot dismiss it and leave
        // the screen with no game type.
        AlertDialog dialog = latestDialog();
        assertEquals("Choose Game Type", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertArrayEquals(MainActivity.GAME_OPTIONS, shadowOf(dialog).getItems());
        // Theme must already read DEFAULT in the default shared preferences right after launch,
        // before the settings screen is ever opened.
        assertEquals("DEFAULT", PreferenceManager.getDefaultSharedPreferences(activity).getString("Theme", null));
        // Analytics is seen only through its log output, so the test looks for an app_open event
        // logged under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("app_open")));
        ViewGroup layout = activity.findViewById(R.id.layout);
        // The banner ad view must be the layout's last child, so it comes after every other view
        // in the layout.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AppLovinAdView);
    }

    @Test
    public void standardGameStartsOnStart() {
        // Option 2 is a 90-number game: one call leaves 90 - 1 = 89 remaining, and the button now
        // reads Next.
        choose(2);
        click(R.id.nextBtn);
        int number = Integer.parseInt(text(R.id.numberTextView));
        assertTrue(number >= 1 && number <= 90);
        assertEquals("1 numbers called, 89 remaining", text(R.id.calledRemainingTextView));
        assertEquals("Next", text(R.id.nextBtn));
    }

    @Test
    public void customGameTakesOneTo200AndAsksAgainOtherwise() {
        // Empty text, 0 and 201 fall outside 1 to 200, so each brings the max-number dialog back.
        // Cancel on that dialog returns to the game-type dialog, which the next loop pass needs.
        for (String wrong : new String[]{"", "0", "201"}) {
            customGame(wrong);
            assertEquals("Choose max number for custom bingo game", shadowOf(latestDialog()).getTitle());
            press(AlertDialog.BUTTON_NEGATIVE);
            assertEquals("Choose Game Type", shadowOf(latestDialog()).getTitle());
        }
        customGame("30");
        ArrayList<Integer> drawn = new ArrayList<>();
        // Thirty calls in a 30-number game must draw each number once, so the sorted list must
        // read exactly 1, 2, ..., 30.
        for (int i = 0; i < 30; i++) {
            click(R.id.nextBtn);
            drawn.add(Integer.parseInt(text(R.id.numberTextView)));
        }
        drawn.sort(null);
        for (int i = 0; i < 30; i++)
            assertEquals(i + 1, (int) drawn.get(i));
    }

    @Test
    public void callsShowLetterSpeakAndListTheLastThree() {
        // speech() makes the engine ready with English, so calls are really spoken and recorded by
        // the shadow.
        ShadowTextToSpeech tts = speech();
        choose(0);
        for (int i = 0; i < 4; i++) {
            click(R.id.nextBtn);
            int number = MainActivity.generator.getNumber();
            String letter = NumberGenerator.letterForNumber(number);
            // Option 0 is a lettered game: the screen shows letter-dash-number such as B-7, while
            // speech gets B7 with no dash.
            assertEquals(letter + "-" + number, text(R.id.numberTextView));
            assertEquals(letter + number, tts.getLastSpokenText());
        }
        // After four calls the list holds indexes 0 to 3, oldest first. The last-three line skips
        // the current call (index 3) and lists indexes 2, 1 and 0, most recent first.
        ArrayList<Integer> called = MainActivity.generator.getCalledNumbers();
        String[] expected = new String[3];
        for (int i = 0; i < 3; i++)
            expected[i] = NumberGenerator.letterForNumber(called.get(2 - i)) + "-" + called.get(2 - i);
        assertEquals("Last 3 Numbers: " + String.join(", ", expected), text(R.id.last3textView));

        // Clearing first proves that Speak again really speaks the current number, rather than the
        // text being left over from the last call.
        tts.clearLastSpokenText();
        click(R.id.speakAgainBtn);
        assertEquals(NumberGenerator.letterForNumber(called.get(3)) + called.get(3), tts.getLastSpokenText());
    }

    @Test
    public void afterTheLastNumberOkKeepsTheBoardAndStartNewGameAsksForAType() {
        // A 2-number game has nothing left for the third Next, so that press shows the all-called
        // message instead of drawing.
        customGame("2");
        click(R.id.nextBtn);
        click(R.id.nextBtn);
        click(R.id.nextBtn);
        assertEquals("All numbers have been called", shadowOf(latestDialog()).getMessage());
        // OK keeps the finished board, so the counter still reads 2 called, 0 remaining.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2 numbers called, 0 remaining", text(R.id.calledRemainingTextView));
        // Next on a finished game brings the message back, and its negative button starts over by
        // asking for a game type.
        click(R.id.nextBtn);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Choose Game Type", shadowOf(latestDialog()).getTitle());
    }

    @Test
    public void muteSwapsImageToastsAndDimsSpeakAgain() {
        choose(0);
        click(R.id.nextBtn);
        ImageButton mute = activity.findViewById(R.id.volBtn);
        TextView speakAgain = activity.findViewById(R.id.speakAgainBtn);
        click(R.id.volBtn);
        // getCreatedFromResId tells which drawable resource the mute button is now showing.
        assertEquals(R.drawable.ic_volume_off_black_48dp, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals("Speech has been muted", ShadowToast.getTextOfLatestToast());
        // While muted, Speak again is dimmed to alpha 0.3 and takes no clicks; un-muting restores
        // alpha 1 and clicks.
        assertEquals(0.3f, speakAgain.getAlpha(), 0.001);
        assertFalse(speakAgain.isClickable());
        click(R.id.volBtn);
        assertEquals(R.drawable.ic_volume_up_black_48dp, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals("Speech has been un-muted", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, speakAgain.getAlpha(), 0.001);
        assertTrue(speakAgain.isClickable());
    }

    @Test
    public void resetAsksFirst() {
        choose(1);
        click(R.id.nextBtn);
        String number = text(R.id.numberTextView);
        click(R.id.resetBtn);
        assertEquals("Are you sure?", shadowOf(latestDialog()).getTitle());
        // Cancel on Are you sure? leaves the shown number and the single call in place; OK drops
        // the game and asks for a type again.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(number, text(R.id.numberTextView));
        assertEquals(1, MainActivity.generator.amountCalled());
        click(R.id.resetBtn);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Choose Game Type", shadowOf(latestDialog()).getTitle());
    }

    /**
     * Follows the display button as Android would. The started intent must target ListActivity and
     * carry the called numbers under Numbers. The list activity is built from that intent, and its
     * Home item must finish it; the grid is still returned for checking.
     */
    GridView board() {
        click(R.id.displayBtn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.generator.getCalledNumbers(), intent.getIntegerArrayListExtra("Numbers"));
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        GridView grid = list.findViewById(R.id.numberGrid);
        assertTrue(shadowOf(list).clickMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
        return grid;
    }

    @Test
    public void boardMarksCalledNumbersInBingoColumns() {
        choose(0);
        click(R.id.nextBtn);
        GridView grid = board();
        assertEquals(5, grid.getNumColumns());
        assertEquals(75, grid.getAdapter().getCount());
        assertEquals("16", cell(grid, 1).getText().toString());
        int called = MainActivity.generator.getNumber();
        // The board fills row by row with one column per letter, so number n sits at (n-1)%15*5 +
        // (n-1)/15. For example, 16 gives 0*5+1 = 1 (the cell checked above), and 20 gives 4*5+1 =
        // 21.
        int position = (called - 1) % 15 * 5 + (called - 1) / 15;
        assertEquals(Color.RED, cell(grid, position).getCurrentTextColor());
        assertEquals(Typeface.DEFAULT_BOLD, cell(grid, position).getTypeface());
        assertNotEquals(Color.RED, cell(grid, (position + 1) % 75).getCurrentTextColor());
        // Passing the red called cell as convertView checks that a reused view is given the
        // uncalled colour again. Only one number is called, so the next position is uncalled.
        TextView recycled = (TextView) grid.getAdapter().getView((position + 1) % 75, cell(grid, position), grid);
        assertEquals(cell(grid, (position + 1) % 75).getText().toString(), recycled.getText().toString());
        assertNotEquals(Color.RED, recycled.getCurrentTextColor());

        click(R.id.resetBtn);
        press(AlertDialog.BUTTON_POSITIVE);
        // Option 3 has an unlettered board of ten columns, so number n sits at position n-1.
        choose(3);
        click(R.id.nextBtn);
        grid = board();
        assertEquals(10, grid.getNumColumns());
        assertEquals(Color.RED, cell(grid, MainActivity.generator.getNumber() - 1).getCurrentTextColor());
    }

    @Test
    public void headsetKeyCallsNextUnlessSpeechIsStillPlaying() {
        ShadowTextToSpeech tts = speech();
        choose(0);
        KeyEvent hook = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        // The first hook press calls a number. A second press before the looper runs is still
        // consumed but draws nothing, because speech is playing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook));
        assertEquals(1, MainActivity.generator.amountCalled());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook));
        assertEquals(1, MainActivity.generator.amountCalled());
        // Once idle has run the queued main-looper work, the next hook press draws again.
        idle();
        activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook);
        assertEquals(2, MainActivity.generator.amountCalled());
        // An error report from the speech engine must also make Next clickable again.
        tts.getUtteranceProgressListener().onError("B1", TextToSpeech.ERROR_SYNTHESIS);
        assertTrue(activity.findViewById(R.id.nextBtn).isClickable());
    }

    @Test
    public void recreatedActivityGoesOnWithTheGame() {
        choose(0);
        click(R.id.nextBtn);
        String number = text(R.id.numberTextView);
        AlertDialog before = latestDialog();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Recreating must shut down the old speech engine and keep the called number and the Next
        // label. It must show no new dialog, so the latest dialog is still the one from before.
        activity = controller.recreate().get();
        assertTrue(speech.isShutdown());
        assertEquals(number, text(R.id.numberTextView));
        assertSame(before, latestDialog());
        assertEquals("Next", text(R.id.nextBtn));
    }
}
