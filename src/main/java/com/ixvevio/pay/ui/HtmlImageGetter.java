/*
 * Supplies the inline images for the payment hint's HTML: the sources icon and scan map to
 * built-in bitmaps for the chosen pay type, scaled from the 1920x1080 base to the screen.
 */
package com.ixvevio.pay.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlImageGetter implements Html.ImageGetter {
    final PaymentDialogView owner;
    final int payType;

    HtmlImageGetter(PaymentDialogView owner, int payType) {
        this.owner = owner;
        this.payType = payType;
    }

    @Override // android.text.Html.ImageGetter
    public Drawable getDrawable(String source) {
        Bitmap bitmap = null;
        // Pay types 1 and 2 each pick their own pair of images; any other type or source name
        // yields no bitmap.
        if (this.payType != 1) {
            if (this.payType != 2) {
                bitmap = null;
            } else if ("icon".equals(source)) {
                bitmap = ImageDecoder.decode(ImageDecoder.ImageBytes.wechatIcon);
            } else if ("scan".equals(source)) {
                bitmap = ImageDecoder.decode(ImageDecoder.ImageBytes.wechatScan);
            }
        } else if ("icon".equals(source)) {
            bitmap = ImageDecoder.decode(ImageDecoder.ImageBytes.alipayIcon);
        } else if ("scan".equals(source)) {
            bitmap = ImageDecoder.decode(ImageDecoder.ImageBytes.alipayScan);
        }
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(this.owner.getContext().getResources(), bitmap);
            // Bounds come from the bitmap's own pixel size, scaled, e.g. a 60x60 icon becomes
            // 40x40 on a 1280x720 screen.
            drawable.setBounds(0, 0, ScreenScaler.DEFAULT.scaleWidth(bitmap.getWidth()), ScreenScaler.DEFAULT.scaleHeight(bitmap.getHeight()));
            return drawable;
        }
        // A transparent drawable with empty bounds stands in when there is no bitmap, so the HTML
        // still gets a drawable.
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
