/*
 * Customizes the audience video loading overlay. Construction hides the base class's code-rate
 * text and the loading text view, then adds a centered indeterminate spinner to the loading root.
 * The loading image view is stretched to fill its parent after the base setup.
 */
package com.teldafen.mobile.oppo.component.videoloading

import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.teldafen.mobile.oppo.R
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController

/**
 * Controller for loading layout in the video view.
 */
class OPVideoLoadingController(root: View, snapshot: String) :
        AudienceVideoLoadingController(root, snapshot) {

    private var tvView: TextView? = null

    init {
        mTvCodeRateChanging.visibility = View.GONE
        tvView = mRootView.findViewById(R.id.tv_audience_video_loading)
        tvView?.apply {
            visibility = View.GONE
        }
        addProgressBar()
    }

    private fun addProgressBar() {
        // Assumes the base class's loading root is a RelativeLayout; any other layout type throws
        // ClassCastException here during construction.
        val parentLayout = mLoadingRootView as RelativeLayout
        val progressBar = ProgressBar(mRootView.context).apply {
            isIndeterminate = true
            // mutate() gives this bar its own drawable state, so the color filter does not tint
            // other progress bars that share the same drawable.
            indeterminateDrawable.mutate().setColorFilter(Color.parseColor("#ea3447"), PorterDuff.Mode.SRC_IN)
            // Converts 24dp to pixels with the system display density. For example, a density of
            // 3.0 gives a 72 px square.
            val size = (24f * Resources.getSystem().displayMetrics.density).toInt()
            layoutParams = RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        parentLayout.addView(progressBar)
    }

    override fun initLoadingImageView() {
        super.initLoadingImageView()
        // The existing params object is edited in place, so the base class's params type is kept
        // and only width and height change.
        val params = mIvYYLoading.layoutParams
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
    }

}
