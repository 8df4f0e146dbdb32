/*
 * Gives a container a light gray background while a touch is pressed on the listened view, and
 * sets a transparent drawable when the touch lifts or is cancelled.
 */
package ru.talronix.android.dulite.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ru.talronix.android.dulite.R;

public class BackgroundTouchListener implements View.OnTouchListener {
	
	private final ViewGroup container;
	
	public BackgroundTouchListener(ViewGroup container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN){
			container.setBackgroundResource(R.color.color_transparent_light_gray);
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
			container.setBackgroundResource(R.drawable.transparent);

		}
			
		// Returning false leaves the event unconsumed, so click handling still runs.
		return false;
	}

}
