/*
 * Acts as the view side of the user privilege feature. It inflates a layout holding two SVGA
 * players and a level tip text view, then plays whatever animation the bound presenter hands it.
 * Each player runs once and clears its frame after stopping, so the next queued animation starts
 * on a blank view. The presenter decides the order of calls and this view keeps no queue; only the
 * tip text's animator set is shared between showing, hiding and stopping.
 */
package com.teldafen.mobile.oppo.privilege

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.privilege.info.LevelChangeSVGAInfo
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.MLog

@DelegateBind(presenter = UserPrivilegePresent::class)
open class UserPrivilegeComponent : Component<UserPrivilegePresent, IUserPrivilegeMvpView>(),
    IUserPrivilegeMvpView {
    private  val TAG = "UserPrivilegeComponent"
    private var rootView: View? =  null
    private var mLevelUpSVGAView: SVGAImageView? = null
    private var mJoinChannelSVGAView: SVGAImageView? = null
    private var mLevelTipText:TextView? = null
    private var animatorSet:AnimatorSet?= null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MLog.debug(TAG,"onCreateView")
        rootView = inflater.inflate(R.layout.op_fragment_user_privilege_layout, container, false)
        initSVGAView()
        return rootView
    }

    /**
     * Must run after rootView is inflated. If a view id is missing, its field stays null and every
     * later call on it does nothing through the safe calls.
     */
    private fun initSVGAView() {
        mLevelUpSVGAView = rootView?.findViewById(R.id.level_up_svga_view)
        mJoinChannelSVGAView = rootView?.findViewById(R.id.join_channel_svga_view)
        mLevelTipText = rootView?.findViewById(R.id.levelTipText)
        mLevelUpSVGAView?.loops = 1
        mLevelUpSVGAView?.clearsAfterStop = true
        mJoinChannelSVGAView?.loops = 1
        mJoinChannelSVGAView?.clearsAfterStop = true
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun playJoinChannelSVGA(
        svgaVideoEntity: SVGAVideoEntity,
        dynamicEntity: SVGADynamicEntity?,
        callback: SVGACallback?
    ) {
        MLog.info(TAG,"playJoinChannelSVGA")
        startSVGA(mJoinChannelSVGAView,svgaVideoEntity,dynamicEntity,callback)
    }

    override fun playLevelUpSVGA(
        svgaVideoEntity: SVGAVideoEntity,
        dynamicEntity: SVGADynamicEntity?,
        callback: SVGACallback?
    ) {
        MLog.info(TAG,"playLevelUpSVGA")
        startSVGA(mLevelUpSVGAView,svgaVideoEntity,dynamicEntity,callback)
    }

    override fun stopAllSVGA() {
        mLevelUpSVGAView?.stopAnimation()
        mJoinChannelSVGAView?.stopAnimation()
        animatorSet?.cancel()
        animatorSet?.removeAllListeners()
    }

    private fun startSVGA(
        svgaImageView: SVGAImageView?,
        videoEntity: SVGAVideoEntity,
        dynamicEntity: SVGADynamicEntity?,
        callback: SVGACallback?
    ) {
        svgaImageView?.let {
            // The callback is attached before the animation starts, so the caller's onStep and
            // onFinished cover the whole run.
            it.callback = callback
            // Without dynamic content the single-argument drawable is used; otherwise the
            // presenter's replacement texts and images are drawn into the animation.
            if (dynamicEntity == null) {
                it.setImageDrawable(SVGADrawable(videoEntity))
            } else {
                it.setImageDrawable(SVGADrawable(videoEntity, dynamicEntity))
            }
            it.startAnimation()
        }
    }

    override fun showLevelText(show: Boolean,info: LevelChangeSVGAInfo) {
        if (show) {
            // Example: if info.userId equals the logged-in open id and the level is 20, the text
            // reads 恭喜你升级到了 Lv 20; for anyone else, their nickname takes the place of 你.
            val nickname = if (info.userId == LoginUtil.getUnionOpenId()) "你"
            else info.nickName
            mLevelTipText?.text = "恭喜" + nickname + "升级到了 Lv " + info.level
            startAnim()
        } else {
            // Alpha is set to 0 directly and the set is cancelled, so a set still waiting out its
            // 500 ms start delay never fades the text back in.
            mLevelTipText?.alpha = 0f
            animatorSet?.cancel()
            animatorSet?.removeAllListeners()
        }
    }

    private fun startAnim() {
        mLevelTipText?.apply {
            // The text rises 200 px while fading in over 300 ms after a 500 ms delay. Both
            // animators start from fixed values, so each run begins again at translationY 0 and
            // alpha 0.
            val upObj = ObjectAnimator.ofFloat(this, "translationY", 0f, -200f)
            val showObj = ObjectAnimator.ofFloat(this, "alpha", 0f, 0.1f, 0.3f, 0.5f, 1.0f)
            animatorSet = AnimatorSet().also { aSet->
                aSet.playTogether(upObj,showObj)
                aSet.duration = 300
                aSet.startDelay = 500
                aSet.start()
            }
        }
    }

}
