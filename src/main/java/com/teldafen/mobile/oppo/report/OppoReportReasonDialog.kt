/*
 * Shows the report-reason popup with its own layout, stretched to full screen width, with a close
 * icon that dismisses it and a report button restyled as the user types. Every constructor
 * argument passes unchanged to ReportReasonPopupDialog.
 */
package com.teldafen.mobile.oppo.report

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.teldafen.mobile.oppo.R
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog.BeforeReportListener
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog.OnReportItemClickListener
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog.ParmRewriteStrategy
import com.yy.mobile.ui.widget.dialog.ReportReasonPopupDialog

class OppoReportReasonDialog constructor(context: Context, type: Int, style: Int, chid: Long, suid: Long,
                                         content: String?, extParUrlEncoder: String?, extProductParam: String?,
                                         extendInfo: MutableMap<String, String>?, mOnReportItemClickListener: OnReportItemClickListener?,
                                         beforeReportListener: BeforeReportListener?, rewriteStrategy: ParmRewriteStrategy?)
    : ReportReasonPopupDialog(context, type, style, chid, suid, content, extParUrlEncoder, extProductParam, extendInfo, mOnReportItemClickListener, beforeReportListener, rewriteStrategy) {

    init {
        // This runs at construction, so the window spans the screen width and takes only the
        // height its content needs; with no window yet, nothing is changed.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutResId(): Int = R.layout.op_dialog_report_reason

    override fun initCustomView(rootView: View?) {
        // Both lookups are null-checked: with no root view or no close icon in the layout, no
        // close handler is set.
        rootView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    override fun getInputTextChangeListener(): TextWatcher {
        return object : TextWatcher {
            /**
             * The button style tracks whether any text is present: typing "a" gives white text and
             * the on background, and deleting it brings back the off colour and background.
             */
            override fun afterTextChanged(s: Editable?) {
                // A null Editable leaves the button as it was.
                if (s == null) {
                    return
                }
                if (s.isEmpty()) {
                    mBtnReport.setTextColor(Color.parseColor("#bbc0cb"))
                    mBtnReport.setBackgroundResource(R.drawable.op_shape_report_reason_send_off_bg)
                } else {
                    mBtnReport.setTextColor(Color.parseColor("#ffffff"))
                    mBtnReport.setBackgroundResource(R.drawable.op_shape_report_reason_send_on_bg)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    }
}
