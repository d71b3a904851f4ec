/*
 * Turns touch events on a TouchImageView into panning and taps. It shares the view's mode, matrix
 * and points with ImageScaleListener. Each event goes to the scale detector first, then the matrix
 * is applied and the view redrawn.
 */
package app.valriren;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final TouchImageView view;
	ImageTouchListener(TouchImageView view){
		this.view=view;
	}
	 @Override
     public boolean onTouch(View v, MotionEvent event) {
             view.scaleDetector.onTouchEvent( event );
             PointF curr = new PointF(event.getX(), event.getY());
             switch (event.getAction()) {
             case MotionEvent.ACTION_DOWN:
                     // last tracks the previous pointer position for drag deltas; start keeps the
                     // down point for tap detection.
                     view.last.set(curr);
                     view.start.set(view.last);
                     view.mode = 1;
                     break;
             case MotionEvent.ACTION_MOVE:
                     if (view.mode == 1) {
                             float deltaX = curr.x - view.last.x;
                             float deltaY = curr.y - view.last.y;
                             // getFixDragTrans receives each raw delta along with the view size
                             // and the current scaled content size.
                             float fixTransX = view.getFixDragTrans(deltaX, view.viewWidth, view.origWidth * view.saveScale);
                             float fixTransY = view.getFixDragTrans(deltaY, view.viewHeight, view.origHeight * view.saveScale);
                             view.matrix.postTranslate(fixTransX, fixTransY);
                             view.fixTrans();
                             view.last.set(curr.x, curr.y);
                     }
                     break;
             case MotionEvent.ACTION_UP:
            	 view.mode = 0;
                     int xDiff = (int) Math.abs(curr.x - view.start.x);
                     int yDiff = (int) Math.abs(curr.y - view.start.y);
                     // Example: down at (100,100) and up at (102,101) give differences of 2 and 1,
                     // both under 3, so the touch counts as a click.
                     if (xDiff < 3 && yDiff < 3) {
                             view.performClick();
                     }
                     break;
             case MotionEvent.ACTION_POINTER_UP:
            	 // Lifting one finger of a pinch stops panning until the next ACTION_DOWN sets
            	 // mode 1 again.
            	 view.mode = 0;
                     break;
             }
             view.setImageMatrix(view.matrix);
             view.invalidate();
             // Returning true consumes the event, so the view keeps receiving the rest of the
             // gesture.
             return true;
	 }
}
