/*
 * Base for the settings screens. It inflates the shared settings layout with a back label and a
 * title, and routes back clicks and subclass taps through performNavigation into onNavigate with
 * the clicked text. switchTo starts the next screen and finishes this one, so screens replace each
 * other rather than stack.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

public abstract class SettingsActivity extends Activity {
	private String backText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		final TextView backView = findViewById(R.id.back);
		// backText is read only here, so setBackText must be called before super.onCreate to take
		// effect.
		backView.setText(backText);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the back label's text, so onNavigate can treat it like a tapped row.
				performNavigation(backView.getText().toString());
			}
		});
	}

	public void setBackText(String text) {
		this.backText = text;
	}

	public void setTitleText(String text) {
		((TextView) findViewById(R.id.title)).setText(text);
	}

	public void performNavigation(String text) {
		onNavigate(text);
	}

	public void switchTo(Class<?> cls) {
		LockerUtils.openActivity(this, cls, true);
	}

	public abstract void onNavigate(String text);
}
