/*
 * Shows press feedback by laying a light gray ImageView over the touched view group on press and
 * removing it on release or cancel.
 */
package ru.talronix.android.dulite.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.talronix.android.dulite.R;

public final class OverlayTouchListener implements View.OnTouchListener {

    private final ImageView overlayImage;

    public OverlayTouchListener(Activity context) {
        overlayImage = new ImageView(context);
        overlayImage.setImageResource(R.color.color_transparent_light_gray);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// The listener must be attached to a ViewGroup, or this cast fails.
    	ViewGroup layout = (ViewGroup) v;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Removing first keeps a repeated press on the same layout from adding the overlay
            // twice.
            layout.removeView(overlayImage);
            layout.addView(overlayImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
        	layout.removeView(overlayImage);
        }		
        
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
