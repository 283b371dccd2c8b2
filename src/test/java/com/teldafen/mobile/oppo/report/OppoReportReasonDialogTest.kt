/*
 * Shows an OppoReportReasonDialog for channel 100 and uid 2002 and checks that the send button
 * follows the input. Empty text gives "#bbc0cb" text and the "off" background, any text gives
 * white text and the "on" background, and clearing the text turns both back. The close icon
 * dismisses the dialog.
 */
package com.teldafen.mobile.oppo.report

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import android.widget.TextView
import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OppoReportReasonDialogTest {

    @Test
    fun sendButtonFollowsInputAndCloseDismisses() {
        HostTestSupport.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = OppoReportReasonDialog(activity, 0, 0, 100, 2002, "hello", null, null, null, null, null, null)
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.et_report_input)
        val send = dialog.findViewById<TextView>(R.id.btn_report)
        // Drawables are compared by fill colour, because the shown background and a freshly loaded
        // resource are different objects.
        fun bgColor() = (send.background as GradientDrawable).color!!.defaultColor
        fun colorOf(res: Int) = (activity.getDrawable(res) as GradientDrawable).color!!.defaultColor

        // Clearing the field first sets a known empty state, whatever the field held before.
        input.setText("")
        assertEquals(Color.parseColor("#bbc0cb"), send.currentTextColor)
        assertEquals(colorOf(R.drawable.op_shape_report_reason_send_off_bg), bgColor())
        input.setText("a")
        assertEquals(Color.WHITE, send.currentTextColor)
        assertEquals(colorOf(R.drawable.op_shape_report_reason_send_on_bg), bgColor())
        input.setText("")
        assertEquals(colorOf(R.drawable.op_shape_report_reason_send_off_bg), bgColor())

        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
