/*
 * Shows every number of the current game in a grid, with the called ones highlighted. The list of
 * called numbers and the game size come from the starting intent. The saved theme is applied
 * before the layout is inflated, and NumberAdapter builds the cells.
 */
package torrezo.games.bingo.number.generator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.GridView;

import java.util.ArrayList;

public class ListActivity extends AppCompatActivity {
	
	private GridView gridView;
	private ArrayList<Integer> calledNumbers;
	private int gameType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String theme = prefs.getString("Theme", "DEFAULT");
		// The theme must be set before setContentView to take effect. DEFAULT, or any unknown
		// value, keeps the theme from the manifest.
		if("DARK".equals(theme))
			setTheme(R.style.Theme_AppCompat);
		else if("MINIMAL".equals(theme))
			setTheme(R.style.Theme_AppCompat_Light);
		else if("CLASSIC".equals(theme))
			setTheme(android.R.style.Theme_Light);
		setContentView(R.layout.activity_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		gridView = (GridView)findViewById(R.id.numberGrid);
		calledNumbers = getIntent().getIntegerArrayListExtra("Numbers");
		// If the intent carries no GameType extra, the grid falls back to a 75-number game.
		gameType = getIntent().getIntExtra("GameType", 75);
		
		// Five columns match the five letter columns NumberAdapter uses for 75-ball games. Every
		// other size is shown in rows of ten.
		if(gameType==75)
			gridView.setNumColumns(5);
		else
			gridView.setNumColumns(10);
		
		gridView.setAdapter(new NumberAdapter(gameType,calledNumbers,this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow just closes this screen, which returns to the activity that
		// started it.
		if(item.getItemId()==android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
