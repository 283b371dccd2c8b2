// Stand-in for the SVGA library's SVGADynamicEntity: texts and images by layer key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, String> dynamicText = new HashMap<>();
    private final Map<String, TextPaint> dynamicTextPaint = new HashMap<>();
    private final Map<String, Bitmap> dynamicImage = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public Map<String, String> getDynamicText() {
        return dynamicText;
    }

    public Map<String, TextPaint> getDynamicTextPaint() {
        return dynamicTextPaint;
    }

    public Map<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }
}
