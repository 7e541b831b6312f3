/*
 * Shows the current bingo game on a Cast remote display. The Cast service calls
 * onCreatePresentation and onDismissPresentation to manage one MainPresentation at a time, and the
 * app pushes each draw through updateUI, which does nothing while no presentation is showing. When
 * it is created, the presentation picks its theme and layout from the default shared preferences.
 * It then draws itself from the static MainActivity.generator, so it is not blank until the next
 * draw.
 */
package torrezo.games.bingo.number.generator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.cast.CastPresentation;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import java.util.Arrays;

public class PresentationService extends CastRemoteDisplayLocalService {

    /**
     * Null whenever no presentation is shown; updateUI checks for this.
     */
    private MainPresentation castPresentation;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreatePresentation(Display display) {
        // Replace any existing presentation with a new one on the given display
        onDismissPresentation();
        castPresentation = new MainPresentation(this, display);
        // If show fails, the presentation is dismissed and the field cleared, so later updateUI
        // calls are skipped rather than writing to a window that never appeared.
        try {
            castPresentation.show();
        } catch (Exception ex) {
            onDismissPresentation();
        }
    }

    @Override
    public void onDismissPresentation() {
        // The null check makes repeated calls do nothing, which onCreatePresentation relies on
        // when no presentation exists yet.
        if (castPresentation != null) {
            castPresentation.dismiss();
            castPresentation = null;
        }
    }

    public void updateUI( NumberGenerator generator ) {
        if( castPresentation != null )
            castPresentation.updateUI( generator );
    }

    /**
     * A non-static inner class, so it reaches the service through PresentationService.this for
     * preferences, the theme and the adapter context.
     */
    private class MainPresentation extends CastPresentation {

        TextView last3textView;
        TextView calledRemainingTextView;
        TextView numberTextView;
        GridView gridView = null;

        MainPresentation(Context serviceContext, Display display) {
            super(serviceContext, display);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the default preferences file, which is separate from the named file Settings
            // writes to; the theme is set on the service, and any other Theme value, DEFAULT
            // included, leaves it unchanged.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PresentationService.this);

            // Set Theme
            if( "DARK".equals( prefs.getString( "Theme", "DEFAULT" ))) {
                PresentationService.this.setTheme(R.style.Theme_AppCompat);
            } else if( "MINIMAL".equals( prefs.getString( "Theme", "DEFAULT" ))) {
                PresentationService.this.setTheme(R.style.Theme_AppCompat_Light);
            } else if( "CLASSIC".equals( prefs.getString( "Theme", "DEFAULT" ))) {
                PresentationService.this.setTheme(android.R.style.Theme_Light);
            }

            // Choose layout with or without the number grid
            if (prefs.getBoolean("DisplayAllOnChromecast", false)) {
                // Only this layout has the grid; a null gridView marks the other layout, and
                // updateUI then skips the grid.
                setContentView(R.layout.first_screen_layout);
                gridView = (GridView)findViewById(R.id.numberGrid);
            } else {
                setContentView(R.layout.first_screen_layout_without_numbers);
                gridView = null;
            }

            // Both layouts must provide these three ids, as updateUI writes to all of them without
            // null checks.
            numberTextView = (TextView)findViewById(R.id.numberTextView);
            last3textView = (TextView)findViewById(R.id.last3textView);
            calledRemainingTextView = (TextView)findViewById(R.id.calledRemainingTextView);


            // Draws the game as it stands now, once a number has been called, so the screen is not
            // blank until the next number is drawn.
            if( MainActivity.generator != null && MainActivity.generator.amountCalled() > 0 )
                updateUI( MainActivity.generator );
        }

        /**
         * Callers pass a generator with at least one number called, as getNumber() and
         * last3Numbers() need it.
         */
        void updateUI( NumberGenerator generator ) {
            int number = generator.getNumber();
            // Example: in a 75 game, 46 shows as "G-46"; in a game of any other size it shows as
            // "46".
            String numDisplay = ( generator.isGameType75() ? NumberGenerator.letterForNumber(number) + "-" + number : "" + number );

            numberTextView.setText(numDisplay);
            String[] last3Arr = generator.last3Numbers();

            // The length follows last3Numbers: 0 after the first draw, 1 after the second, 2 after
            // the third and 3 from the fourth on.
            if( last3Arr.length == 0 ) {
                last3textView.setText("");
            } else if( last3Arr.length == 1 ) {
                // Arrays.toString gives "[G-46]", and stripping the brackets leaves "G-46"; longer
                // arrays become "G-46, B-5" the same way.
                last3textView.setText("Last Numbers: " + Arrays.toString(last3Arr).replaceAll("[\\[\\]]", ""));
            } else
                last3textView.setText("Last " + last3Arr.length + " Numbers:\n " + Arrays.toString(last3Arr).replaceAll("[\\[\\]]", ""));

            calledRemainingTextView.setText(generator.amountCalled() + " numbers called\n" + generator.amountRemaining() + " numbers remaining");

            if( gridView != null ) {
                // Five columns for a 75 game, ten for any other size.
                if( generator.getGameType() == 75 )
                    gridView.setNumColumns( 5 );
                else
                    gridView.setNumColumns( 10 );

                // A new adapter is built on every update from the generator's called list, so the
                // grid reflects every draw made so far.
                gridView.setAdapter( new NumberAdapter( generator.getGameType(), generator.getCalledNumbers(), PresentationService.this, 12.0f));
            }
        }
    }
}
