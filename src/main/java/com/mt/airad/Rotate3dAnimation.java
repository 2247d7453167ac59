package com.mt.airad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Y-axis rotation combined with a Z push. The camera is created in initialize, which must run
 * before applyTransformation.
 */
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

  protected final void applyTransformation(float paramFloat, Transformation paramTransformation) {
    float f1 = this.fromDegrees + (this.toDegrees - this.fromDegrees) * paramFloat;
    float f2 = this.pivotX;
    float f3 = this.pivotY;
    Camera localCamera = this.camera;
    Matrix localMatrix = paramTransformation.getMatrix();
    localCamera.save();

    // With reverse, Z goes from 0 to depth as time runs. Otherwise it starts at depth and returns
    // to 0. At time 0.5 both are at depth / 2 (155 for 310).
    if (this.reverse)
      localCamera.translate(0.0F, 0.0F, this.depth * paramFloat);
    else {
      localCamera.translate(0.0F, 0.0F, this.depth * (1.0F - paramFloat));
    }
    localCamera.rotateY(f1);
    localCamera.getMatrix(localMatrix);
    localCamera.restore();
    // Centres the rotation on (pivotX, pivotY).
    localMatrix.preTranslate(-f2, -f3);
    localMatrix.postTranslate(f2, f3);
  }

  public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    this.camera = new Camera();
  }
}
