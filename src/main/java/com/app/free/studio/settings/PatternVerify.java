/*
 * Lets the user draw across nine dots, then either checks the drawing against the stored pattern
 * or records a new one after two matching draws. Touch events append each newly hit dot's index to
 * a string. Lifting the finger resets the dots and passes that string to processPattern. Whether
 * the launching intent carried a requestCode chooses the mode, and a confirmed new pattern clears
 * the stored PIN.
 */
package com.app.free.studio.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class PatternVerify extends SettingsActivity implements View.OnClickListener,
		View.OnTouchListener {
	private TextView promptView;
	/**
	 * -1 means verify mode. Any requestCode extra, whatever its value, switches to set-new mode.
	 */
	private int requestCode = -1;
	/**
	 * The first draw in set-new mode; empty means none yet.
	 */
	private String firstPattern = "";
	/**
	 * Dot indices in the order touched, e.g. "048". The single-digit indexOf check relies on there
	 * being no more than ten dots.
	 */
	private StringBuilder pattern = new StringBuilder();
	private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	private Rect hitRect = new Rect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_verify);

		if (getIntent().hasExtra("requestCode")) {
			requestCode = getIntent().getIntExtra("requestCode", 4);
		}
		this.promptView = this.findViewById(R.id.enter_passcode);
		this.findViewById(R.id.cancel).setOnClickListener(this);

		GridLayout grid = this.findViewById(R.id.pattern_grid);
		int size = getResources().getDimensionPixelSize(R.dimen.pin_r_btn_size);
		// Each dot's list index is the digit recorded for it.
		for (int i = 0; i < 9; i++) {
			ImageView dot = new ImageView(this);
			dot.setImageResource(R.drawable.pin_step_off);
			dot.setScaleType(ImageView.ScaleType.CENTER);
			grid.addView(dot, size, size);
			this.dotViews.add(dot);
		}
		grid.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		for (int i = 0; i < this.dotViews.size(); i++) {
			this.dotViews.get(i).getHitRect(this.hitRect);
			// A dot already in the pattern is skipped, so tracing 0, 4, 8 and back over 4 still
			// records "048".
			if (this.hitRect.contains((int) event.getX(), (int) event.getY())
					&& this.pattern.indexOf(String.valueOf(i)) < 0) {
				this.pattern.append(i);
				this.dotViews.get(i).setImageResource(R.drawable.pin_step_on);
			}
		}
		// An UP with nothing drawn is ignored. The dots are reset before processing, so the grid
		// is clear whatever the outcome.
		if (event.getAction() == MotionEvent.ACTION_UP && this.pattern.length() > 0) {
			String drawn = this.pattern.toString();
			this.pattern.setLength(0);
			for (ImageView dot : this.dotViews) {
				dot.setImageResource(R.drawable.pin_step_off);
			}
			this.processPattern(drawn);
		}
		return true;
	}

	private void processPattern(String drawn) {
		// Verify mode: a match opens SecuritySettings, and a miss only shows an error so the user
		// can draw again.
		if (this.requestCode == -1) {
			if (drawn.equals(LockerUtils.getString(this, "lock_pattern", ""))) {
				switchTo(SecuritySettings.class);
			} else {
				this.promptView.setText(R.string.error_pattern);
			}
		} else if ("".equals(this.firstPattern)) {
			this.firstPattern = drawn;
			this.promptView.setText(R.string.draw_pattern_again);
		} else if (drawn.equals(this.firstPattern)) {
			LockerUtils.putString(this, "lock_pattern", drawn);
			// getSecurityType checks key_password first, so leaving a PIN here would still report
			// PIN.
			LockerUtils.putString(this, "key_password", "");
			switchTo(LockScreenSettings.class);
		} else {
			this.promptView.setText(R.string.password_try_again);
		}
	}

	public void onClick(View v) {
		this.leaveScreen();
	}

	public void onBackPressed() {
		this.leaveScreen();
	}

	private void leaveScreen() {
		// In verify mode, Cancel and Back return to LockScreenSettings; in set mode they return to
		// SecuritySettings.
		switchTo(this.requestCode == -1 ? LockScreenSettings.class : SecuritySettings.class);
	}

	@Override
	public void onNavigate(String text) {
	}
}
