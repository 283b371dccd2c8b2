/*
 * Opens dialog fragments on a given FragmentManager: a private chat for a uid, or a report dialog
 * that ReportFragment builds from the uid and recent speaks stored in its arguments. Both calls do
 * nothing when the manager is null.
 */
package com.teldafen.mobile.oppo.utils

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.teldafen.mobile.oppo.report.OppoReportReasonDialog
import com.yy.mobile.ui.privatechat.PrivateChatComponent
import com.yymobile.core.ICoreManagerBase

object OppoComponentUtil {

    fun showPrivateChatComponent(fragmentManager: FragmentManager?, uid: Long) {
        fragmentManager ?: return
        PrivateChatComponent.newInstance(uid).show(fragmentManager, "PrivateChatComponent")
    }

    /**
     * Shows the report dialog for uid, with the recent speaks, one a line, as its content.
     */
    fun showReportComponent(fragmentManager: FragmentManager?, uid: Long, recentSpeaks: List<String>) {
        fragmentManager ?: return
        ReportFragment().apply {
            // Keeping the values in arguments lets onCreateDialog read them when the fragment
            // builds its dialog.
            arguments = Bundle().apply {
                putLong("uid", uid)
                // The speaks are joined with newlines, so ["hi", "there"] gives "hi\nthere" and an
                // empty list gives "".
                putString("content", recentSpeaks.joinToString("\n"))
            }
        }.show(fragmentManager, "OppoReportReasonDialog")
    }

    class ReportFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // With no current channel, the topSid falls back to 0.
            val chid = ICoreManagerBase.getChannelLinkCore().currentChannelInfo?.topSid ?: 0
            return OppoReportReasonDialog(requireContext(), 0, 0, chid, arguments!!.getLong("uid"),
                arguments!!.getString("content"), null, null, null, null, null, null)
        }
    }
}
