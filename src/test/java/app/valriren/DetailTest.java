/*
 * Covers the detail screen and the full-screen viewer: a detail reached from the main screen with
 * its install count and screenshot grid, links to a known and an unknown app, and zoom, pan and
 * tap handling on TouchImageView. The touch and pinch helpers build synthetic finger events at y
 * 200 on a clock that moves 20 ms per event, so gesture detectors see a steady timeline. The image
 * test measures the view at 320 x 480 and checks offsets against getFixTrans's bounds.
 */
package app.valriren;

import static app.valriren.TestSupport.installs;
import static app.valriren.TestSupport.nextStarted;
import static app.valriren.TestSupport.startMain;
import static app.valriren.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Shared event clock; each touch call advances it by 20 ms.
	 */
	private long time;

	private static String text(AppActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheAppCountsTheInstallAndOpensTheViewer() throws Exception {
		MainActivity main = startMain();
		nextStarted(main); // the tutorial
		main.findViewById(R.id.profile_photo).performClick();
		AppActivity detail = Robolectric.buildActivity(AppActivity.class, nextStarted(main)).setup().get();
		assertEquals("Star Runner", text(detail, R.id.detail_name));
		assertEquals("Arcade", text(detail, R.id.detail_category));
		final int before = installs("101");
		// The installs label shows the server's count from before any tap.
		assertEquals(before + " installs", text(detail, R.id.detail_installs));
		assertEquals("4.6", text(detail, R.id.detail_rating));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_rating).getVisibility());

		detail.findViewById(R.id.store_app).performClick();
		assertEquals("market://details?id=example.starrunner&referrer=utm_source%3Dcatalog.example%26utm_medium%3Dandroid",
				nextStarted(detail).getData().toString());
		assertEquals(detail.getString(R.string.back_msg), ShadowToast.getTextOfLatestToast());
		// Tapping Install must raise the count by one, asynchronously.
		waitFor(() -> installs("101") == before + 1);

		GridView grid = (GridView) detail.findViewById(R.id.screenshots);
		assertEquals(3, grid.getAdapter().getCount());
		// Second cell, so the viewer must open at index 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		FullScreenImageActivity viewer = Robolectric
				.buildActivity(FullScreenImageActivity.class, nextStarted(detail)).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Close is looked up in the first page's view, and tapping it must finish the viewer.
		pager.getChildAt(0).findViewById(R.id.btnClose).performClick();
		assertTrue(viewer.isFinishing());
	}

	private static AppActivity openLink(String url) {
		return Robolectric.buildActivity(AppActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
	}

	@Test
	public void linkToAKnownAppShowsIt() throws Exception {
		final AppActivity detail = openLink("https://catalog.example/api/app/105/?v=2");
		// The download path is over once progressDialog is null again.
		waitFor(() -> detail.progressDialog == null);
		assertEquals("Tide Tables", text(detail, R.id.detail_name));
		assertEquals("Weather", text(detail, R.id.detail_category));
		final int before = installs("105");
		detail.findViewById(R.id.store_app).performClick();
		assertEquals("market://details?id=example.tidetables&referrer=utm_source%3Dcatalog.example%26utm_medium%3Dandroid",
				nextStarted(detail).getData().toString());
		waitFor(() -> installs("105") == before + 1);
	}

	@Test
	public void linkToAnUnknownAppShowsNotFoundAndOkCloses() throws Exception {
		// Id 999 is not in the test catalog, so a not-found dialog is expected instead of details.
		final AppActivity detail = openLink("https://catalog.example/api/app/999/?v=2");
		waitFor(() -> detail.progressDialog == null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.app_not_found),
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK must finish the activity.
		waitFor(detail::isFinishing);
	}

	private MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0, 1, … follow the order of the x values.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		time += 20;
		// Touchscreen source with 1 x 1 precision, so the event reads as a finger on screen.
		return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private void pinch(View view, float fromSpan, float toSpan) {
		// 160 is the centre of the 320-pixel width measured below.
		float centre = 160;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, centre - fromSpan / 2));
		// Pointer index 1 is encoded in the shifted action bits: the second finger goes down.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				centre - fromSpan / 2, centre + fromSpan / 2));
		for (int step = 1; step <= 10; step++) {
			// Linear steps, e.g. from 100 to 1000 at step 5 the span is 550.
			float span = fromSpan + (toSpan - fromSpan) * step / 10;
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, centre - span / 2, centre + span / 2));
		}
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				centre - toSpan / 2, centre + toSpan / 2));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, centre - toSpan / 2));
	}

	private static float translateX(TouchImageView view) {
		float[] values = new float[9];
		view.matrix.getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void screenshotZoomsWithinItsLimitsPansWithinItsEdgesAndClicks() throws Exception {
		Intent intent = new Intent().putStringArrayListExtra("screenshots",
				new ArrayList<String>(Arrays.asList("http://catalog.example/img/shot-red.png")));
		FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, intent)
				.setup().get();
		final TouchImageView image = (TouchImageView) viewer.findViewById(R.id.imgDisplay);
		waitFor(() -> {
			// Measured repeatedly because onMeasure fits the image only once the drawable is
			// loaded; until then origWidth stays 0.
			image.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
			return image.origWidth > 0;
		});
		// The fitted image is narrower than the view, so its height sets the fit.
		assertTrue(image.origWidth < image.viewWidth);

		// getFixDragTrans drops a drag on an image that is not wider than the view, so x stays at
		// the centring offset (viewWidth - origWidth) / 2.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
		assertEquals((image.viewWidth - image.origWidth) / 2, translateX(image), 0.01f);

		// A tenfold spread; the test expects saveScale to stop at maxScale 3.
		pinch(image, 100, 1000);
		assertEquals(image.maxScale, image.saveScale, 0.001f);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		// Dragging far right hits maxTrans = max(0, viewWidth - content), which is 0 once the
		// zoomed content is wider than the view.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 2000));
		assertEquals(0, translateX(image), 0.01f);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 2000));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -5000));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -5000));
		// Dragging far left stops at minTrans = viewWidth - origWidth * maxScale, where the
		// image's right edge meets the view's right edge.
		assertEquals(image.viewWidth - image.origWidth * image.maxScale, translateX(image), 0.01f);

		// A twentyfold squeeze is expected to stop at minScale 1.
		pinch(image, 1000, 50);
		assertEquals(image.minScale, image.saveScale, 0.001f);

		final int[] clicks = new int[1];
		image.setOnClickListener(v -> clicks[0]++);
		// Two taps, moving 2 and 10 pixels; the test expects exactly one click.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 102));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110));
		assertEquals(1, clicks[0]);
	}
}
