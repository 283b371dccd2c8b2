// Stand-in for the SVGA player library's SVGAImageView: plays an SVGADrawable frame by frame on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stepRunnable = this::step;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private SVGADrawable playing;
    private int nextFrame;
    private int loopsDone;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many times the animation runs; 0 or less means forever. */
    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the SVGADrawable set on this view from frame 0; does nothing for any other drawable. */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        handler.removeCallbacks(stepRunnable);
        playing = (SVGADrawable) drawable;
        nextFrame = 0;
        loopsDone = 0;
        animating = true;
        handler.post(stepRunnable);
    }

    /** Stops playing, clears the drawable when clearsAfterStop, and ends a run in progress with onFinished. */
    public void stopAnimation() {
        handler.removeCallbacks(stepRunnable);
        boolean wasAnimating = animating;
        animating = false;
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
        if (wasAnimating && callback != null) {
            callback.onFinished();
        }
    }

    private void step() {
        int frames = playing.getVideoItem().getFrames();
        boolean repeated = false;
        if (nextFrame >= frames) {
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                stopAnimation();
                return;
            }
            nextFrame = 0;
            repeated = true;
        }
        int frame = nextFrame++;
        playing.setCurrentFrame(frame);
        // Posted before the callbacks so that a callback that stops the animation also cancels the next step.
        handler.postDelayed(stepRunnable, 1000 / playing.getVideoItem().getFps());
        if (callback != null) {
            if (repeated) {
                callback.onRepeat();
            }
            callback.onStep(frame, (frame + 1.0) / frames);
        }
    }
}
