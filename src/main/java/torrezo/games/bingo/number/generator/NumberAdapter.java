/*
 * Supplies one TextView per number, from 1 to gameType, for a grid. Called numbers are drawn red
 * and bold, and the rest light gray. For 75-ball games the cells are ordered so that each column
 * holds one run of fifteen.
 */
package torrezo.games.bingo.number.generator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NumberAdapter extends BaseAdapter{

	private int gameType;
	private ArrayList<Integer> calledNumbers;
	private Context context;
	private float textSize;
	
	/**
	 * A textSize of -1 tells the other constructor to choose a size from the game size.
	 */
	public NumberAdapter(int gameType, ArrayList<Integer> calledNumbers, Context context){
		this(gameType, calledNumbers, context, -1);
	}
	
	public NumberAdapter(int gameType, ArrayList<Integer> calledNumbers, Context context, float textSize){
		this.gameType = gameType;
		this.calledNumbers = calledNumbers;
		this.context = context;
		// Games of up to 100 numbers get 20; larger custom games, up to 200, get 15.
		if(textSize==-1){
			if(gameType<=100)
				this.textSize = 20;
			else
				this.textSize = 15;
		}else{
			this.textSize = textSize;
		}
	}
	
	@Override
	public int getCount() {
		return gameType;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		
		if(convertView == null){
			textView = new TextView(context);
			// 75-ball cells are a fifteenth of the grid's height, for 15 rows. Other games divide
			// it by gameType/10 rows, so a 90-number grid is split into nine. Before layout the
			// height is 0, so fixed heights of 85 and 115 are used instead.
			if(gameType==75){
				if(parent.getHeight()>0)
					textView.setLayoutParams(new AbsListView.LayoutParams(95, (int)(parent.getHeight()/15d)));
				else
					textView.setLayoutParams(new AbsListView.LayoutParams(95, 85));
			}else{
				if(parent.getHeight()>0)
					textView.setLayoutParams(new AbsListView.LayoutParams(95, (int)(parent.getHeight()/(gameType/10d))));
				else
					textView.setLayoutParams(new AbsListView.LayoutParams(95, 115));
			}
		}else{
			textView = (TextView)convertView;
		}
		// A recycled cell is filled again, as it may have shown another position.
		textView.setTextSize(textSize);
		// 75-ball games are laid out column by column (B-I-N-G-O)
		int number = (gameType==75?(position%5)*15 + (int)(position/5f) : position)+1;
		// For example, position 7 in a 75-ball game sits in column 7%5 = 2 and row 7/5 = 1, giving
		// 2*15 + 1 + 1 = 32. Other games just show position + 1.
		textView.setText(number+"");
		// contains scans the called list once for each cell it draws.
		if(calledNumbers.contains(number)){
			textView.setTextColor(Color.RED);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			textView.setTextColor(Color.LTGRAY);
			textView.setTypeface(Typeface.DEFAULT);
		}
		textView.setPadding(1,2,1,2);
		
		return textView;
	}

}
