/*
 * Makes a touch layer that turns gestures into calls on the SwipeViewDelegate set by
 * setSwipeListener. A press records its y in downY. Each scroll reports the total drag from that
 * point and its share of the view's height. A mostly vertical fling reports a fling and posts a
 * vertical swipe event on the RxBus. Lifting the finger reports that the scroll has finished. The
 * two thumbnail views are found in onCreateView, so calling setSwipeDrawables before that has no
 * effect.
 */
package com.teldafen.mobile.oppo.component

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.duowan.mobile.basemedia.swipe.SwipeDirection
import com.duowan.mobile.basemedia.swipe.SwipeViewDelegate
import com.duowan.mobile.entlive.events.ITouchComponentClient_onSwipeVertical_EventArgs
import com.teldafen.mobile.oppo.R
import com.yy.mobile.RxBus
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component

/**
 * Turns vertical drags and flings over the room into swipes to the previous or next room, and
 * shows those rooms' thumbnails.
 */
class OPTouchComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    /**
     * Null until setSwipeListener is called; until then every report is skipped.
     */
    private var swipeListener: SwipeViewDelegate? = null
    private var prevThumb: ImageView? = null
    private var nextThumb: ImageView? = null
    /**
     * The y of the last press, in view coordinates. It is the reference for the scroll distance
     * and for the direction at lift.
     */
    private var downY = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.op_fragment_touch_component, container, false)
        prevThumb = root.findViewById(R.id.iv_prev_thumb)
        nextThumb = root.findViewById(R.id.iv_next_thumb)
        val detector = GestureDetector(root.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // Returning true from onDown is needed for GestureDetector to deliver the rest of
                // the gesture.
                downY = e.y
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // The distance is measured from the press, not from the per-step distanceY, so it
                // is the whole drag so far. Example: a press at y 800 and a move to y 500 on a
                // 1000 px view give dy -300, direction Up and a fraction of 0.3.
                val dy = e2.y - downY
                val to = if (dy < 0) SwipeDirection.Up else SwipeDirection.Down
                // coerceAtLeast(1) keeps a view that has not been laid out, with height 0, from
                // giving an infinite fraction.
                swipeListener?.onScroll(opposite(to), to, 0, dy.toInt(), Math.abs(dy) / root.height.coerceAtLeast(1), true)
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A fling whose horizontal speed is at least its vertical speed returns false and
                // is not reported.
                if (Math.abs(velocityY) <= Math.abs(velocityX)) return false
                val to = if (velocityY < 0) SwipeDirection.Up else SwipeDirection.Down
                swipeListener?.onFling(opposite(to), to)
                RxBus.getDefault().post(ITouchComponentClient_onSwipeVertical_EventArgs(to))
                return true
            }
        })
        root.setOnTouchListener { _, event ->
            val handled = detector.onTouchEvent(event)
            // The lift is checked outside the detector, so a finish is reported on every
            // ACTION_UP, whether or not a fling came first. A lift exactly at downY counts as
            // Down.
            if (event.action == MotionEvent.ACTION_UP) {
                val to = if (event.y < downY) SwipeDirection.Up else SwipeDirection.Down
                swipeListener?.onScrollFinish(opposite(to), to)
            }
            handled
        }
        return root
    }

    private fun opposite(direction: SwipeDirection) =
        if (direction == SwipeDirection.Up) SwipeDirection.Down else SwipeDirection.Up

    fun setSwipeListener(listener: SwipeViewDelegate) {
        swipeListener = listener
    }

    /**
     * Shows the previous and next rooms' thumbnails; an empty url hides its view.
     */
    fun setSwipeDrawables(prev: String, next: String) {
        showThumb(prevThumb, prev)
        showThumb(nextThumb, next)
    }

    private fun showThumb(view: ImageView?, url: String) {
        // A null view means onCreateView has not run yet, so the url is dropped.
        view ?: return
        // Example: setSwipeDrawables("", "n.png") hides the previous thumbnail and loads n.png
        // into the next one.
        view.visibility = if (url.isEmpty()) View.GONE else View.VISIBLE
        if (url.isNotEmpty()) {
            Glide.with(view).load(url).into(view)
        }
    }
}
