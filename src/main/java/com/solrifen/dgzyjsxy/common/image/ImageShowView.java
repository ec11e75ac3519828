/*
 * Shows a picture loaded through ImageLoader and places it with an image matrix. fit centres the
 * picture, scaled to the screen size given. The owner's touch code then calls init on the first
 * finger down, setFirstDist on the second finger down, drag or zoom on moves, and up on release.
 * Each move is applied to savedMatrix, the matrix saved at the last down or up, so the changes do
 * not build up from one move event to the next.
 */
package com.solrifen.dgzyjsxy.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * A picture fitted to the screen that a finger drags and two fingers zoom.
 */
public class ImageShowView extends ImageView {

	private Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	/**
	 * The finger spacing when the second finger went down. Each zoom's scale is the current
	 * spacing divided by this.
	 */
	private float firstDist;

	public ImageShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the picture at url and fits it to a screen of that size. */
	public void setScreenSize(Context context, int width, int height, String url) {
		screenWidth = width;
		screenHeight = height;
		ImageLoader.getInstance().displayImage(url, this, -1, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted() {
			}

			@Override
			public void onLoadingFailed(FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {
				// Only a completed load keeps the bitmap and fits it. Start, failure and cancel
				// leave the view as it was.
				bitmap = loadedImage;
				fit();
			}

			@Override
			public void onLoadingCancelled() {
			}
		});
	}

	private void fit() {
		// The smaller ratio keeps the whole picture on screen. Example: a 1080x1920 screen and a
		// 2160x1080 bitmap give scale min(0.5, 1.78) = 0.5, so the picture is 1080x540, moved down
		// (1920 - 540) / 2 = 690.
		float scale = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((screenWidth - bitmap.getWidth() * scale) / 2, (screenHeight - bitmap.getHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// The field is cleared whether or not a bitmap was held, so getBitmap returns null
		// afterwards.
		bitmap = null;
	}

	/** A finger is down: drags and zooms start from here. */
	public void init(MotionEvent event) {
		// Drags measure from this point and start from the matrix saved here.
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
	}

	/** A second finger is down. */
	public void setFirstDist(MotionEvent event) {
		firstDist = distance(event);
		// Saving again here lets a pinch that follows a drag start from the dragged position.
		savedMatrix.set(matrix);
	}

	public void drag(MotionEvent event) {
		matrix.set(savedMatrix);
		matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
		setImageMatrix(matrix);
	}

	public void zoom(MotionEvent event) {
		float dist = distance(event);
		// Both spacings must be over 10 px, so fingers close together cannot produce huge ratios.
		// With one pointer, distance returns 0 and nothing changes.
		if (firstDist > 10f && dist > 10f) {
			matrix.set(savedMatrix);
			// Example: a first spacing of 100 and a current one of 150 give 1.5, scaled about the
			// midpoint between the two fingers.
			float scale = dist / firstDist;
			matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			setImageMatrix(matrix);
		}
	}

	public void up(MotionEvent event) {
		// The result of the gesture becomes the base for the next one.
		savedMatrix.set(matrix);
	}

	private static float distance(MotionEvent event) {
		// With fewer than two pointers the spacing is 0. A first spacing of 0 blocks zooming until
		// setFirstDist records a real one.
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
