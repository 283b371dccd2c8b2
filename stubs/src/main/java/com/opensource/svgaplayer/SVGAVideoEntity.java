// Stand-in for the SVGA library's SVGAVideoEntity: one image, a frame count and a frame rate.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {
    private final Bitmap image;
    private final int frames;
    private final int fps;

    public SVGAVideoEntity(Bitmap image, int frames, int fps) {
        this.image = image;
        this.frames = frames;
        this.fps = fps;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getFrames() {
        return frames;
    }

    public int getFps() {
        return fps;
    }
}
