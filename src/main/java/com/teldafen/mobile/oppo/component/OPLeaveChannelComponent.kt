/*
 * Shows a dialog with two choices. One leaves at once. The other first sends a subscribe request
 * for the uid given to newInstance, then leaves when that request ends, whether it succeeded or
 * failed. Leaving dismisses the dialog, leaves the channel and finishes the hosting activity.
 */
package com.teldafen.mobile.oppo.component

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.core.IOppoSubscribeCore
import com.teldafen.mobile.oppo.utils.OPUserInfoUtil
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.profile.IProfileCore

/**
 * Offers to subscribe the anchor before leaving the channel, or to just leave.
 */
class OPLeaveChannelComponent : DialogFragment() {

    companion object {
        private const val KEY_UID = "leave_channel_uid"

        /**
         * The uid is kept in the arguments bundle so it survives recreation of the fragment. The
         * click handler reads it back with !!, so build this dialog only through this method.
         */
        fun newInstance(uid: Long): OPLeaveChannelComponent = OPLeaveChannelComponent().apply {
            arguments = Bundle().apply { putLong(KEY_UID, uid) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.op_dialog_leave_channel, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_just_leave).setOnClickListener { leave() }
        view.findViewById<View>(R.id.tv_subscribe_and_leave).setOnClickListener {
            val uid = arguments!!.getLong(KEY_UID)
            val profile = ICoreManagerBase.getCore(IProfileCore::class.java).getCachedProfileInfo(uid)
            // Type 1 subscribes. Success and error both lead to leave(), so a failed request still
            // takes the user out of the channel.
            ICoreManagerBase.getCore(IOppoSubscribeCore::class.java)
                .requestSubscribe(1, uid, OPUserInfoUtil.genUserExtendInfoJson(profile))
                .subscribe({ leave() }, { leave() })
        }
    }

    private fun leave() {
        dismissAllowingStateLoss()
        ICoreManagerBase.getChannelLinkCore().leaveChannel()
        activity?.finish()
    }
}
