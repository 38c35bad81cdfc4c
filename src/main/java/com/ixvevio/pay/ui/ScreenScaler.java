/*
 * Scales pixel sizes laid out for a base resolution to the real screen, pairing the base's sides
 * with the screen's by orientation. Instances are cached per base size, and the screen size is
 * read lazily, by initScreenSize or the first scaleView, and shared by all instances. Until it is
 * read, scaleWidth and scaleHeight return their input unchanged, so sizes computed before the
 * first scaleView stay at base values.
 */
package com.ixvevio.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

class ScreenScaler {
    /**
     * Shared by all instances and null until initScreenSize runs; volatile so a size set on one
     * thread is seen on others.
     */
    private static volatile Point screenSize;
    // must be initialized before DEFAULT is created
    private static Map<Point, ScreenScaler> instances = new HashMap<>();
    /**
     * The 1920x1080 landscape base used throughout the UI.
     */
    public static ScreenScaler DEFAULT = of(1920, 1080);
    private int baseHeight;
    private int baseOrientation;
    private int baseWidth;

    private ScreenScaler(int baseWidth, int baseHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.baseOrientation = orientationOf(baseWidth, baseHeight);
    }

    private static int orientationOf(int width, int height) {
        // A square size counts as portrait.
        return width > height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns the cached scaler for that base size, creating it under the class lock on first use.
     */
    public static ScreenScaler of(int width, int height) {
        Point key = new Point(width, height);
        if (!instances.containsKey(key)) {
            synchronized (ScreenScaler.class) {
                if (!instances.containsKey(key)) {
                    instances.put(key, new ScreenScaler(width, height));
                }
            }
        }
        return instances.get(key);
    }

    public static void initScreenSize(Context context) {
        Point sizeTemp = new Point();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize is found by reflection; if the lookup or call fails, the display metrics
            // size is used instead.
            Display.class.getMethod("getRealSize", Point.class).invoke(wm.getDefaultDisplay(), sizeTemp);
        } catch (Exception e) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sizeTemp.x = dm.widthPixels;
            sizeTemp.y = dm.heightPixels;
        }
        // Assigned only after both fields are filled, so readers never see a half-set point.
        screenSize = sizeTemp;
    }

    public int scaleWidth(int width) {
        if (screenSize == null) {
            return width;
        }
        // If the screen is turned against the base, its other side is used, e.g. base 1920x1080 on
        // a 720x1280 portrait screen takes 1280 as the width.
        int actualWidth = orientationOf(screenSize.x, screenSize.y) == this.baseOrientation ? screenSize.x : screenSize.y;
        // Multiplying first keeps precision and the division truncates, e.g. 63 on a 1280-wide
        // screen gives 80640/1920 = 42.
        return (width * actualWidth) / this.baseWidth;
    }

    public int scaleHeight(int height) {
        if (screenSize == null) {
            return height;
        }
        // Same pairing for height, e.g. 950 on a 720-high landscape screen gives 684000/1080 =
        // 633.
        int actualHeight = orientationOf(screenSize.x, screenSize.y) == this.baseOrientation ? screenSize.y : screenSize.x;
        return (height * actualHeight) / this.baseHeight;
    }

    public void scaleDialog(Dialog dialog) {
        // Scales from the window's content frame down; a null lookup makes scaleView return
        // without changing anything.
        scaleView(dialog.findViewById(android.R.id.content));
    }

    /**
     * Walks the tree depth first, changing values in place, so a tree passed in twice is scaled
     * twice.
     */
    public void scaleView(View vw) {
        if (vw == null) {
            return;
        }
        // The first call supplies the context needed to read the screen size.
        if (screenSize == null) {
            initScreenSize(vw.getContext());
        }
        ViewGroup.LayoutParams params = vw.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are
            // negative, stay as they are.
            if (params.width > 0) {
                params.width = scaleWidth(params.width);
            }
            if (params.height > 0) {
                params.height = scaleHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                // Left and right margins follow the width ratio, top and bottom the height ratio.
                marginParams.leftMargin = scaleWidth(marginParams.leftMargin);
                marginParams.topMargin = scaleHeight(marginParams.topMargin);
                marginParams.rightMargin = scaleWidth(marginParams.rightMargin);
                marginParams.bottomMargin = scaleHeight(marginParams.bottomMargin);
            }
        }
        vw.setPadding(scaleWidth(vw.getPaddingLeft()), scaleHeight(vw.getPaddingTop()), scaleWidth(vw.getPaddingRight()), scaleHeight(vw.getPaddingBottom()));
        if (vw instanceof TextView) {
            TextView textView = (TextView) vw;
            // Text size follows the width ratio and is truncated to whole pixels, e.g. 45 px
            // becomes 30 on a 1280-wide screen.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth((int) textView.getTextSize()));
            textView.setCompoundDrawablePadding(scaleWidth(textView.getCompoundDrawablePadding()));
            Drawable[] drawables = textView.getCompoundDrawables();
            // Bounds change in place on each drawable; null drawables and empty bounds are left
            // alone.
            for (Drawable drawable : drawables) {
                Rect dest = drawable == null ? null : drawable.getBounds();
                if (dest != null && !dest.isEmpty()) {
                    dest.set(scaleWidth(dest.left), scaleHeight(dest.top), scaleWidth(dest.right), scaleHeight(dest.bottom));
                }
            }
            // Setting the drawables again makes the text view take up their new bounds.
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        if (vw instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) vw;
            // Children are scaled after their parent, each through its own layout params.
            int N = vp.getChildCount();
            for (int i = 0; i < N; i++) {
                scaleView(vp.getChildAt(i));
            }
        }
    }
}
