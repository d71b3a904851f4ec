package app.valriren;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its image to the view, zooms with a pinch (ImageScaleListener) and pans
 * with a drag (ImageTouchListener) without leaving the image's edges.
 */
public class TouchImageView extends ImageView {
	Matrix matrix = new Matrix();
	/** 0 idle, 1 drag, 2 zoom. */
	int mode = 0;
	PointF last = new PointF();
	PointF start = new PointF();
	float minScale = 1f;
	float maxScale = 3f;
	float saveScale = 1f;
	/**
	 * Scratch buffer for matrix.getValues, reused on each call.
	 */
	private final float[] m = new float[9];
	int viewWidth, viewHeight;
	/** The fitted image's size at saveScale 1. */
	float origWidth, origHeight;
	ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
		// The MATRIX scale type makes setImageMatrix control the drawing.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		setOnTouchListener(new ImageTouchListener(this));
	}

	/** Moves the image back so that it keeps within the view's edges. */
	void fixTrans() {
		matrix.getValues(m);
		float fixTransX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
		float fixTransY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
		if (fixTransX != 0 || fixTransY != 0) {
			matrix.postTranslate(fixTransX, fixTransY);
		}
	}

	/**
	 * The shift that brings an offset back within range: an image larger than the view keeps it
	 * covered, a smaller one stays inside it.
	 */
	float getFixTrans(float trans, float viewSize, float contentSize) {
		// Example: a view of 100 and content of 300 give the range [-200, 0]. Content of 60 gives
		// [0, 40], so a trans of 50 is shifted by -10.
		float minTrans = Math.min(0, viewSize - contentSize);
		float maxTrans = Math.max(0, viewSize - contentSize);
		if (trans < minTrans) {
			return minTrans - trans;
		}
		if (trans > maxTrans) {
			return maxTrans - trans;
		}
		return 0;
	}

	/** A drag moves the image only along an axis where it is larger than the view. */
	float getFixDragTrans(float delta, float viewSize, float contentSize) {
		return contentSize <= viewSize ? 0 : delta;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		Drawable drawable = getDrawable();
		// The fit is computed only at saveScale 1, so a remeasure while zoomed keeps the zoom and
		// pan.
		if (saveScale != 1 || drawable == null || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// Fit inside, e.g. a 200x100 image in a 400x400 view scales by 2 to 400x200, then moves
		// down 100 to be centred.
		float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		origWidth = scale * drawable.getIntrinsicWidth();
		origHeight = scale * drawable.getIntrinsicHeight();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
		setImageMatrix(matrix);
	}
}
