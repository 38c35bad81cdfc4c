/*
 * Eight radii, an x and a y for each corner, all equal; with no inset the shape is solid.
 */
package com.ixvevio.pay.ui;

import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A rectangle with the same radius on all four corners.
 */
class RoundedCornerShape extends RoundRectShape {

    RoundedCornerShape(int radius) {
        super(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
    }
}
