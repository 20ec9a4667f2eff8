/*
 * Runs the flashlight screen. onCreate reads settings and a launch counter from preferences, opens
 * the camera torch through CameraTorch, and falls back to screen-only mode 2 when no flash is
 * usable. A steady light goes through startFlashlight and stopFlashing, while flashing goes
 * through toggleBlink and scheduleBlink, which queue one step at a time on the shared handler. The
 * fields mode, hasFlash, running and blinkOn are shared with the separate listener classes. The
 * mode listeners shown call stopFlashing before changing mode, since stopTorch turns off whatever
 * the current mode lit. Screen brightness is forced up while the screen is lit and put back from
 * savedBrightness when the light stops.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FullscreenActivity extends Activity {
	/**
	 * True during the lit phase; startFlashlight sets it and toggleBlink flips it, so the next
	 * blink step after a start turns the light off.
	 */
	private boolean blinkOn;
	CameraTorch torchController;
	/**
	 * Static, set in onCreate from the application context, and null until then.
	 */
	public static String packageName = null;
	boolean hasFlash;
	/**
	 * These boxed flags are filled from preferences in onCreate and unboxed in if tests, so they
	 * must be loaded before playFeedback or the auto start check runs.
	 */
	Boolean soundOn;
	Boolean vibrateOn;
	Boolean autoOnEnabled;
	/**
	 * Launch count stored under viewCounter: each onCreate adds one, showRateDialog jumps it to
	 * 100 or 103, and shouldShowAds reads it.
	 */
	int viewCounter;
	SharedPreferences prefs;

	// views
	RelativeLayout screen;
	ImageButton switchFlashLightButton;
	ImageButton vibrateButton;
	ImageButton soundButton;
	ImageButton autoOnButton;
	ImageButton infoButton;
	ImageButton screenModeButton;
	ImageButton ledModeButton;
	ImageButton screenLedModeButton;

	ImageButton showOptionButton;
	ImageButton colorPickerButton;
	ImageButton flashingIconButton;

	SeekBar freqSeekBar;
	Spinner colorSpinner;

	// layouts
	LinearLayout modeLayout;
	LinearLayout settingLayout;

	// feedback
	Vibrator vibrator;
	MediaPlayer mediaPlayer;

	// ads
	AdRequest adRequest;
	private AdView adView;

	// settings
	int savedBrightness = 0;
	int savedBrightnessMode = 0;
	int screenColor;

	/**
	 * 1 is torch only, 2 is screen only, and 3 is screen plus torch; it starts at 1 and becomes 2
	 * whenever the torch can't be used.
	 */
	int mode = 1;
	/**
	 * 1 while flashing and 0 otherwise; only toggleFlashingMode sets it.
	 */
	int flashingMode = 0;
	/**
	 * 0 means a steady light; any other value turns flashing on and sets the blink delays in
	 * scheduleBlink.
	 */
	int frequency = 0;

	/**
	 * One handler carries the auto start, init and blink posts; scheduleBlink, stopFlashing and
	 * onDestroy clear every pending post on it, not only blink steps.
	 */
	final Handler handler = new Handler();
	Activity activity;

	boolean exitRequested = false;

	String[] colorNames = new String[6];

	/**
	 * True while the light is on, steady or flashing; toggleBlink and scheduleBlink do nothing
	 * while it is false.
	 */
	boolean running = false;
	boolean canWriteSettings = false;
	boolean optionsShown = false;
	boolean torchOk = false;
	/**
	 * When false, onPause leaves the activity alive; it is cleared before the write settings
	 * screen opens and set again in onResume.
	 */
	boolean active = true;
	boolean cameraOpened = false;
	boolean flashingToastShown = false;
	boolean rateShown = false;
	boolean screenLedToastShown = false;
	boolean modeToastShown = false;
	boolean permissionRequested = false;

	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		activity = this;
		FullscreenActivity.packageName = getApplicationContext().getPackageName();

		// Below Android M, writing system settings needs no runtime grant; from M on it needs the
		// user's grant, checked only once here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			canWriteSettings = true;
		} else {
			if (Settings.System.canWrite(this)) {
				canWriteSettings = true;
			} else {
				canWriteSettings = false;
			}
		}

		// getPreferences gives storage private to this activity, so every key read and written
		// below lives there.
		prefs = getPreferences(Activity.MODE_PRIVATE);
		colorNames[0] = getResources().getString(R.string.white);
		colorNames[1] = getResources().getString(R.string.red);
		colorNames[2] = getResources().getString(R.string.green);
		colorNames[3] = getResources().getString(R.string.blue);
		colorNames[4] = getResources().getString(R.string.yellow);
		colorNames[5] = getResources().getString(R.string.pink);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		switchFlashLightButton = findViewById(R.id.switchFlashLightButton);
		soundButton = findViewById(R.id.soundButton);
		vibrateButton = findViewById(R.id.vibrateButton);
		autoOnButton = findViewById(R.id.autoOnButton);
		infoButton = findViewById(R.id.infoButton);
		screenModeButton = findViewById(R.id.screenModeButton);
		ledModeButton = findViewById(R.id.ledModeButton);
		screenLedModeButton = findViewById(R.id.screenLedModeButton);
		flashingIconButton = findViewById(R.id.flashingIconButton);
		colorPickerButton = findViewById(R.id.colorPickerButton);
		showOptionButton = findViewById(R.id.showOptionButton);
		screen = findViewById(R.id.screen);
		freqSeekBar = findViewById(R.id.freqSeekBar);

		modeLayout = findViewById(R.id.modeLayout);
		settingLayout = findViewById(R.id.settingLayout);

		colorSpinner = findViewById(R.id.colorSpinner);
		// The adapter reads colorNames by position, so the six names must be filled in first.
		colorSpinner.setAdapter(new ColorSpinnerAdapter(this, R.layout.spinner_row, colorNames));

		// load screen brightness
		try {
			// If either read throws, savedBrightness remains 0 and brightness is never forced or
			// restored.
			savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception ex) {
		}

		// read settings
		loadSoundSetting();
		loadVibrateSetting();
		loadAutoOnSetting();

		// Counts this launch before shouldShowAds is checked further down.
		incrementViewCounter();

		setupListeners();

		// hasFlash first holds the device feature, then whether the camera actually opened; either
		// one failing leaves only the screen light.
		torchController = new CameraTorch(activity);
		hasFlash = torchController.hasFlashFeature();

		if (hasFlash) {
			cameraOpened = torchController.openCamera();
			hasFlash = cameraOpened;
		}

		// Without a usable flash the app starts in screen-only mode, and the two torch mode
		// buttons are hidden below.
		if (!hasFlash) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.only_screen_light), Toast.LENGTH_SHORT).show();
			mode = 2;
		}

		if (!hasFlash) {
			ledModeButton.setVisibility(View.GONE);
			screenLedModeButton.setVisibility(View.GONE);
		}

		// Auto start runs startFlashlight 100 ms later through AutoStartRunnable, while the on
		// sound plays right away.
		if (autoOnEnabled) {
			handler.postDelayed(new AutoStartRunnable(this), 100);
			playFeedback(1);
		}

		// loadScreenColor reads hasFlash, so it has to run after the camera check.
		loadScreenColor();

		updateModeButtons();

		if (!shouldShowAds()) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}

		handler.postDelayed(new InitTask(this), 400);
		showOptionButton.setVisibility(View.VISIBLE);

		// The option button fades in over one second, and BlinkAnimationListener then fades it to
		// half alpha.
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		final Animation fadeToHalf = new AlphaAnimation(1.0f, 0.5f);
		fadeIn.setDuration(1000);
		fadeIn.setAnimationListener(new BlinkAnimationListener(fadeToHalf));

		if (!autoOnEnabled || hasFlash) {
			// no animation when auto start turns on the screen light
			showOptionButton.startAnimation(fadeIn);
		}
	}

	/*
	 * Ads show once the view counter passes 6; after the rate dialog moved the
	 * counter to 100 they show only past 102
	 */
	boolean shouldShowAds() {
		// Worked values: a counter of 6 gives false, 7 to 99 give true, 100 to 102 give false, and
		// 103 or more give true.
		return viewCounter > 102 || (viewCounter > 6 && viewCounter < 100);
	}

	void showRateDialog() {
		// A counter already past 6 becomes 103, so ads keep showing; otherwise it becomes 100, and
		// since each onCreate adds one, the following launches give 101, 102 and then 103, when
		// ads start.
		if (viewCounter > 6) {
			viewCounter = 103;
		} else {
			viewCounter = 100;
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("viewCounter", viewCounter);
		// commit writes synchronously, so the new counter is stored before the dialog appears.
		editor.commit();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Button roles as wired: neutral cancels, positive is dislike and negative is five stars;
		// each listener holds this activity.
		builder.setMessage(getResources().getString(R.string.rate_dialog_content))
				.setTitle(getResources().getString(R.string.rate_dialog_title)).setCancelable(true)
				.setIcon(R.drawable.stars)

				.setNeutralButton(getResources().getString(R.string.rate_dialog_cancel),
						new RateCancelListener(this))

				.setPositiveButton(getResources().getString(R.string.rate_dialog_dislike),
						new RateDislikeListener(this))

				.setNegativeButton(getResources().getString(R.string.rate_dialog_5stars),
						new RateFiveStarsListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Performs one blink step while running: a lit light is turned off by mode, a dark one is lit,
	 * and then the next step is scheduled; in mode 1 without a flash the screen stands in for the
	 * torch.
	 */
	void toggleBlink() {
		if (running) {
			try {
				if (blinkOn) {
					switch (mode) {
					case 1: // torch only mode
						if (hasFlash) {
							torchController.turnOff();
						}
						break;
					case 2: // screen only mode
						screen.setBackgroundColor(Color.BLACK);
						break;
					case 3: // screen + torch mode
						if (hasFlash) {
							torchController.turnOff();
						}
						screen.setBackgroundColor(Color.BLACK);
						break;
					}
					blinkOn = false;
				} else {
					switch (mode) {
					case 1: // torch only mode
						if (!hasFlash) {
							screen.setBackgroundColor(screenColor);
						} else {
							torchOk = torchController.turnOn();
						}
						break;
					case 2: // screen only mode
						screen.setBackgroundColor(screenColor);
						hideControls();
						break;
					case 3: // screen + torch mode
						if (hasFlash) {
							torchOk = torchController.turnOn();
						}
						screen.setBackgroundColor(screenColor);
						hideControls();
						break;
					}
					blinkOn = true;

					// torchOk keeps its last value when no turnOn ran in this step, so while it is
					// false, modes 1 and 3 fall back here to screen only, and hasFlash is cleared
					// so later steps skip the torch.
					if ((!torchOk) && mode != 2) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.only_screen_light), Toast.LENGTH_SHORT)
								.show();
						mode = 2;
						hasFlash = false;
						updateModeButtons();
					}
				}
			} catch (Exception ex) {
				// A failing step shows the exception message but still reaches scheduleBlink, so
				// the cycle goes on.
				toast = Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
			}

			scheduleBlink();

		}

	}

	/*
	 * Posts the next blink step; the delay gets shorter as the frequency grows
	 */
	void scheduleBlink() {
		if (running) {

			if (handler != null) {
				// Clears every pending post on the handler, so only one blink step is ever queued.
				handler.removeCallbacksAndMessages(null);
			}

			int delay;
			// Delays in ms, truncated to int: frequency 1 gives 700 lit and 2000 dark; frequency 3
			// gives (3+1)/2 = 2, so 350 and 1000; frequency 2 gives 466 and 1333; frequency 0
			// posts with no delay.
			if (blinkOn && frequency != 0) {
				// the light on phase is shorter than the off phase
				delay = (int) (700f / (float) ((frequency + 1) / 2.0));
			} else if (frequency != 0) {
				delay = (int) (2000f / (float) ((frequency + 1) / 2.0));
			} else {
				delay = 0;
			}

			// toggleBlink calls back into this method after each step it performs.
			handler.postDelayed(new BlinkTask(this), delay);

		}
	}

	private void incrementViewCounter() {
		// A missing key reads as 0, so the first launch stores 1.
		viewCounter = prefs.getInt("viewCounter", 0);
		viewCounter = viewCounter + 1;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("viewCounter", viewCounter);
		editor.commit();
	}

	final void loadAds() {
		// adView stays null until this runs, which is why the lifecycle methods check it; the view
		// is fetched even when no ad is requested.
		adView = findViewById(R.id.adView);

		if (shouldShowAds()) {
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}

		// Screen-only or idle use ends the activity on pause, releasing the camera first; a
		// running light in mode 1 or 3 keeps the activity alive, and active being false skips this
		// while the write settings screen is open.
		if ((mode == 2 || !running) && active) {
			// release all the resources
			if (torchController != null) {
				torchController.turnOff();
				torchController.release();
				// Nulling the controller makes onDestroy skip a second release.
				torchController = null;
			}

			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Puts back the brightness mode and level read in onCreate, undoing the manual level 250
		// that the screen light forces.
		if (savedBrightness != 0 && canWriteSettings) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					savedBrightnessMode);
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		active = true;
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		// Removing posts keeps a queued blink step or auto start from running after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		// The torch is released only while a flash is in use, and torchController may already be
		// null after onPause.
		if (hasFlash) {
			if (torchController != null) {
				torchController.turnOff();
				torchController.release();
			}
		}

		if (mediaPlayer != null)
			mediaPlayer.release();

		super.onDestroy();
	}

	void updateModeButtons() {
		// All three buttons are reset to unselected first, then only the button for the current
		// mode is marked; a mode outside 1 to 3 leaves none marked.
		screenModeButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
				R.xml.noselected_background));
		screenLedModeButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
				R.xml.noselected_background));
		ledModeButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
				R.xml.noselected_background));

		switch (mode) {
		case 1:
			ledModeButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
					R.xml.selected_background));
			break;
		case 2:
			screenModeButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
					R.xml.selected_background));
			break;
		case 3:
			screenLedModeButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
					R.xml.selected_background));
			break;
		}
	}

	void stopFlashing() {
		// Brightness is restored first, then stopTorch turns off whatever the current mode lit, so
		// callers must change mode only after this call.
		if (savedBrightness != 0 && canWriteSettings) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					savedBrightnessMode);
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
		}
		stopTorch();
		// Drops any queued blink step along with every other pending handler post.
		handler.removeCallbacksAndMessages(null);
		switchFlashLightButton.setImageResource(R.drawable.button_off);
		showControls();
		screen.setBackgroundColor(Color.BLACK);
		// The bg_off drawable replaces the black color set just before it.
		screen.setBackgroundResource(R.drawable.bg_off);
		blinkOn = false;
		running = false;

		switchFlashLightButton.setAlpha(1f);
	}

	void setupListeners() {

		// Each control gets a listener object that holds this activity and reads or changes its
		// fields directly; the switch uses a touch listener rather than a click listener.
		colorSpinner.setOnItemSelectedListener(new ColorSelectedListener(this));

		colorPickerButton.setOnClickListener(new ColorPickerClickListener(this));

		freqSeekBar.setOnSeekBarChangeListener(new FrequencySeekBarListener(this));

		flashingIconButton.setOnClickListener(new FlashingClickListener(this));

		showOptionButton.setOnClickListener(new OptionsToggleListener(this));

		screenModeButton.setOnClickListener(new ScreenModeClickListener(this));

		screenLedModeButton.setOnClickListener(new ScreenLedModeClickListener(this));

		ledModeButton.setOnClickListener(new LedModeClickListener(this));

		infoButton.setOnClickListener(new InfoClickListener(this));

		soundButton.setOnClickListener(new SoundClickListener(this));

		autoOnButton.setOnClickListener(new AutoOnClickListener(this));

		vibrateButton.setOnClickListener(new VibrateClickListener(this));

		switchFlashLightButton.setOnTouchListener(new SwitchTouchListener(this));
	}

	void toggleFlashingMode() {
		// A nonzero frequency starts flashing and zero stops it; the flashing toast shows once per
		// activity, and only when flashing was not already on.
		if (frequency != 0) {
			if (flashingMode != 1 && !flashingToastShown) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.flashing_mode), Toast.LENGTH_SHORT).show();
				flashingToastShown = true;
			}

			flashingMode = 1;
			flashingIconButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
					R.xml.selected_background));
			running = true;
			// toggleBlink runs the first step now and schedules the next; the current blinkOn
			// decides which phase comes first.
			toggleBlink();
			switchFlashLightButton.setImageResource(R.drawable.button_on);
			if (mode == 1) {
				screen.setBackgroundResource(R.drawable.bg);
			}
			hideControls();

			if (mode == 2 || mode == 3) {
				// In the screen modes, brightness is forced to manual level 250 and the switch is
				// dimmed, but only when the original brightness is known and can be written back.
				if (savedBrightness != 0 && canWriteSettings) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 250);

					switchFlashLightButton.setAlpha(0.2f);
				}
			}

			playFeedback(1);
		} else {
			flashingMode = 0;
			flashingIconButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
					R.xml.noselected_background));
			stopFlashing();
			playFeedback(0);
		}
	}

	void showControls() {
		showOptionButton.setVisibility(View.VISIBLE);

		// The layouts come back only if the options were open; otherwise only the option button
		// shows.
		if (optionsShown) {
			modeLayout.setVisibility(View.VISIBLE);
			settingLayout.setVisibility(View.VISIBLE);
			flashingIconButton.setVisibility(View.VISIBLE);
		}
	}

	void hideControls() {
		// In mode 1 the screen is not lit, so the controls stay visible.
		if (mode == 2 || mode == 3) {
			showOptionButton.setVisibility(View.INVISIBLE);
			modeLayout.setVisibility(View.INVISIBLE);
			settingLayout.setVisibility(View.INVISIBLE);
			flashingIconButton.setVisibility(View.INVISIBLE);
		}
	}

	void playFeedback(int sound) {
		// sound = 0 : play the off sound
		// sound = 1 : the on sound

		if (vibrateOn) {
			vibrator.vibrate(100);
		}
		if (soundOn) {
			// The previous player is released before a new one is created, so at most one is held
			// at a time; onDestroy releases the last one.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}

			if (sound == 0) {
				mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.click_off3); // the
																						// raw
																						// folder
																						// must
																						// be
																						// inside
																						// the
																						// res
																						// folder
																						// for
																						// the
																						// create
																						// command
																						// to
																						// work
			} else {
				mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.click_on3); // the
																				// raw
																				// folder
																				// must
																				// be
																				// inside
																				// the
																				// res
																				// folder
																				// for
																				// the
																				// create
																				// command
																				// to
																				// work
			}
			mediaPlayer.start();
		}
	}

	final void loadSoundSetting() {
		// Each of the three settings defaults to on when its key is missing.
		soundOn = prefs.getBoolean("soundStatus", true);
		if (soundOn) {
			soundButton.setImageResource(R.drawable.sound_on2);
		} else {
			soundButton.setImageResource(R.drawable.sound_off2);
		}
	}

	final void loadVibrateSetting() {
		vibrateOn = prefs.getBoolean("vibrateStatus", true);
		if (vibrateOn) {
			vibrateButton.setImageResource(R.drawable.vibrate_on);
		} else {
			vibrateButton.setImageResource(R.drawable.vibrate_off);
		}
	}

	final void loadAutoOnSetting() {
		autoOnEnabled = prefs.getBoolean("autoOnStatus", true);
		if (autoOnEnabled) {
			autoOnButton.setImageResource(R.drawable.auto_on);
		} else {
			autoOnButton.setImageResource(R.drawable.auto_off);
		}
	}

	private void loadScreenColor() {
		// Without a flash the saved color is ignored and white is used; the picker button then
		// shows the chosen color.
		if (hasFlash) {
			// read the screen color
			screenColor = prefs.getInt("screenColor", Color.WHITE);
		} else {
			screenColor = Color.WHITE;
		}

		colorPickerButton.setBackgroundColor(screenColor);
	}

	void showScreenLight() {
		screen.setBackgroundColor(screenColor);

		// dim the switch button
		switchFlashLightButton.setAlpha(0.2f);

		hideControls();

		// Same guard as stopFlashing and onStop, so brightness is forced only when it can later be
		// restored.
		if (savedBrightness != 0 && canWriteSettings) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 250);
		}
	}

	void showScreenBackground() {
		screen.setBackgroundColor(Color.BLACK);
		// The bg drawable replaces the black color set just before it.
		screen.setBackgroundResource(R.drawable.bg);
		showControls();
	}

	final void startFlashlight() {
		// running is set first, so blink steps and onPause see the light as on.
		running = true;
		switch (mode) {
		case 1: // torch only mode
			if (!hasFlash) {
				showScreenLight();
			} else {
				if (torchController != null) {
					torchOk = torchController.turnOn();
					screen.setBackgroundResource(R.drawable.bg);
				}
			}
			break;
		case 2: // screen only mode
			showScreenLight();
			break;
		case 3: // screen + torch mode
			if (hasFlash) {
				torchOk = torchController.turnOn();
			}
			showScreenLight();
			break;
		}

		if ((!torchOk) && mode != 2) {
			// didn't succeed starting the torch, fall back to screen only
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.only_screen_light), Toast.LENGTH_SHORT).show();
			// Mode 1 without a flash also ends up here while torchOk is false, because that path
			// never calls turnOn.
			mode = 2;
			hasFlash = false;
			updateModeButtons();
			showScreenLight();
		}

		// With blinkOn true, the next toggleBlink step turns the light off.
		blinkOn = true;
		switchFlashLightButton.setImageResource(R.drawable.button_on);
	}

	private void stopTorch() {
		// Turns off whatever the current mode lit, so it must run before mode changes; mode 1
		// without a flash had lit the screen, so the background is restored instead.
		switch (mode) {
		case 1: // torch only mode
			if (!hasFlash) {
				showScreenBackground();
			} else {
				torchController.turnOff();
			}
			break;
		case 2: // screen only mode
			showScreenBackground();
			break;
		case 3: // screen + torch mode
			if (hasFlash) {
				torchController.turnOff();
			}
			showScreenBackground();
			break;
		}
		blinkOn = false;
	}

	public class ColorSpinnerAdapter extends ArrayAdapter<String> {

		/* Index 0 White, 1 Red, 2 Green, 3 Blue, 4 Yellow, 5 Pink */
		int[] colors = { Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA };

		public ColorSpinnerAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The closed spinner and its drop-down rows use the same builder, so the selected item
			// also shows its swatch.
			return buildRowView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return buildRowView(position, convertView, parent);
		}

		/**
		 * position indexes both colorNames and colors, so the two arrays must keep the same six
		 * entries in the same order.
		 */
		public View buildRowView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
			TextView colorName = row.findViewById(R.id.colorName);
			colorName.setText(colorNames[position]);
			ImageView colorImage = row.findViewById(R.id.colorImage);
			colorImage.setBackgroundColor(colors[position]);
			return row;
		}
	}

	class BlinkAnimationListener implements Animation.AnimationListener {
		final Animation nextAnimation;

		BlinkAnimationListener(Animation nextAnimation) {
			this.nextAnimation = nextAnimation;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// After the one-second fade-in, a 500 ms fade to half alpha starts, carrying a
			// listener that keeps half alpha once it ends.
			nextAnimation.setDuration(500);
			showOptionButton.startAnimation(nextAnimation);
			nextAnimation.setAnimationListener(new OptionButtonFadeListener(this));
			showOptionButton.startAnimation(nextAnimation);
		}
	}

	/**
	 * When the fade to half alpha ends, the option button keeps half alpha, the look it has while
	 * the options are closed.
	 */
	class OptionButtonFadeListener implements Animation.AnimationListener {
		final BlinkAnimationListener fadeIn;

		OptionButtonFadeListener(BlinkAnimationListener fadeIn) {
			this.fadeIn = fadeIn;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// An AlphaAnimation without fillAfter loses its effect when it ends, so the alpha is
			// set on the view itself.
			showOptionButton.setAlpha(0.5f);
		}
	}

}
