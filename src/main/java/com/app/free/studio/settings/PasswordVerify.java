/*
 * Runs a four-digit PIN keypad whose behaviour is chosen by the integer requestCode extra. It can
 * set a new PIN by typing it twice, check the stored PIN before clearing it, or check it before
 * opening SecuritySettings. Each digit click appends to enteredDigits and lights one step
 * indicator. Once the fourth digit is in, onClick branches on requestCode. A failed or finished
 * attempt posts resetTask, which clears digits and indicators 100 ms later. The PIN lives as the
 * key_password string in LockerUtils, and an empty string means none is set.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class PasswordVerify extends SettingsActivity implements View.OnClickListener,
		Animation.AnimationListener {
	private TextView promptView;
	private TextView cancelView;
	/**
	 * Stays -1 when the launching intent has no requestCode extra; leaveScreen and onAnimationEnd
	 * use -1 to return to LockScreenSettings instead of SecuritySettings.
	 */
	private int requestCode = -1;
	/**
	 * Holds the first of the two entries while a new PIN is chosen; empty means the next full
	 * entry counts as the first.
	 */
	private String firstEntry = "";
	private StringBuffer enteredDigits = new StringBuffer();
	private ArrayList<ImageView> stepViews = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	/**
	 * Digits typed so far, 0 to 4, which is also the index of the next step indicator to light.
	 */
	private int digitCount;
	private boolean finished;
	/**
	 * Posted through the handler so the fourth indicator stays lit briefly before the entry is
	 * cleared.
	 */
	private Runnable resetTask = new Runnable() {
        @Override
        public final void run() {
			PasswordVerify.this.digitCount = 0;
			PasswordVerify.this.enteredDigits.delete(0, PasswordVerify.this.enteredDigits.length());
			for (final ImageView imageView : PasswordVerify.this.stepViews) {
				imageView.setImageResource(R.drawable.pin_step_off);
			}
        }
    };
    
	private static final int[] padButtonIds = { R.id.pin_btn0, R.id.pin_btn1,
			R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4, R.id.pin_btn5,
			R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9, };
	private static final int[] stepIndicatorIds = { R.id.pin_step_1,
			R.id.pin_step_2, R.id.pin_step_3, R.id.pin_step_4, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode_verify);

		// Alpha 153 of 255 puts black at 60% opacity behind the keypad.
		findViewById(R.id.pin_keypad).setBackgroundColor(
				Color.argb(153, 0, 0, 0));
		
		if (getIntent().hasExtra("requestCode")) {
			requestCode = getIntent().getIntExtra("requestCode", 1);
		}
		this.promptView = this.findViewById(R.id.enter_passcode);
		this.cancelView = this.findViewById(R.id.cancel);
		this.findViewById(R.id.cancel).setOnClickListener(this);

		for (int i = 0; i < padButtonIds.length; i++) {
			this.findViewById(padButtonIds[i])
					.setOnClickListener(this);
		}
		for (int i = 0; i < stepIndicatorIds.length; i++) {
			this.stepViews.add(this
					.findViewById(stepIndicatorIds[i]));
		}
		
		// Theme position 1 keeps the layout's own background; any other value indexes
		// IosWallpaper.wallpaperResIds.
		int currPostion = LockerUtils.getInt(this, "key_set_theme", 1);
    	if (currPostion != 1) {
			findViewById (R.id.bg_id).setBackgroundResource (IosWallpaper.wallpaperResIds[currPostion]);
		}
	}

	/**
	 * Cancel works as backspace while digits are entered and leaves the screen when none are; any
	 * other clicked view is cast to Button and its label text is taken as the digit.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (this.digitCount == 0)
				this.leaveScreen();
			else {
				this.enteredDigits.deleteCharAt(this.enteredDigits.length() - 1);
				this.stepViews.get(this.digitCount - 1).setImageResource(R.drawable.pin_step_off);
				this.digitCount--;
				if (this.digitCount == 0) {
					this.cancelView.setText(R.string.cancel);
				}
			}
			break;

		default:
			// Clicks after the fourth digit do nothing until resetTask clears the entry.
			if (this.digitCount < stepIndicatorIds.length) {
				this.cancelView.setText(R.string.btn_delete_text);
				this.enteredDigits.append(((Button) v).getText());
				this.stepViews.get(this.digitCount).setImageResource(R.drawable.pin_step_on);
				this.digitCount++;
			} else
				break;

			// Only a full entry is judged; with code 2 and stored PIN 1234, typing 1234 clears the
			// stored PIN and returns RESULT_OK, while 1235 shows the retry prompt and resets.
			if (this.digitCount >= stepIndicatorIds.length)
				switch (requestCode) {
				case 1:
					this.processEntry();
					break;

				case 2:
					if (this.matchesStoredPassword(enteredDigits.toString())) {
						this.storePassword(false);
						this.setResult(Activity.RESULT_OK);
						this.finish();
					} else {
						this.promptView.setText(R.string.password_try_again);
						this.scheduleReset();
					}
					break;

				case 3:
					// An empty stored string means no PIN exists, so this case acts like setting a
					// new one; otherwise a matching entry clears the PIN, and either way the
					// keypad resets.
					if ("".equals(LockerUtils.getString(this, "key_password", ""))) {
						this.processEntry();
					} else {
						if (this.matchesStoredPassword(enteredDigits.toString())) {
							this.firstEntry = "";
							this.storePassword(false);
						}
						this.scheduleReset();
					}
					break;

				// Reached for -1, 4 and any other code: a correct PIN opens SecuritySettings.
				default:
					if (this.matchesStoredPassword(enteredDigits.toString())) {
						LockerUtils.openActivity(this, SecuritySettings.class, true);
					} else {
						this.promptView.setText(R.string.error_password);
						this.scheduleReset();
					}
					break;
				}
		}
	}

	public void onBackPressed() {
		this.leaveScreen();
	}

	public void onAnimationEnd(Animation animation) {
		if (this.finished)
			LockerUtils.openActivity(this,
					this.requestCode == -1 ? LockScreenSettings.class
							: SecuritySettings.class, true);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Example: typing 1234 stores it as firstEntry and asks again; 1243 then shows the retry
	 * prompt but keeps 1234 for the next comparison; a second 1234 saves it and opens
	 * LockScreenSettings with no reset.
	 */
	private void processEntry() {
		if ("".equals(this.firstEntry)) {
			this.firstEntry = this.enteredDigits.toString();
			this.promptView.setText(R.string.re_enter_your_password);
		} else if (this.enteredDigits.toString().equals(this.firstEntry)) {
			this.storePassword(true);
			LockerUtils.openActivity(this, LockScreenSettings.class, true);
			return;
		} else {
			this.promptView.setText(R.string.password_try_again);
		}
		this.scheduleReset();
	}

	/**
	 * Writes firstEntry when store is true, otherwise an empty string, which the code-3 branch
	 * reads as no PIN.
	 */
	private void storePassword(boolean store) {
		LockerUtils.putString(this, "key_password", store ? this.firstEntry : "");
	}

	private void scheduleReset() {
		this.handler.postDelayed(this.resetTask, 100L);
	}

	/**
	 * A missing key reads as the empty string, so no four-digit entry matches when no PIN is
	 * stored.
	 */
	private boolean matchesStoredPassword(String pin) {
		return LockerUtils.getString(this, "key_password", "").equals(pin);
	}

	/**
	 * Sets finished so onAnimationEnd sends the user to the same screen.
	 */
	private void leaveScreen() {
		this.finished = true;
		LockerUtils.openActivity(this,
				this.requestCode == -1 ? LockScreenSettings.class
						: SecuritySettings.class, true);
	}

	@Override
	public void onNavigate(String text) {
	}
}
