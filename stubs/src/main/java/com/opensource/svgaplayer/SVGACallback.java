// Stand-in for the SVGA player library's SVGACallback: hears the steps, loops and end of an animation.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
