package com.teldafen.mobile.oppo

import android.os.Looper
import com.teldafen.mobile.oppo.core.OppoChannelControllerCoreImpl
import com.teldafen.mobile.oppo.core.OppoSubscribeCoreImpl
import com.teldafen.mobile.oppo.privilege.UserPrivilegeCoreImpl
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yymobile.core.ICoreManagerBase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Does the host's part for a test: a fresh, logged-out host with this module's cores registered.
 */
object HostTestSupport {

    val servedRequests = CopyOnWriteArrayList<Any>()

    fun start(server: (Any) -> Any = { throw IllegalStateException("no answer for $it") }) {
        RxBus.getDefault().reset()
        ICoreManagerBase.reset()
        LoginUtil.logout()
        val app = RuntimeEnvironment.getApplication()
        BasicConfig.getInstance().setAppContext(app)
        GlobalActivityManager.init(app)
        servedRequests.clear()
        ICoreManagerBase.getEntCore().setServer { servedRequests.add(it); server(it) }
        listOf(OppoChannelControllerCoreImpl::class.java, OppoSubscribeCoreImpl::class.java, UserPrivilegeCoreImpl::class.java)
            .forEach { ICoreManagerBase.registerCore(it) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until work done off it (such as reading an asset) has come back. */
    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }
}
