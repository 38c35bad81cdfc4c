/*
 * Captures an activity's window by drawing its decor view into an ARGB_8888 bitmap, then saves
 * that bitmap as a lossless PNG in files/hisdk_capture with a millisecond-stamped name. Any
 * failure is logged and gives null instead of a file.
 */
package com.jalmeren.hisdk.debug;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalmeren.hisdk.util.FileUtils;
import com.jalmeren.hisdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what an activity shows as a PNG under the app's files dir, in hisdk_capture.
 */
public final class ScreenCapture {
    private static final ScreenCapture instance = new ScreenCapture();

    public static ScreenCapture getInstance() {
        return instance;
    }

    public File captureScreen(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            // A view not yet laid out has width or height 0, which createBitmap rejects, so each
            // side is at least 1; such a view gives a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(activity.getFilesDir(), "hisdk_capture");
            // The result is ignored; if the folder can't be made, FileOutputStream throws and the
            // method returns null.
            FileUtils.createDir(dir);
            File file = new File(dir, "capture-" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Throwable e) {
            Logger.error("ScreenCapture", "截屏失败：" + e);
            return null;
        }
    }
}
