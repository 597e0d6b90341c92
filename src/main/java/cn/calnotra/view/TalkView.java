package cn.calnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The sound icon of a voice message bubble. While the message plays it pulses (three steps of
 * opacity, 300 ms each); isMyTalk tells whether the bubble is the user's own, which is drawn
 * mirrored.
 */
public class TalkView extends ImageView {

	private static final float[] STEPS = {0.35f, 0.7f, 1f};
	private static final long STEP_MS = 300;

	public boolean isMyTalk = false;
	private boolean playing = false;
	private int step = 0;

	private final Runnable pulse = new Runnable() {
		@Override
		public void run() {
			if (playing) {
				setAlpha(STEPS[step]);
				step = (step + 1) % STEPS.length;
				postDelayed(this, STEP_MS);
			}
		}
	};

	public TalkView(Context context) {
		super(context);
	}

	public TalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startPlayer() {
		setScaleX(isMyTalk ? -1f : 1f);
		if (!playing) {
			playing = true;
			step = 0;
			post(pulse);
		}
	}

	public void stopPlayer() {
		setScaleX(isMyTalk ? -1f : 1f);
		playing = false;
		removeCallbacks(pulse);
		setAlpha(1f);
	}

	@Override
	protected void onDetachedFromWindow() {
		playing = false;
		removeCallbacks(pulse);
		super.onDetachedFromWindow();
	}
}
