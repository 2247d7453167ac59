/*
 * Animation that turns its view about the Y axis from fromDegrees to toDegrees around (pivotX,
 * pivotY). It also moves the view along z by a fixed depth of 310, whatever depth argument is
 * given. initialize creates the Camera that applyTransformation needs.
 */
package com.mt.airad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
  private final float fromDegrees;
  private final float toDegrees;
  private final float pivotX;
  private final float pivotY;
  private final float depth;
  private final boolean reverse;
  private Camera camera;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse)
  {
	    this.fromDegrees = fromDegrees;
	    this.toDegrees = toDegrees;
	    this.pivotX = pivotX;
	    this.pivotY = pivotY;
	    this.depth = 310.0F;
	    this.reverse = reverse;
	  }

  protected final void applyTransformation(float interpolatedTime, Transformation t) {
    float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
    float centerX = this.pivotX;
    float centerY = this.pivotY;
    Camera camera = this.camera;
    Matrix matrix = t.getMatrix();
    camera.save();

    // With reverse, the z offset grows from 0 to 310 over the animation and pushes the view away;
    // without it, the offset shrinks from 310 to 0. At interpolatedTime 0.5 both give 155.
    if (this.reverse)
      camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
    else {
      camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  public final void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
