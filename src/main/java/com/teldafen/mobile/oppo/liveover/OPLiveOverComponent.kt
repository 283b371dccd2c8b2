/*
 * Renders the live-over screen and wires its two buttons: close leaves the channel and finishes
 * the activity, next asks the room stored through setLiveRoom to switch channels. Anchor details
 * and live stats arrive through two LiveData streams on OPLiveOverViewModel, fetched with the
 * hosting activity. Those streams are observed with this component as lifecycle owner. setLiveRoom
 * must run before the next button is tapped, since room is lateinit.
 */
package com.teldafen.mobile.oppo.liveover

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.teldafen.mobile.oppo.R
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yymobile.core.ICoreManagerBase
import java.lang.ref.WeakReference

class OPLiveOverComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.op_fragment_live_over_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            ICoreManagerBase.getChannelLinkCore()?.leaveChannel()
            activity?.finish()
        }

        view.findViewById<TextView>(R.id.tv_next_room).setOnClickListener {
            // Throws if setLiveRoom was never called; if the room has since been collected, the
            // tap does nothing.
            room.get()?.autoSwapToNextChannel()
        }

        activity?.run {
            // Nothing is observed when the component is not attached to an activity, because of
            // the activity?.run guard.
            OPLiveOverViewModel.get(this).anchorInfoData.observe(this@OPLiveOverComponent, Observer {
                it ?: return@Observer
                Glide.with(view.findViewById<CircleCompatImageView>(R.id.civ_anchor_portrait))
                        .load(it.logo)
                        .error(R.drawable.ic_default_portrait)
                        .placeholder(R.drawable.ic_default_portrait)
                        .into(view.findViewById<CircleCompatImageView>(R.id.civ_anchor_portrait))

                view.findViewById<TextView>(R.id.tv_anchor_name).text = it.nick
                // A sex of 0 shows the female icon and any other value the male icon.
                view.findViewById<ImageView>(R.id.iv_anchor_sex).setImageResource(if (it.sex == 0) R.drawable.ic_sex_female else R.drawable.ic_sex_male)
            })

            OPLiveOverViewModel.get(this).liveOverData.observe(this@OPLiveOverComponent, Observer {
                it ?: return@Observer
                view.findViewById<TextView>(R.id.tv_live_duration).text = getTimeFromSeconds(it.duration.toInt())
                // From 100000 up, the last two digits are dropped and the value shown in units of
                // ten thousand, e.g. 123456 becomes 123400 / 10000.0 = "12.34万"; smaller values
                // print as plain numbers.
                val popularity: String = if (it.popularity >= 100000) String.format("%.2f万", ((it.popularity - it.popularity % 100) / 10000.0f)) else it.popularity.toString()

                view.findViewById<TextView>(R.id.tv_live_popularity).text = popularity
            })
        }
    }

    /**
     * Splits seconds into h:m:s, e.g. 3725 gives 1 h, 125 left, 2 min, 5 s, so "01:02:05"; hours
     * are not capped, so 100 hours print as "100".
     */
    private fun getTimeFromSeconds(seconds: Int): String {
        // pads each time part to two digits
        fun Int.format(): String = String.format("%02d", this)

        var s = seconds
        val hour = s / (60 * 60)
        s %= 60 * 60
        val min = s / 60
        s %= 60
        return "${hour.format()}:${min.format()}:${s.format()}"
    }

    companion object {
        /**
         * Held in the companion, so one room is shared by all instances, and weakly so the
         * component does not keep the room alive.
         */
        private lateinit var room: WeakReference<IViewingRoom<IChannelBaseParam>>

        fun setLiveRoom(liveRoom: IViewingRoom<IChannelBaseParam>) {
            room = WeakReference(liveRoom)
        }
    }
}
