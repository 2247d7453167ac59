/*
 * Animation that rotates its view about the x, y or z axis with a Camera, moving the angle from
 * fromDegrees to toDegrees. The constructor picks a pivot from the axis name; for y it uses half
 * the screen width or height, depending on orientation. initialize creates the Camera, so
 * applyTransformation works only after the framework has called initialize. Angles at or beyond
 * ±76 degrees snap to exactly ±90.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation {

	private float fromDegrees;
	private float toDegrees;
	private float pivotX = 0.0f;
	private float pivotY = 0.0f;
	private String axis;
	private Camera camera;
	private Configuration configuration;

	protected FlipAnimation(Activity activity, String axis,
			float fromDegrees, float toDegrees) {
		this.axis = axis;
		if (axis.equalsIgnoreCase("x")) {
			// For x the pivot is -10, and applyTransformation also uses this value as the camera's
			// z offset.
			this.pivotX = -10.0f;
			this.pivotY = 0.0f;
		} else if (axis.equalsIgnoreCase("y")) {
			this.configuration = activity.getResources().getConfiguration();

			// For example, a portrait display 480 wide gives pivotX 240. Orientations other than
			// landscape and portrait keep 0.
			if (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.pivotX = (activity.getWindowManager()
						.getDefaultDisplay().getHeight() / 2);
			} else if (this.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.pivotX = (activity.getWindowManager()
						.getDefaultDisplay().getWidth() / 2);
			}
			this.pivotY = 0.0f;
		} else if (axis.equalsIgnoreCase("z")) {
			this.pivotX = 0.0f;
			this.pivotY = 0.0f;
		}
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	protected final void applyTransformation(float interpolatedTime,
			Transformation t) {
		float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees)
				* interpolatedTime;
		float currentX = this.pivotX;
		float currentY = this.pivotY;
		Camera camera = this.camera;
		Matrix matrix = t.getMatrix();
		// The snapped branches skip the z translation, so anything from -76 down shows the view
		// edge-on at -90.
		if (degrees <= -76.0F) {
			degrees = -90.0F;
			camera.save();
			if (this.axis.equalsIgnoreCase("x"))
				camera.rotateX(degrees);
			if (this.axis.equalsIgnoreCase("y"))
				camera.rotateY(degrees);
			if (this.axis.equalsIgnoreCase("z"))
				camera.rotateZ(degrees);
			camera.getMatrix(matrix);
			camera.restore();
		} else if (degrees >= 76.0F) {
			degrees = 90.0F;
			camera.save();
			if (this.axis.equalsIgnoreCase("x")) {
				camera.rotateX(degrees);
			}
			if (this.axis.equalsIgnoreCase("y")) {
				camera.rotateY(degrees);
			}
			if (this.axis.equalsIgnoreCase("z")) {
				camera.rotateZ(degrees);
			}
			camera.getMatrix(matrix);
			camera.restore();
		} else {
			camera.save();
			// The camera is pushed along z by pivotX before rotating and pulled back afterward, so
			// pivotX also serves as a depth offset.
			camera.translate(0.0F, 0.0F, currentX);
			if (axis.equalsIgnoreCase("x")) {
				camera.rotateX(degrees);
			} else if (axis.equalsIgnoreCase("y")) {
				camera.rotateY(degrees);
			} else if (axis.equalsIgnoreCase("z")) {
				camera.rotateZ(degrees);
			}
			camera.translate(0.0F, 0.0F, -currentX);
			camera.getMatrix(matrix);
			camera.restore();
		}
		// Shifting by -pivot before and +pivot after makes the rotation turn about (pivotX,
		// pivotY) rather than the view's origin.
		matrix.preTranslate(-currentX, -currentY);
		matrix.postTranslate(currentX, currentY);
	}

	public final void initialize(int width, int height,
			int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.camera = new Camera();
	}
}
