/*
 * Lets the user choose a keypad scale from 0.5 to 1.0 with a seek bar. Each change is previewed
 * live on the digit buttons, prompt text and step indicators. The scale is saved as key_pin_size
 * only when Back is pressed. applyScale is the shared path: onCreate calls it once with the stored
 * value, and the seek bar listener calls it on every progress change. The class also keeps
 * four-digit PIN entry handling driven by the requestCode extra, with the PIN stored under
 * key_password.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.n;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class PinSizeSettings extends SettingsActivity implements View.OnClickListener, Animation.AnimationListener {

	private TextView promptView;
	private TextView cancelView;

	private TextView sizeTitleView;
	private SeekBar sizeSeekBar;
	
	/**
	 * -1 when the intent has no requestCode extra; it picks the branch in onClick and where
	 * leaveScreen returns.
	 */
	private int requestCode = -1;
	private String firstEntry = "";
	private StringBuffer enteredDigits = new StringBuffer();
	private ArrayList<ImageView> stepViews = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	private int digitCount;
	private boolean finished;
	/**
	 * Posted 100 ms after a handled or failed entry; it empties the digit buffer and turns every
	 * step indicator off.
	 */
	private Runnable resetTask = new Runnable() {
        @Override
        public final void run() {
			PinSizeSettings.this.digitCount = 0;
			PinSizeSettings.this.enteredDigits.delete(0, PinSizeSettings.this.enteredDigits.length());
			for (final ImageView imageView : PinSizeSettings.this.stepViews) {
				imageView.setImageResource(R.drawable.pin_step_off);
			}
        }
    };
    
	private static final int[] padButtonIds = { R.id.pin_btn0, R.id.pin_btn1,
			R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4, R.id.pin_btn5,
			R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9, };
	private static final int[] stepIndicatorIds = { R.id.pin_step_1,
			R.id.pin_step_2, R.id.pin_step_3, R.id.pin_step_4, };

	/**
	 * Original sizes, captured on first use, with 0 meaning not captured yet; each scale is
	 * applied to these rather than to the already scaled current sizes, so repeated slider moves
	 * do not compound.
	 */
	private float buttonTextSizeBase = 0;
	private float promptTextSizeBase = 0 ;
	private int stepWidthBase = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pin_size_settings);
		
		findViewById(R.id.cancel).setVisibility(View.GONE);
		findViewById(R.id.pin_keypad).setBackgroundColor(Color.argb(153, 0, 0, 0));
		
		if (getIntent().hasExtra("requestCode")) {
			requestCode = getIntent().getIntExtra("requestCode", 1);
		}
		this.promptView = this.findViewById(R.id.enter_passcode);
		this.cancelView = this.findViewById(R.id.cancel);
		this.findViewById(R.id.cancel).setOnClickListener(this);
		
		for (int i=0; i<stepIndicatorIds.length; i++){
			this.stepViews.add(this.findViewById(stepIndicatorIds[i]));
		}
		
		sizeTitleView = findViewById(R.id.pin_size_title);
        sizeSeekBar = findViewById(R.id.seekBar);
        sizeSeekBar.setVisibility(View.VISIBLE);
        // Progress 0 to 50 maps to scale 0.5 to 1.0 through (progress + 50) / 100.
        sizeSeekBar.setMax(50);
        // Inverse of that mapping: the default stored scale 1.0 gives (1.0 - 0.5) * 100 = 50 and
        // 0.75 gives 25; rounding absorbs float error such as 24.999.
        sizeSeekBar.setProgress((int) Math.round((LockerUtils.getFloat(this, "key_pin_size", 1f) - 0.5 ) * 100 ));
        // Called directly because the listener is attached only after setProgress, so that call
        // does not preview the stored size.
        applyScale(LockerUtils.getFloat(this, "key_pin_size", 1f));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: progress 30 gives (30 + 50) / 100 = 0.8, applied as a preview without
				// saving.
				applyScale((progress + 50)/(float)100);
			}
		});
        
		int currPostion = LockerUtils.getInt(this, "key_set_theme", 1);
		if (currPostion != 1) {
			findViewById(R.id.bg_id).setBackgroundResource (IosWallpaper.wallpaperResIds[currPostion]);
		}
	}
	
	/**
	 * Resizes buttons, prompt and indicators from their original sizes and shows the factor itself
	 * as the title text.
	 */
	private void applyScale(float scale) {
		sizeTitleView.setText(scale+"");
		
		// Buttons stay square at the dimension resource times scale, truncated to whole pixels;
		// e.g. 120 px at 0.75 gives 90.
		int buttonSize = (int)(getResources().getDimensionPixelSize(R.dimen.pin_r_btn_size) * scale);
		// getTextSize returns pixels and reflects earlier setTextSize calls, so only the first
		// reading is kept as the base.
		if (buttonTextSizeBase == 0) {
			buttonTextSizeBase = ((Button) this.findViewById(padButtonIds[0])).getTextSize();
		}
		// The cached pixel size is passed through n.d.a, multiplied by scale and then set in sp
		// units, the same way for every button.
		float buttonTextSize = n.d.a(this, buttonTextSizeBase) * scale;
		for(int i=0; i<padButtonIds.length; i++){
			Button btn = this.findViewById(padButtonIds[i]);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
			ViewGroup.LayoutParams params = btn.getLayoutParams();
			params.height = buttonSize;
			params.width = buttonSize;
			btn.setLayoutParams(params);
		}
		
		if (promptTextSizeBase == 0) {
			promptTextSizeBase = promptView.getTextSize();
		}
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, n.d.a(this, promptTextSizeBase) * scale);
		
		// the indicator width is only known after layout
		if (stepWidthBase == 0) {
			stepWidthBase = this.stepViews.get(0).getWidth();
		}
		// The call from onCreate therefore leaves the indicators at their layout size; the first
		// slider change after layout captures the base, and height is set equal to width so the
		// indicators stay square.
		if (stepWidthBase != 0) {
			for (int i=0; i<this.stepViews.size(); i++) {
				ViewGroup.LayoutParams params = this.stepViews.get(i).getLayoutParams();
				params.width = (int) (stepWidthBase * scale);
				params.height = (int) (stepWidthBase * scale);
			}
		}
	}

	/**
	 * A digit click casts the view to Button and appends its label; with four digits already
	 * entered it still falls through to the requestCode check.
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
			if (this.digitCount < stepIndicatorIds.length) {
				this.cancelView.setText(R.string.btn_delete_text);
				this.enteredDigits.append(((Button) v).getText());
				this.stepViews.get(this.digitCount).setImageResource(R.drawable.pin_step_on);
				this.digitCount++;
			}

			// Code 1 runs the two-entry new-PIN flow, 2 clears the PIN on a match and returns
			// RESULT_OK, 3 sets a PIN when none exists or clears it on a match, and any other code
			// opens SecuritySettings on a match.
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
		// Saves the slider position as a scale before leaving; e.g. progress 20 stores 0.7.
		// Leaving through the cancel branch does not save it.
		LockerUtils.putFloat(this, "key_pin_size", (sizeSeekBar.getProgress() + 50)/(float)100);
		this.leaveScreen();
	}

	public void onAnimationEnd(Animation animation) {
		if (this.finished)
			LockerUtils.openActivity(this, this.requestCode == -1 ? LockScreenSettings.class
					: SecuritySettings.class, true);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * The first full entry becomes firstEntry and the prompt asks again. A matching second entry
	 * is saved and opens LockScreenSettings with no reset. A mismatch keeps firstEntry for the
	 * next try.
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
	 * false writes an empty string, which the rest of the class reads as no PIN set.
	 */
	private void storePassword(boolean store) {
		LockerUtils.putString(this, "key_password", store ? this.firstEntry : "");
	}

	private void scheduleReset() {
		this.handler.postDelayed(this.resetTask, 100L);
	}

	/**
	 * A missing key reads as empty, so no four-digit entry matches when no PIN is stored.
	 */
	private boolean matchesStoredPassword(String pin) {
		return LockerUtils.getString(this, "key_password", "").equals(pin);
	}

	/**
	 * Setting finished lets onAnimationEnd send the user to the same target.
	 */
	private void leaveScreen() {
		this.finished = true;
		LockerUtils.openActivity(this, this.requestCode == -1 ? LockScreenSettings.class
				: SecuritySettings.class, true);
	}

	@Override
	public void onNavigate(String text) {
	}
}
