/*
 * Handles pinch zoom for a TouchImageView. It clamps the view's cumulative scale to its min and
 * max, scales the view's matrix by the allowed factor, then calls fixTrans.
 */
package app.valriren;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final TouchImageView view;
	ImageScaleListener(TouchImageView view){
		this.view=view;
	}
	 @Override
     public boolean onScaleBegin(ScaleGestureDetector detector) {
             // Mode 2 stops the touch listener's ACTION_MOVE branch, which pans only in mode 1,
             // from dragging during a pinch.
             view.mode = 2;
             return true;
     }
     @Override
     public boolean onScale(ScaleGestureDetector detector) {
             float mScaleFactor = detector.getScaleFactor();
             float origScale = view.saveScale;
             view.saveScale *= mScaleFactor;
             if (view.saveScale > view.maxScale) {
            	 view.saveScale = view.maxScale;
                     // Example: saveScale 2, maxScale 3 and a factor of 2 give 4, which is clamped
                     // to 3, so the matrix scales by 3/2 = 1.5.
                     mScaleFactor = view.maxScale / origScale;
             } else if (view.saveScale < view.minScale) {
            	 view.saveScale = view.minScale;
                     mScaleFactor = view.minScale / origScale;
             }
             // While the scaled image fits the view in either direction it zooms about the view
             // center; otherwise it zooms about the fingers' focus point.
             if (view.origWidth * view.saveScale <= view.viewWidth || view.origHeight * view.saveScale <= view.viewHeight)
            	 view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2, view.viewHeight / 2);
             else
            	 view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
             view.fixTrans();
             return true;
     }
}
