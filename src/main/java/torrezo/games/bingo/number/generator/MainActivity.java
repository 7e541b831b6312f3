/*
 * Runs a bingo caller. The player picks a game type in a dialog, which creates a static
 * NumberGenerator. Each press of Next draws a number, speaks it through TTSWrapper, refreshes the
 * labels and pushes the game to any running cast presentation. Because the generator is static, it
 * outlives recreation after settings, and onCreate resumes a game that has already called numbers.
 * The activity also shows a banner ad that a Timer reloads, and reports usage events to analytics.
 * setup must run before startGame or updateUI, since both use the views it looks up.
 */
package torrezo.games.bingo.number.generator;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnClickListener, View.OnClickListener {
	
	/**
	 * This array and GAME_OPTIONS_VALUES are parallel: the dialog's item index picks the game
	 * size. The last entry, Custom with -1, is handled separately in onClick and never passed to
	 * the generator as -1.
	 */
	public static final String[] GAME_OPTIONS = {"1-75 Bingo","1-80 UK Bingo","1-90 Tambola/Housie","1-30 Mini Bingo","Custom"};
	public static final int[] GAME_OPTIONS_VALUES = {75,80,90,30,-1};
	
	private Button nextBtn, speakAgainBtn, numbersBtn, resetBtn, settingsBtn;
	private MediaRouteButton castBtn;
	private ImageButton muteBtn;
	private TextView numberTextView, last3textView, calledRemainingTextView;
	/**
	 * Created in setup with the Next and speak-again buttons, and shut down in onDestroy.
	 */
	TTSWrapper tts;
	MediaRouter mediaRouter;
	MediaRouter.Callback mediaRouterCallback;
	
	/**
	 * Static, so it is shared across activity instances and read by the cast session callback. It
	 * is null until a game type is chosen.
	 */
	static NumberGenerator generator;
	public static final int CHECK_TTS_DATA_INTENT = 0;
	/**
	 * Replaced each time the custom-size dialog opens, so the OK handler reads the field of the
	 * dialog that is showing.
	 */
	EditText editText;
	
	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * While false, each timer tick re-attaches the banner if it has been detached.
	 */
	private boolean watchedVideo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLovinSdk.initializeSdk(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN,null);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// FirstTime defaults to true, so the defaults are written once, on first launch. The
		// values match the fallbacks used by the later getString calls.
		if(prefs.getBoolean("FirstTime", true)){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Theme", "DEFAULT");
			editor.putString("SpeechRate", "1.0");
			editor.putString("SpeechPitch", "1.0");
			editor.putBoolean("DisplayAllOnChromecast", false);
			editor.putBoolean("FirstTime",false);
			editor.apply();
			firebaseAnalytics.logEvent("NEW_USER",null);
		}
		
		
		// Records the current settings as user properties on every launch, not only the first.
		firebaseAnalytics.setUserProperty("Settings_Theme",prefs.getString("Theme", "DEFAULT"));
		firebaseAnalytics.setUserProperty("Settings_SpeechRate",prefs.getString("SpeechRate", "1.0"));
		firebaseAnalytics.setUserProperty("Settings_SpeechPitch",prefs.getString("SpeechPitch", "1.0"));
		firebaseAnalytics.setUserProperty("Settings_DisplayAllCast",(prefs.getBoolean("DisplayAllOnChromecast", false)?"true":"false"));
		
		
		String theme = prefs.getString("Theme", "DEFAULT");
		if("DARK".equals(theme))
			setTheme(R.style.Theme_AppCompat);
		else if("MINIMAL".equals(theme))
			setTheme(R.style.Theme_AppCompat_Light);
		else if("CLASSIC".equals(theme))
			setTheme(android.R.style.Theme_Light);
		
		setContentView(R.layout.activity_main);
		
		// Only the DEFAULT and CLASSIC themes keep the layout's background; every other value
		// clears it.
		if(!"DEFAULT".equals(prefs.getString("Theme", "DEFAULT")) && !"CLASSIC".equals(prefs.getString("Theme", "DEFAULT"))){
			findViewById(R.id.layout).setBackground(null);
		}
		
		setup();
		
		// A generator with called numbers means the activity was recreated mid-game, so the screen
		// is restored instead of asking for a new game type.
		if(generator!=null && generator.amountCalled()>0){
			updateUI();
			nextBtn.setText("Next");
		}else{
			startGame();
		}
		
		
		
		adView = new AppLovinAdView(AppLovinAdSize.BANNER,this);
		 
		watchedVideo = false;
		adHidden = false;
		
		// The first tick comes after 5000 ms, then one every 20000 ms. Ticks run on the Timer's
		// own thread, so the view work is posted to the UI thread.
		adTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.e("Advert","Load start...");
				MainActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e("Advert",""+watchedVideo);
						if(watchedVideo == false)
						{
							Log.e("Advert",adView.getParent().toString());
							if(adView.getParent() == null)
							{
								((ViewGroup)findViewById(R.id.layout)).addView(adView);
								Log.e("Advert","adding view");
							}
							adHidden = false;
						}
						if(adView != null)
							adView.loadNextAd();
					}
				});
			}
		},5000,20000);
		((ViewGroup)findViewById(R.id.layout)).addView(adView);
		// Full width, with the banner's height converted from dp to pixels.
		adView.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, AppLovinSdkUtils.dpToPx( this, AppLovinAdSize.BANNER.getHeight() ) ));
		 
		// Optional: Set your ad listeners.
		adView.setAdLoadListener(new AppLovinAdLoadListener() {
			@Override
		    public void adReceived(AppLovinAd ad) {
		        Log.e("Advert", "Ad Recieved: "+ad.getAdIdNumber());
				firebaseAnalytics.logEvent("AD_RECEIVE",null);
		    }
			@Override
		    public void failedToReceiveAd(int errorCode) {
				Log.e("Advert", "Ad Failed: "+errorCode);
				firebaseAnalytics.logEvent("AD_FAILED_RECEIVE",null);
		    }
		});
		 
		adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
		    @Override
		    public void adDisplayed(AppLovinAd ad)
		    {
		        Log.e("Advert", "Ad Displayed: "+ad.getAdIdNumber());
				firebaseAnalytics.logEvent("AD_SHOW",null);
		    }
		 
		    @Override
		    public void adHidden(AppLovinAd ad) {
		    	Log.e("Advert", "Ad Hidden: "+ad.getAdIdNumber());
				firebaseAnalytics.logEvent("AD_HIDE",null);
		    }
		});
		 
		adView.setAdClickListener(new AppLovinAdClickListener() {
		    @Override
		    public void adClicked(AppLovinAd ad) {
				Log.e("Advert", "Ad Clicked: "+ad.getAdIdNumber());
				
				firebaseAnalytics.logEvent("AD_CLICK",null);
		    }
		});
		
		
	}
	
	private AppLovinAdView adView;
	/**
	 * Set true when a preset game starts and cleared once the banner has been re-attached.
	 */
	private boolean adHidden = false;
	/**
	 * One timer per activity instance, cancelled in onDestroy.
	 */
	private Timer adTimer = new Timer();
	
	/** Releases what onCreate started for this instance: the ad timer, the route callback and speech. */
	@Override
	protected void onDestroy() {
		adTimer.cancel();
		mediaRouter.removeCallback(mediaRouterCallback);
		tts.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Looks up the views, wires the click listeners, creates speech with the saved rate and pitch,
	 * and registers for cast routes. Speak-again starts disabled; Next enables it and attaches its
	 * listener.
	 */
	private void setup(){
		nextBtn = (Button)findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		speakAgainBtn = (Button)findViewById(R.id.speakAgainBtn);
		speakAgainBtn.setEnabled(false);
		numbersBtn = (Button)findViewById(R.id.displayBtn);
		numbersBtn.setOnClickListener(this);
		resetBtn = (Button)findViewById(R.id.resetBtn);
		resetBtn.setOnClickListener(this);
		settingsBtn = (Button)findViewById(R.id.settingsBtn);
		settingsBtn.setOnClickListener(this);
		castBtn = (MediaRouteButton)findViewById(R.id.castBtn);
		muteBtn = (ImageButton)findViewById(R.id.volBtn);
		muteBtn.setOnClickListener(this);
		numberTextView = (TextView)findViewById(R.id.numberTextView);
		last3textView = (TextView)findViewById(R.id.last3textView);
		calledRemainingTextView = (TextView)findViewById(R.id.calledRemainingTextView);
		
		tts = new TTSWrapper(nextBtn, speakAgainBtn, this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Rate and pitch are stored as strings, and both fall back to "1.0".
		tts.setSpeechRate(Float.parseFloat(prefs.getString("SpeechRate", "1.0")));
		tts.setPitch(Float.parseFloat(prefs.getString("SpeechPitch", "1.0")));
		
		mediaRouter = MediaRouter.getInstance(getApplicationContext());
		// The selector limits routes to cast receivers for this application id. The same id goes
		// to startService, and the selector is also given to the cast button.
		MediaRouteSelector mediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast("48710A06")).build();
		mediaRouterCallback = new MediaRouter.Callback() {
			@Override
			public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
				// SINGLE_TOP with CLEAR_TOP makes a tap on the cast notification return to the
				// existing MainActivity instead of stacking a new one.
				Intent intent = new Intent(MainActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				PendingIntent notificationPendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
				
				CastRemoteDisplayLocalService.NotificationSettings settings =
						new CastRemoteDisplayLocalService.NotificationSettings.Builder()
								.setNotificationPendingIntent(notificationPendingIntent).build();
				
				// The cast device is read from the selected route's extras.
				CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
				
				firebaseAnalytics.logEvent("START_CAST",null);
				
				// Use Google Play Services to create the remote service
				CastRemoteDisplayLocalService.startService(
						getApplicationContext(),
						PresentationService.class, "48710A06",
						castDevice,
						settings,
						new CastRemoteDisplayLocalService.Callbacks() {
							@Override
							public void onServiceCreated(CastRemoteDisplayLocalService presentationService) {
							}
							
							@Override
							public void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service) {
								// Sends the current game to the remote screen as soon as the
								// session starts, once a number has been called, so it does not
								// wait for the next call.
								PresentationService presentationService = (PresentationService) CastRemoteDisplayLocalService.getInstance();
								if(presentationService != null && MainActivity.generator != null && MainActivity.generator.amountCalled() > 0)
									presentationService.updateUI(MainActivity.generator);
							}
							
							@Override
							public void onRemoteDisplaySessionError(Status errorReason) {
								Log.e("Cast","error");
							}
						});
			}
			
			@Override
			public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
				// Deselecting the route stops the presentation service, which ends the remote
				// display.
				CastRemoteDisplayLocalService.stopService();
			}
		};
		// These flags ask for discovery and active scanning while the callback is registered;
		// onDestroy removes it.
		mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY | MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN | MediaRouter.CALLBACK_FLAG_FORCE_DISCOVERY);
		castBtn.setRouteSelector(mediaRouteSelector);
	}
	
	/**
	 * Clears the labels, disables speak-again and detaches its listener, then shows a
	 * non-cancelable dialog whose choice arrives in onClick(DialogInterface, int). The old
	 * generator is only replaced once a type is chosen.
	 */
	private void startGame(){
		numberTextView.setText("");
		last3textView.setText("");
		calledRemainingTextView.setText("Press start button to start game");
		speakAgainBtn.setOnClickListener(null);
		speakAgainBtn.setEnabled(false);
		nextBtn.setText("Start");
		new AlertDialog.Builder(this)
		.setTitle("Choose Game Type")
		.setCancelable(false)
		.setItems(GAME_OPTIONS, this)
		.show();
	}
	
	/**
	 * Redraws the labels from the generator and mirrors them to the presentation when one is
	 * running. For 75-ball games the number is shown as letterForNumber(n) + "-" + n; other games
	 * show the bare number.
	 */
	private void updateUI(){
		int lastNumber = generator.getNumber();
		if(generator.isGameType75())
			numberTextView.setText(NumberGenerator.letterForNumber(lastNumber)+"-"+lastNumber);
		else
			numberTextView.setText(lastNumber+"");
		// Arrays.toString gives "[12, 5, 40]" and the regex strips the brackets, leaving "12, 5,
		// 40" under the heading "Last 3 Numbers:". A single entry uses the fixed heading "Last
		// Numbers:".
		String[] last3 = generator.last3Numbers();
		if(last3.length==0)
			last3textView.setText("");
		else if(last3.length==1)
			last3textView.setText("Last Numbers: "+Arrays.toString(last3).replaceAll("[\\[\\]]", ""));
		else
			last3textView.setText("Last "+last3.length+ " Numbers: "+Arrays.toString(last3).replaceAll("[\\[\\]]", ""));
		
		calledRemainingTextView.setText(generator.amountCalled()+" numbers called, "+generator.amountRemaining()+" remaining");
		
		// getInstance is null when no cast service is running, so the update then reaches only the
		// phone screen.
		PresentationService presentationService = (PresentationService) CastRemoteDisplayLocalService.getInstance();
		if(presentationService != null)
			presentationService.updateUI(generator);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The last index is Custom, which asks for a maximum instead of using a fixed size.
		if(which == GAME_OPTIONS_VALUES.length-1){
			editText = new EditText(this);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			new AlertDialog.Builder(this)
			.setTitle("Choose max number for custom bingo game")
			.setMessage("The bingo game will pick numbers between 1 and this number (maximum 200):")
			.setView(editText)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try{
						// Empty or non-numeric text makes parseInt throw, and values outside
						// 1..200 are turned into the same exception. For example, "250" is
						// rejected and the custom dialog is shown again.
						int choice = Integer.parseInt(editText.getText().toString());
						if(choice < 1 || choice > 200) throw new NumberFormatException();
						generator = new NumberGenerator(choice);
						Bundle bundle = new Bundle();
						bundle.putInt("GAME_TYPE",choice);
						firebaseAnalytics.logEvent("START_GAME",bundle);
					}catch(NumberFormatException e){
						// Reopens the custom dialog by calling this method again with the Custom
						// index.
						MainActivity.this.onClick(null, GAME_OPTIONS_VALUES.length-1);
					}
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					startGame();
				}
			})
			.setCancelable(false)
			.show();
		}else{
			// A preset item maps straight to a size; for example, which 2 gives a 90-number game.
			generator = new NumberGenerator(GAME_OPTIONS_VALUES[which]);
			Bundle bundle = new Bundle();
			bundle.putInt("GAME_TYPE",GAME_OPTIONS_VALUES[which]);
			firebaseAnalytics.logEvent("START_GAME",bundle);
			firebaseAnalytics.logEvent("NO_WATCH_VIDEO",null);
			watchedVideo = false;
			// Together with watchedVideo being false, this makes the runnable below re-attach a
			// detached banner and clear the flag.
			adHidden = true;
			
			adView.setVisibility(View.VISIBLE);
			
			// Called from the UI thread, so runOnUiThread runs this at once rather than later.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(adHidden == true && watchedVideo == false)
					{
						if(adView.getParent() == null)
							((ViewGroup)findViewById(R.id.layout)).addView(adView);
						adHidden = false;
					}
					if(adView != null)
						adView.loadNextAd();
				}
			});
		
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.nextBtn:
				// The first press enables speak-again. With no generator yet, the press opens the
				// game-type dialog instead of drawing a number.
				speakAgainBtn.setOnClickListener(this);
				speakAgainBtn.setEnabled(true);
				nextBtn.setText("Next");
				if(generator==null){
					startGame();
					return;
				}
				int nextNumber = generator.nextNumber();
				// -1 from nextNumber means every number has been drawn. OK leaves the finished
				// game on screen, while Start New Game asks for a type.
				if(nextNumber==-1){
					tts.speak("All numbers have been called");
					new AlertDialog.Builder(this)
					.setMessage("All numbers have been called")
					.setCancelable(false)
					.setPositiveButton("OK", null)
					.setNegativeButton("Start New Game", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							startGame();
						}
					})
					.show();
					return;
				}
				// The spoken text is the letter joined directly to the number for 75-ball games,
				// and the bare number otherwise.
				tts.speak((generator.isGameType75()?NumberGenerator.letterForNumber(nextNumber):"")+nextNumber);
				updateUI();
			break;
			case R.id.resetBtn:
				new AlertDialog.Builder(this)
				.setTitle("Are you sure?")
				.setMessage("This will reset the bingo game.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startGame();
					}
				})
				.setNegativeButton("No", null)
				.show();
			break;
			case R.id.settingsBtn:
				// Request code 0 makes onActivityResult recreate the activity, so the new theme
				// and speech settings apply. The static generator keeps the game running across
				// the recreation.
				startActivityForResult(new Intent(getApplicationContext(), SettingsActivity.class), 0);
				firebaseAnalytics.logEvent("OPEN_SETTINGS",null);
			break;
			case R.id.speakAgainBtn:
				tts.speakAgain();
			break;
			case R.id.displayBtn:
				firebaseAnalytics.logEvent("DISPLAY_ALL_NUMBERS",null);
				Intent numbersIntent = new Intent(getApplicationContext(), ListActivity.class);
				// ListActivity receives the called numbers and the game size, which sets both its
				// grid shape and its cell count.
				numbersIntent.putIntegerArrayListExtra("Numbers", generator.getCalledNumbers());
				numbersIntent.putExtra("GameType", generator.getGameType());
				startActivity(numbersIntent);
			break;
			case R.id.volBtn:
				// A true result from mute is treated as speech now being muted, so the icon and
				// toast switch to the muted state.
				if(tts.mute()){
					muteBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_black_48dp));
					Toast.makeText(this, "Speech has been muted", Toast.LENGTH_SHORT).show();
					firebaseAnalytics.logEvent("MUTE",null);
				}else{
					muteBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_black_48dp));
					Toast.makeText(this, "Speech has been un-muted", Toast.LENGTH_SHORT).show();
					firebaseAnalytics.logEvent("UNMUTE",null);
				}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request 0 recreates the activity; the result code is not checked.
		if(requestCode==0)//settings
			recreate();
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A headset button press acts like Next when that button is clickable. The key is consumed
		// even when it is not.
		if(event.getKeyCode()==KeyEvent.KEYCODE_HEADSETHOOK){
			if(nextBtn.isClickable())
				onClick(nextBtn);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
