package com.BriteTor.tommsframework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shown before the first meeting when the host app asks for the user guide: the host's logo and
 * the session's name, and a button that marks the guide as seen and opens the meeting.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_guide);

		Bitmap logo = TommsClient.getInstance().getLogo();
		if (logo != null) {
			((ImageView) findViewById(R.id.meeting_guide_logo)).setImageBitmap(logo);
		}
		((TextView) findViewById(R.id.meeting_guide_title)).setText(MeetingManager.getInstance().getSessionName());

		findViewById(R.id.meeting_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaManager.getInstance().setGuideShown(true);
				startActivity(new Intent(GuideActivity.this, MeetingActivity.class));
				finish();
			}
		});
	}
}
