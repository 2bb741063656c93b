/*
 * Runs the launch screen. It loads rule and theme preferences, detects the first launch, creates a
 * GameLauncher and builds googleApiClient through a builder chain that registers this activity
 * through both interface casts. onClick starts single, local or online games, swaps the settings
 * panel with launch_view, and drives the sign-in, achievements and leaderboards buttons.
 * onSettingsClick only edits the four fields that savePreferences writes on back and on pause.
 * signInRequested is set on first run and on a sign-in tap, and cleared by the a(Bundle) and
 * a(ConnectionResult) callbacks.
 */
package com.zensalio.checkershd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;

public class MainActivity extends Activity implements com.google.android.gms.common.api.s,
		com.google.android.gms.common.api.t {
    /**
     * Request code passed to result.a in a(ConnectionResult) and matched again in
     * onActivityResult.
     */
    private static int resolveRequestCode = 9001;
	com.google.android.gms.common.api.q googleApiClient;
	/**
	 * Level handed to the GameLauncher before a single-player game; nothing in this file changes
	 * it.
	 */
	int difficulty = 4;
	GameLauncher gameController;
	private SharedPreferences prefs;
	boolean firstRun = false;
	/**
	 * The defaults match the fallbacks used by loadPreferences.
	 */
	private boolean whiteTheme = true, forcedJumps = true, flyingKings = false, backwardCapture = false, signInRequested = false;
	private View settingsView;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Phones are locked to portrait; devices whose isTablet resource is true keep any
        // orientation.
        if(!this.getResources().getBoolean(R.bool.isTablet))
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_launch);

        // The settings panel is inflated once, added to mainLayout and hidden. onClick then swaps
        // it with launch_view.
        settingsView = getLayoutInflater().inflate(R.layout.settings_view, null);
        ((ViewGroup)findViewById(R.id.mainLayout)).addView(settingsView);
        settingsView.setVisibility(View.GONE);
        loadPreferences();
        
        // First run detection
        firstRun = checkFirstRun();
        // A first launch counts as a sign-in request, so a later a(ConnectionResult) may call
        // result.a.
        signInRequested = firstRun;
        gameController = new GameLauncher(this);
                
        // The chain passes this activity twice and four further arguments to the builder before
        // b() produces the client. updateSignInUi right after it reads googleApiClient.i().
        this.googleApiClient = new com.google.android.gms.common.api.r(this).a((com.google.android.gms.common.api.s)this)
        	.a((com.google.android.gms.common.api.t)this).a(com.google.android.gms.games.c.c)
        	.a(com.google.android.gms.drive.a.f).a(com.google.android.gms.games.c.b)
        	.a(com.google.android.gms.drive.a.c).b();
        updateSignInUi();
    }
	
    /**
     * Saving here keeps edited settings even when the user leaves without pressing back.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	savePreferences();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// e() runs on every start. onStop pairs it with g() only while i() is true.
    	googleApiClient.e();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	if(googleApiClient.i())
    		googleApiClient.g();
    }
    
    /**
     * whiteTheme (red and white pieces) is stored under WHITE_THEME_PREFERENCE; the views read that
     * key inverted as their dark theme, so choosing red here gives red pieces there.
     */
    private void savePreferences() {
		prefs = this.getSharedPreferences("CHECKERS_PREFERENCE", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("WHITE_THEME_PREFERENCE", whiteTheme);
		editor.putBoolean("FORCED_JUMPS_PREFERENCE", forcedJumps);
		editor.putBoolean("FLYING_KINGS_PREFERENCE", flyingKings);
		editor.putBoolean("BACKWARD_CAPTURE_PREFERENCE", backwardCapture);
		editor.apply();
    }
    
    /**
     * Fallbacks: forced jumps on, flying kings off, backward capture off, and the red-and-white
     * theme. It runs on create and each time the settings panel opens.
     */
    private void loadPreferences() {
    	prefs = this.getSharedPreferences("CHECKERS_PREFERENCE", MODE_PRIVATE);
		forcedJumps = prefs.getBoolean("FORCED_JUMPS_PREFERENCE", true);
		flyingKings = prefs.getBoolean("FLYING_KINGS_PREFERENCE", false);
		backwardCapture = prefs.getBoolean("BACKWARD_CAPTURE_PREFERENCE", false);
		whiteTheme = prefs.getBoolean("WHITE_THEME_PREFERENCE", true);
    }
    
    /**
     * Each rule has an on and an off view. The one matching the field is activated with white
     * text; the other gets text colour rgb(60, 38, 0).
     */
    private void updateSettingsUi() {
    	findViewById(R.id.black).setActivated(!whiteTheme);
		findViewById(R.id.red).setActivated(whiteTheme);
		
		findViewById(R.id.forced_off).setActivated(!forcedJumps);
		((TextView)this.findViewById(R.id.forced_off)).setTextColor(forcedJumps ? Color.rgb(60, 38, 0) : Color.WHITE);
		findViewById(R.id.forced_on).setActivated(forcedJumps);
		((TextView)this.findViewById(R.id.forced_on)).setTextColor(forcedJumps ? Color.WHITE : Color.rgb(60, 38, 0));
		
		findViewById(R.id.flying_off).setActivated(!flyingKings);
		((TextView)this.findViewById(R.id.flying_off)).setTextColor(flyingKings ? Color.rgb(60, 38, 0) : Color.WHITE);
		findViewById(R.id.flying_on).setActivated(flyingKings);
		((TextView)this.findViewById(R.id.flying_on)).setTextColor(flyingKings ? Color.WHITE : Color.rgb(60, 38, 0));
		
		findViewById(R.id.back_off).setActivated(!backwardCapture);
		((TextView)this.findViewById(R.id.back_off)).setTextColor(backwardCapture ? Color.rgb(60, 38, 0) : Color.WHITE);
		findViewById(R.id.back_on).setActivated(backwardCapture);
		((TextView)this.findViewById(R.id.back_on)).setTextColor(backwardCapture ? Color.WHITE : Color.rgb(60, 38, 0));
    }
    
    /**
     * Changes only the in-memory field and refreshes the toggles; nothing is written until
     * savePreferences runs on back or on pause. Unmatched ids just refresh.
     */
    public void onSettingsClick(View view) {
    	switch(view.getId()) {
			case R.id.red: 			whiteTheme = true; break;
			case R.id.black: 		whiteTheme = false; break;
			case R.id.forced_on: 	forcedJumps = true; break;
			case R.id.forced_off: 	forcedJumps = false; break;
			case R.id.flying_on: 	flyingKings = true; break;
			case R.id.flying_off: 	flyingKings = false; break;
			case R.id.back_on: 		backwardCapture = true; break;
			case R.id.back_off: 	backwardCapture = false; break;
    	}
    	updateSettingsUi();
    }
    
    /**
     * Routes the launch-screen buttons by view id; unmatched ids do nothing.
     */
    public void onClick(View view) {
    	switch(view.getId()) {
    		case R.id.single: 
    			gameController.setLevel(difficulty);
    			gameController.startDefaultGame();
    			break;
    		case R.id.multi_game:
    			gameController.startGame(GameLauncher.MODE_LOCAL); 
    			break;
    		case R.id.online_game:
    			gameController.startGame(GameLauncher.MODE_ONLINE);
    			break;
    		case R.id.settings:
    			// The panel comes in with alpha_translate while launch_view leaves with translate.
    			// Preferences are reloaded so the toggles show the stored values.
    			settingsView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_translate));
    			settingsView.setVisibility(View.VISIBLE);
    			findViewById(R.id.launch_view).startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate));
    			findViewById(R.id.launch_view).setVisibility(View.GONE);
    			loadPreferences();
    			updateSettingsUi();
    			break;
    		case R.id.sign_in:
    			// The flag is set before either branch. When i() is true, the tap calls games.c.b
    			// and g() and refreshes the labels. Otherwise only e() is called, and the labels
    			// wait for updateSignInUi in a(Bundle).
    			signInRequested = true;
    			if(googleApiClient.i()) {
                    com.google.android.gms.games.c.b(googleApiClient);
    	    		googleApiClient.g();
    	    		updateSignInUi();
    	    	}
    			else 
    				googleApiClient.e();
    			break;
    		case R.id.achievements_button:
				// Both list buttons do nothing unless i() is true. They use request code 5001,
				// which onActivityResult does not act on.
				if(googleApiClient.i()) 
					startActivityForResult(com.google.android.gms.games.c.g.a(googleApiClient), 5001);
    			break;
    		case R.id.leaderboards_button:
				if(googleApiClient.i()) 
					startActivityForResult(com.google.android.gms.games.c.j.a(googleApiClient), 5001);
    			break;
    		case R.id.back:
    			settingsView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate));
    			settingsView.setVisibility(View.GONE);
    			findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
    			findViewById(R.id.launch_view).startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_translate));
    			// Leaving the panel writes the edited fields to storage.
    			savePreferences();
    			break;
    	}
    }
    
    /**
     * The button text and the visibility of play_games_bar and online_game follow
     * googleApiClient.i() at call time, so it must run again after that result changes.
     */
    private void updateSignInUi() {
    	((Button)this.findViewById(R.id.sign_in)).setText(googleApiClient.i() ? "Logout" : "G+ sign in");
    	findViewById(R.id.play_games_bar).setVisibility(googleApiClient.i() ? View.VISIBLE : View.GONE);
    	findViewById(R.id.online_game).setVisibility(googleApiClient.i() ? View.VISIBLE : View.GONE);
    }
    
    // Returns true on the first launch and stores the version marker
    private boolean checkFirstRun() {
    	final String PREFERENCES = "CHECKERS_PREFERENCE",
    				PREFERENCE_FIRST_START = "com.zensalio.checkershd.VERSION";
    	SharedPreferences sharedPreferences = this.getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    	// A missing key reads as 0, so any stored value of 1 or more counts as a later run. apply
    	// writes in the background, but later reads see the value at once.
    	if (sharedPreferences.getInt(PREFERENCE_FIRST_START, 0) < 1) {
    	    SharedPreferences.Editor editor = sharedPreferences.edit();
    	    editor.putInt(PREFERENCE_FIRST_START, 1);
    	    editor.apply();
    	    return true;
    	}
    	return false;
    }
	/**
	 * Clears the pending request and refreshes the sign-in controls.
	 */
	@Override
	public void a(Bundle connectionHint) {
		signInRequested = false;
		updateSignInUi();
	}
	/**
	 * Calls result.a(this, resolveRequestCode) only when a sign-in was requested and result.a() is
	 * true; any exception from that call is swallowed. Every path clears signInRequested, so later
	 * results are not acted on until it is set again.
	 */
	@Override
	public void a(ConnectionResult result) {
		try {
            if(signInRequested && result.a()) {
                result.a(this, resolveRequestCode);
                signInRequested = false;
                return;
            }
        } catch (Exception e) {
            // Unable to resolve connection failure.
        }
		signInRequested = false;
	}
	/**
	 * Calls e() again.
	 */
	@Override
	public void a(int cause) {
		googleApiClient.e();
	}
    /**
     * Only the resolveRequestCode result with RESULT_OK leads to another e() call; other results,
     * including code 5001, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == resolveRequestCode && resultCode == RESULT_OK)
            googleApiClient.e();
    }
}
