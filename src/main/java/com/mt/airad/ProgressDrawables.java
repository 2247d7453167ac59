/*
 * Builds widget graphics in code: 48x48 icon bitmaps drawn with Path and Canvas, gradient panels
 * and tracks, a pressed-state overlay, and replacement layer stacks for a ProgressBar. The icons
 * and the progress fill share one purple, and disabled icons use a translucent version of it.
 * buildProgressDrawable and buildSeekBarDrawable read the bar's current LayerDrawable and keep its
 * layer count and order. They swap the background, progress and secondary-progress layers for new
 * drawables and carry over each clip level, so the shown fill does not reset. Every method is
 * static and builds new objects on each call.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ProgressBar;

final class ProgressDrawables {
    /**
     * Opaque purple, used by enabled icons and at the ends of the progress gradient.
     */
    private static final int primaryColor = Color.argb(255, 66, 23, 73);
    /**
     * The same purple at alpha 100 of 255, used for the disabled play and rewind icons.
     */
    private static final int dimColor = Color.argb(100, 66, 23, 73);

    /**
     * Fills a right-pointing triangle with corners (12,9), (12,39) and (38,24) on a 48-pixel
     * canvas.
     */
    protected static Bitmap createPlayIcon(boolean enabled) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // This stroke style is replaced by FILL before drawing, so the triangle comes out filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        if (enabled) {
            paint.setColor(primaryColor);
        } else {
            paint.setColor(dimColor);
        }
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(12.0F, 9.0F);
        path.lineTo(12.0F, 39.0F);
        path.lineTo(38.0F, 24.0F);
        path.close();
        canvas.drawPath(path, paint);
        canvas.save(31);
        return bitmap;
    }

    /**
     * All three gradient stops share one light grey, so the panel renders flat with 20-pixel
     * rounded corners and a thin border.
     */
    protected static Drawable createRoundedBackground() {
        int color = Color.argb(222, 222, 222, 222);
        int[] colors = new int[3];
        colors[0] = color;
        colors[1] = color;
        colors[2] = color;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(20.0F);
        drawable.setGradientType(0);
        drawable.setBounds(0, 0, -1, -2);
        drawable.setStroke(2, -7829368);
        return drawable;
    }

    /**
     * The corner radius is a parameter, so plain bars (1) and seek bars (4) can share this
     * dark-light-dark vertical gradient.
     */
    private static Drawable createProgressGradient(int cornerRadius) {
        int[] colors = new int[3];
        colors[0] = Color.argb(255, 66, 23, 73);
        colors[1] = Color.argb(255, 137, 103, 143);
        colors[2] = Color.argb(255, 66, 23, 73);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(cornerRadius);
        drawable.setGradientType(0);
        drawable.setBounds(0, 0, -2, -2);
        return drawable;
    }

    /**
     * The returned array has the original's length; a layer whose id is none of the three handled
     * here stays null.
     */
    protected static LayerDrawable buildProgressDrawable(ProgressBar progressBar) {
        LayerDrawable original = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable[] layers = new Drawable[original.getNumberOfLayers()];
        // The loop has no condition and ends only through the return once every index is visited.
        for (int i = 0; ; i++) {
            if (i >= original.getNumberOfLayers()) {
                return new LayerDrawable(layers);
            }
            switch (original.getId(i)) {
                default:
                    break;
                case android.R.id.progress:
                    int progressLevel = 0;
                    try {
                        // Reads the existing fill level; if that layer is not a ClipDrawable, the
                        // cast fails and the level stays 0.
                        int level = ((ClipDrawable) original.getDrawable(i)).getLevel();
                        progressLevel = level;
                    } catch (ClassCastException ignored) {
                    }
                    Drawable gradient = createProgressGradient(1);
                    // ClipDrawable shows only the share of the gradient given by its level, from 0
                    // to 10000; for example, level 5000 shows half.
                    ClipDrawable progressClip = new ClipDrawable(gradient, 3, 1);
                    // Copying the old level keeps the current progress visible, instead of an
                    // empty bar until the next update.
                    progressClip.setLevel(progressLevel);
                    layers[i] = progressClip;
                    break;
                case android.R.id.secondaryProgress:
                    int secondaryLevel = 0;
                    try {
                        int level = ((ClipDrawable) original.getDrawable(i)).getLevel();
                        secondaryLevel = level;
                    } catch (ClassCastException ignored) {
                    }
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    int[] colors = new int[2];
                    // The secondary fill is a two-stop semi-transparent purple, lighter than the
                    // primary fill so the two read apart.
                    colors[0] = Color.argb(128, 91, 47, 100);
                    colors[1] = Color.argb(160, 66, 23, 73);
                    GradientDrawable secondaryGradient = new GradientDrawable(orientation, colors);
                    secondaryGradient.setCornerRadius(1.0F);
                    secondaryGradient.setGradientType(0);
                    secondaryGradient.setBounds(0, 0, -2, -2);
                    ClipDrawable secondaryClip = new ClipDrawable(secondaryGradient, 3, 1);
                    secondaryClip.setLevel(secondaryLevel);
                    layers[i] = secondaryClip;
                    break;
                case android.R.id.background:
                    // The background becomes fully transparent, so only the fill layers are
                    // visible.
                    layers[i] = createTransparentGradient();
                    break;
            }
        }
    }

    /**
     * Mirror image of the play icon: the triangle points left, with corners (36,9), (36,39) and
     * (10,24).
     */
    protected static Bitmap createRewindIcon(boolean enabled) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        if (enabled) {
            paint.setColor(primaryColor);
        } else {
            paint.setColor(dimColor);
        }
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(36.0F, 9.0F);
        path.lineTo(36.0F, 39.0F);
        path.lineTo(10.0F, 24.0F);
        path.close();
        canvas.drawPath(path, paint);
        canvas.save(31);
        return bitmap;
    }

    /**
     * Left-to-right gradient that fades from transparent at both edges to grey at alpha 222 in the
     * middle, with bounds 20 high.
     */
    protected static Drawable createHighlightGradient() {
        int edgeColor = Color.argb(0, 150, 150, 150);
        int[] colors = new int[3];
        colors[0] = edgeColor;
        colors[1] = Color.argb(222, 150, 150, 150);
        colors[2] = edgeColor;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(0.0F);
        drawable.setGradientType(0);
        drawable.setBounds(0, 0, -1, 20);
        return drawable;
    }

    /**
     * Follows the same layer walk as buildProgressDrawable, but both fill layers use the purple
     * gradient with corner radius 4.
     */
    protected static LayerDrawable buildSeekBarDrawable(ProgressBar progressBar) {
        LayerDrawable original = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable[] layers = new Drawable[original.getNumberOfLayers()];
        for (int i = 0; ; i++) {
            if (i >= original.getNumberOfLayers()) {
                return new LayerDrawable(layers);
            }
            switch (original.getId(i)) {
                default:
                    break;
                case android.R.id.progress:
                    int progressLevel = 0;
                    try {
                        int level = ((ClipDrawable) original.getDrawable(i)).getLevel();
                        progressLevel = level;
                    } catch (ClassCastException ignored) {
                    }
                    ClipDrawable progressClip = new ClipDrawable(createProgressGradient(4), 3, 1);
                    progressClip.setLevel(progressLevel);
                    layers[i] = progressClip;
                    break;
                case android.R.id.secondaryProgress:
                    int secondaryLevel = 0;
                    try {
                        int level = ((ClipDrawable) original.getDrawable(i)).getLevel();
                        secondaryLevel = level;
                    } catch (ClassCastException ignored) {
                    }
                    // The secondary layer is drawn like the primary one and differs from it only
                    // by the level copied from the original.
                    ClipDrawable secondaryClip = new ClipDrawable(createProgressGradient(4), 3, 1);
                    secondaryClip.setLevel(secondaryLevel);
                    layers[i] = secondaryClip;
                    break;
                case android.R.id.background:
                    layers[i] = createTransparentGradient();
                    break;
            }
        }
    }

    /**
     * Grey vertical gradient from alpha 62 to 122 with corner radius 5; createLightTrack is the
     * same with a lighter grey.
     */
    protected static Drawable createDarkTrack() {
        int startColor = Color.argb(62, 100, 100, 100);
        int[] colors = new int[2];
        colors[0] = startColor;
        colors[1] = Color.argb(122, 100, 100, 100);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(5.0F);
        drawable.setGradientType(0);
        drawable.setBounds(0, 0, -2, -2);
        return drawable;
    }

    protected static Drawable createLightTrack() {
        int startColor = Color.argb(62, 180, 180, 180);
        int[] colors = new int[2];
        colors[0] = startColor;
        colors[1] = Color.argb(122, 180, 180, 180);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(5.0F);
        drawable.setGradientType(0);
        drawable.setBounds(0, 0, -2, -2);
        return drawable;
    }

    /**
     * Holds a single state entry with a translucent dark color; in states matching no entry,
     * StateListDrawable draws nothing.
     */
    protected static Drawable createPressedStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable pressedDrawable = new ColorDrawable(Color.argb(68, 34, 34, 34));
        stateListDrawable.addState(new int[] { 16842919 }, pressedDrawable);
        return stateListDrawable;
    }

    /**
     * Strokes a 4-pixel arc sweeping 270 degrees clockwise from the right side of a 24-pixel box
     * centred at (24,24), so it ends at the top.
     */
    protected static Bitmap createRefreshIcon() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0F);
        paint.setColor(primaryColor);
        RectF arcBounds = new RectF();
        arcBounds.set(12.0F, 12.0F, 36.0F, 36.0F);
        canvas.drawArc(arcBounds, 0.0F, 270.0F, false, paint);
        // The filled triangle (24,6), (24,18), (34,12) sits on the arc's end point (24,12) and
        // forms the arrowhead.
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(24.0F, 6.0F);
        path.lineTo(24.0F, 18.0F);
        path.lineTo(34.0F, 12.0F);
        path.close();
        canvas.drawPath(path, paint);
        canvas.save(31);
        return bitmap;
    }

    /**
     * Two 5-pixel lines cross corner to corner of the box from 12 to 36 and form an X; drawLine
     * ignores the FILL style.
     */
    protected static Bitmap createCloseIcon() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0F);
        paint.setColor(primaryColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(12.0F, 12.0F, 36.0F, 36.0F, paint);
        canvas.drawLine(12.0F, 36.0F, 36.0F, 12.0F, paint);
        canvas.save(31);
        return bitmap;
    }

    /**
     * Both stops have alpha 0, so this draws nothing while still filling the background slot in
     * the layer stack.
     */
    private static Drawable createTransparentGradient() {
        int[] colors = new int[2];
        colors[0] = Color.argb(0, 255, 255, 255);
        colors[1] = Color.argb(0, 255, 255, 255);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(1.0F);
        drawable.setGradientType(0);
        drawable.setBounds(0, 0, -2, -2);
        return drawable;
    }
}
