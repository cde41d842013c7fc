/*
 * Turns touch events into pinch-zoom calls to the native engine. ProceedAllGestures feeds each
 * event to a ScaleGestureDetector, whose listener reports begin, change and end with the scale
 * factor and focus point and keeps isSomethingActive true while a pinch is in progress.
 */
package com.prirorel.android;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

class GestureProcessor {
	// Scale detector-related members ---
    private ScaleGestureDetector mScaleDetector;
    
    boolean isSomethingActive = false;
    
    public GestureProcessor () {
    	
    	// Needs GameApp.self, so it must be built after the application's onCreate; quick scale is
    	// off, so only two-finger pinches count.
    	mScaleDetector = new ScaleGestureDetector (GameApp.self, new MyScaleGestureListener(this));
    	mScaleDetector.setQuickScaleEnabled(false);
    }
    
    public boolean ProceedAllGestures(MotionEvent motionEvent) {
    	mScaleDetector.onTouchEvent(motionEvent);
    	
    	// Tells the caller whether a pinch is under way after this event.
    	return isSomethingActive;
    }
    
    public class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    	private GestureProcessor parentProcessor;

        public MyScaleGestureListener (GestureProcessor parentProcessor) {
        	this.parentProcessor = parentProcessor;
        }
		
		// Pinch phases passed to the engine: 0 = begin, 1 = changed, 2 = end
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			parentProcessor.isSomethingActive = true;
			NativeEngine.onZoomPinch (1, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			// Returning false keeps the detector from moving its baseline, so each scale factor is
			// relative to the span at the begin event, not the previous event.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			parentProcessor.isSomethingActive = true;
			NativeEngine.onZoomPinch (0, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
	        // Returning true accepts the gesture; false would make the detector ignore the rest of
	        // it.
	        return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			parentProcessor.isSomethingActive = false;
			NativeEngine.onZoomPinch (2, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		}
    }
}
