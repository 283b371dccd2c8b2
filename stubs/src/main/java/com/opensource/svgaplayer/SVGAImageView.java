// Stand-in for the SVGA library's SVGAImageView: plays an SVGADrawable on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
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

    // 0 or less: forever.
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

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        handler.removeCallbacks(stepRunnable);
        playing = (SVGADrawable) getDrawable();
        nextFrame = 0;
        loopsDone = 0;
        animating = true;
        // Frames advance through Handler posts on the main looper, one every 1000/fps ms, whereas
        // the SVGA library drives them with a ValueAnimator.
        handler.post(stepRunnable);
    }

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
        SVGAVideoEntity video = playing.getVideoItem();
        boolean repeated = nextFrame >= video.getFrames();
        if (repeated) {
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                stopAnimation();
                return;
            }
            nextFrame = 0;
        }
        int frame = nextFrame++;
        playing.setCurrentFrame(frame);
        // Posted before the callbacks, so a callback that stops also cancels it.
        handler.postDelayed(stepRunnable, 1000 / video.getFps());
        if (callback != null) {
            if (repeated) {
                callback.onRepeat();
            }
            callback.onStep(frame, (frame + 1.0) / video.getFrames());
        }
    }
}
