// Stand-in for the SVGA library's SVGADrawable.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    // The image fills the bounds; the dynamic images, then the texts, follow each other from the left.
    @Override
    public void draw(Canvas canvas) {
        // The SVGA library draws the sprites of the current frame and fills a sprite with the
        // dynamic image or text set for its key; this stub ignores the frame and draws the same
        // picture every time.
        Rect bounds = getBounds();
        canvas.drawBitmap(videoItem.getImage(), null, bounds, paint);
        float x = bounds.left;
        for (Bitmap image : dynamicItem.getDynamicImage().values()) {
            canvas.drawBitmap(image, x, bounds.top, paint);
            x += image.getWidth();
        }
        for (Map.Entry<String, String> text : dynamicItem.getDynamicText().entrySet()) {
            TextPaint textPaint = dynamicItem.getDynamicTextPaint().get(text.getKey());
            canvas.drawText(text.getValue(), x, bounds.exactCenterY(), textPaint);
            x += textPaint.measureText(text.getValue());
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.getImage().getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.getImage().getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
