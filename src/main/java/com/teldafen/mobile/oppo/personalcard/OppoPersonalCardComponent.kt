/*
 * Shows a user's profile card as a bottom-anchored, dimmed dialog fragment, and lets the viewer
 * subscribe, open a private chat, report the user or manage them in the channel. The factory packs
 * the uid, icon and flags into the fragment arguments, which onViewCreated hands to the
 * presenter's initData. The presenter then drives the view through the IPersonalCardView
 * callbacks: initView, then updateUserInfoDetail, setFansCount, setWeeklyContribution and
 * updateSubscribeStatus. Every action first passes checkStatus, and the "more" popup reads the
 * presenter's isAdmin, isAnchor, isReplay and fromType flags to decide which channel actions it
 * offers.
 */
package com.teldafen.mobile.oppo.personalcard

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.profile.OppoEntUserInfo
import com.teldafen.mobile.oppo.utils.OppoComponentUtil
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.live.helper.DialogFactory
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol
import com.yy.mobile.ui.utils.ActivityCheckerUtils
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.profile.EntUserInfo
import com.yymobile.core.user.IUserCore
import com.yymobile.core.user.UserInfo
import kotlinx.android.synthetic.main.op_fragment_personal_card.*

@DelegateBind(presenter = OppoPersonalCardPresenter::class)
class OppoPersonalCardComponent : MvpDialogFragment<OppoPersonalCardPresenter, IPersonalCardView>(), IPersonalCardView {

    companion object {
        const val TAG = "OppoPersonalCardComponent"

        /**
         * Builds a card whose arguments carry every value the presenter needs. isReplay and
         * getRecentSpeaks are optional, so callers that leave them out get a non-replay card with
         * an empty speak list.
         */
        fun newInstance(
                uid: Long,
                icon: String,
                isAnchor: Boolean,
                fromType: Int,
                isReplay: Boolean = false,
                getRecentSpeaks: () -> List<String> = { emptyList() }): OppoPersonalCardComponent {
            MLog.info(TAG, "uid = $uid, isAnchor = $isAnchor, fromType = $fromType")
            val fragment = OppoPersonalCardComponent()
            fragment.arguments = Bundle().apply {
                putLong("personal_card_uid", uid)
                putString("personal_card_icon", icon)
                putBoolean("personal_card_is_anchor", isAnchor)
                putInt("personal_card_from_type", fromType)
                putBoolean("personal_card_is_replay", isReplay)
            }
            // The lambda is held on the instance, not in the Bundle, so a card that the system
            // rebuilds keeps the default and reports no recent speaks.
            fragment.recentSpeaks = getRecentSpeaks
            return fragment
        }
    }

    // Supplies the messages attached to a report. It is read again on every call, so the caller's
    // list is fetched at the moment it is needed.
    private var recentSpeaks: () -> List<String> = { emptyList() }
    // Holds the cached stage name, which takes priority over the nickname. It stays null or empty
    // until initView or updateUserInfoDetail finds one.
    private var stageName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog runs, because the dialog is built
        // from it.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)//点击外部取消弹框
        dialog.window?.let {
            it.setWindowAnimations(R.style.DialogAnimation)
            //清除底板
            it.setBackgroundDrawableResource(R.color.transparent)
            //半透明背景
            it.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Together with the bottom gravity and a MATCH_PARENT width, this gives a full-width
            // sheet over a 55% dimmed screen.
            it.setDimAmount(0.55f)
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.op_fragment_personal_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData has to run first, because the own-card check below reads the mUid it sets.
        presenter!!.initData(arguments)
        // On the viewer's own card the menu is made INVISIBLE, which keeps its layout space, and
        // the action button is removed entirely.
        if (LoginUtil.isLogined() && presenter!!.mUid == LoginUtil.getUid()) {
            iv_more_menu.visibility = View.INVISIBLE
            tv_subscribe_or_chat.visibility = View.GONE
        }
    }

    override fun initView(userInfo: EntUserInfo, icon: String) {
        stageName = ICoreManagerBase.getCore(IUserCore::class.java).getCacheUserInfoByUid(userInfo.uid)?.reserve1
        // Only OppoEntUserInfo fills the card; any other EntUserInfo leaves every view at its
        // layout default.
        if (userInfo is OppoEntUserInfo) {
            iv_more_menu.setOnClickListener { view ->
                context?.let {
                    val popupWindow = MoreMenuPopupWindow(it)
                    // Measuring with 0, 0 (UNSPECIFIED) gives the popup a width before it is
                    // shown, which the offset below needs.
                    popupWindow.contentView.measure(0, 0)
                    //右边的xoff 尺寸一致
                    val xoff = -popupWindow.contentView.measuredWidth + view.width
                    val density = Resources.getSystem().displayMetrics.density
                    // A 10dp gap converted with the system density, so a density of 3 gives 30px.
                    val yoff = (10 * density).toInt()
                    popupWindow.showAsDropDown(view, xoff, yoff)
                }
            }
            val portraitIconView = cciv_user_portrait
            MLog.info(TAG, "portraitUrl: icon = $icon, logo = ${userInfo.logo}")
            // A non-empty icon argument wins over the profile logo, and the default portrait
            // covers both loading and failure.
            Glide.with(portraitIconView)
                    .load(if (TextUtils.isEmpty(icon)) userInfo.logo else icon)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.ic_default_portrait)
                            .error(R.drawable.ic_default_portrait))
                    .into(portraitIconView)
            // The name falls back from stage name, to nickname, to the localized default.
            tv_user_name.text = if (!stageName.isNullOrEmpty()) {
                stageName
            } else if (!userInfo.nick.isEmpty()) {
                userInfo.nick
            } else {
                getString(R.string.op_default_user_name)
            }
            // Anchors get the profile details and a subscribe button. Everyone else gets a weekly
            // contribution line and a private-chat button.
            if (presenter!!.isAnchor) {
                initAnchorView(userInfo)
                initSubscribeButton()
            } else {
                initAudienceView()
                initPrivateChatButton()
            }
        }
    }

    private fun initAnchorView(userInfo: OppoEntUserInfo) {
        tv_subscribe_or_chat.text = getString(R.string.op_subscribe)
        rl_anchor_middle.visibility = View.VISIBLE
        iv_user_sex.run {
            visibility = View.VISIBLE
            // A sex value of 0 shows the female icon, and every other value shows the male icon.
            setImageResource(
                    if (userInfo.sex == 0) R.drawable.ic_sex_female
                    else R.drawable.ic_sex_male)
        }
        // An empty signature leaves whatever text the layout provides.
        if (userInfo.sign.isNotEmpty()) {
            tv_signature.text = userInfo.sign
        }
    }

    private fun initAudienceView() {
        tv_subscribe_or_chat.text = getString(R.string.op_private_chat)
        tv_weekly_contribution.visibility = View.VISIBLE
        // The answer comes back through setWeeklyContribution.
        presenter!!.requestWeeklyContribution()
    }

    @SuppressLint("CheckResult")
    private fun initSubscribeButton() {
        tv_subscribe_or_chat.clicks(true)
                .subscribe {
                    // checkStatus returns true when something blocks the action, and it has
                    // already shown any toast.
                    if (checkStatus()) {
                        return@subscribe
                    }
                    presenter!!.changeSubscribeStatus()
                }
    }

    @SuppressLint("CheckResult")
    private fun initPrivateChatButton() {
        tv_subscribe_or_chat.setOnClickListener {
            // The card closes before the check, so the card is gone even when the check stops the
            // chat from opening.
            dismissAllowingStateLoss()
            if (checkStatus()) {
                return@setOnClickListener
            }
            OppoComponentUtil.showPrivateChatComponent(
                    fragmentManager,
                    presenter!!.mUid)
        }
    }

    // This only fills the name when initView found no stage name, so an existing stage name is
    // never overwritten.
    override fun updateUserInfoDetail(uid: Long, userInfo: UserInfo) {
        if (TextUtils.isEmpty(stageName)) {
            stageName = userInfo.reserve1
            if (!TextUtils.isEmpty(stageName)) {
                tv_user_name.text = stageName
            }
        }
    }

    override fun setFansCount(fansCount: Int) {
        // Fan counts are shown only on anchor cards; for others the value is dropped.
        if (presenter!!.isAnchor) {
            tv_fans_count.text = String.format(getString(R.string.op_fans_number_format), fansCount)
        }
    }

    override fun setWeeklyContribution(count: Long) {
        // At 10000 or more, the last two digits are cut off and the value is shown in units of ten
        // thousand. For example, 123456 becomes 123400 / 10000f = 12.34. Below that, the raw count
        // is formatted.
        val contribution: CharSequence = if (count >= 10000) {
            String.format(
                    getString(R.string.op_weekly_attribution_with_unit_format),
                    (count - count % 100) / 10000f)
        } else {
            String.format(getString(
                    R.string.op_weekly_attribution_format),
                    count)
        }
        tv_weekly_contribution.text = contribution
    }

    override fun updateSubscribeStatus(hasSubscribed: Boolean) {
        with(tv_subscribe_or_chat) {
            if (hasSubscribed) {
                text = getString(R.string.op_has_subscribed)
                setTextColor(resources.getColor(R.color.op_has_subscribed))
                setBackgroundResource(R.drawable.op_shape_has_subscribed_button_bg)
            } else {
                text = getString(R.string.op_subscribe)
                setTextColor(resources.getColor(R.color.white))
                setBackgroundResource(R.drawable.op_shape_subscribe_button_bg)
            }
            // The button is made visible in both states, since the layout may start with it
            // hidden.
            visibility = View.VISIBLE
        }
    }

    override fun toast(stringResId: Int) {
        SingleToastUtil.showToast(stringResId)
    }

    override fun toast(message: String) {
        SingleToastUtil.showToast(message)
    }

    override fun getRecentSpeaks(): List<String> = recentSpeaks.invoke()

    // Returns the availability flag, and as a side effect shows a toast when the network is down.
    private fun checkNetwork() = NetworkUtils.isNetworkStrictlyAvailable(activity)
            .apply {
                if (!this) {
                    toast(R.string.str_network_not_capable)
                }
            }

    // The || short-circuits, so the network toast appears only for a valid activity, and login is
    // checked only once the network is available.
    fun checkStatus(): Boolean {
        return !ActivityCheckerUtils.isActivityValid(activity)
                || !checkNetwork()
                || !LoginUtil.checkLoginStatus(activity)
    }

    // Swallows the IllegalStateException that a fragment transaction throws when state is already
    // saved, and logs it instead of crashing.
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (it: IllegalStateException) {
            MLog.error(TAG, "error = ${it.message}")
        }
    }

    // Builds the menu's items from the viewer's role at construction time, so the role and the
    // target's status are read once per opening.
    private inner class MoreMenuPopupWindow constructor(context: Context) : PopupWindow() {

        val channelCore: IChannelLinkCore = ICoreManagerBase.getChannelLinkCore()

        init {
            //加载弹出框的布局
            contentView = View.inflate(context, R.layout.op_popup_window_more_menu, null)
            //设置宽高
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置弹出窗体可点击
            isFocusable = true
            //设置背景色
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Focusable, touchable outside and given a non-null background, so a tap outside the
            // popup closes it.
            isOutsideTouchable = true
            isTouchable = true

            contentView.run {
                findViewById<TextView>(R.id.tv_private_chat).apply {
                    // The private-chat item is hidden on replays, when fromType is 3, and on cards
                    // that are not an anchor's.
                    if (presenter!!.isReplay || presenter!!.fromType == 3 || !presenter!!.isAnchor) {
                        visibility = View.GONE
                    } else {
                        setOnClickListener {
                            dismissAllowingStateLoss()
                            if (checkStatus()) {
                                return@setOnClickListener
                            }
                            OppoComponentUtil.showPrivateChatComponent(fragmentManager, presenter!!.mUid)
                        }
                    }
                }

                findViewById<TextView>(R.id.tv_report).setOnClickListener {
                    dismissAllowingStateLoss()
                    if (checkStatus()) {
                        return@setOnClickListener
                    }
                    // The report includes the recent speaks the caller supplied when the card was
                    // created.
                    OppoComponentUtil.showReportComponent(fragmentManager, presenter!!.mUid, recentSpeaks.invoke())
                }

                if (presenter!!.isAdmin) {
                    val tvBanTalk = findViewById<TextView>(R.id.tv_ban_talk).apply {
                        visibility = View.VISIBLE
                    }
                    // The forbidden state is read once, when the popup is built. The label and the
                    // action both use this snapshot.
                    val hasForbidden = channelCore.forbiddenTextUserIdList.contains(presenter!!.mUid)
                    tvBanTalk.text = getString(if (hasForbidden) R.string.op_allow_talk else R.string.op_ban_talk)
                    tvBanTalk.setOnClickListener {
                        MLog.info(TAG, "ban talk operation, uid = ${presenter!!.mUid}")
                        dismissAllowingStateLoss()
                        // Forbidding the user asks for confirmation first, while lifting a ban
                        // goes through at once. Either way, !hasForbidden is sent as the new
                        // state.
                        if (!hasForbidden) {
                            DialogFactory(context).showOkCancelDialog("确定要将该用户禁言吗？", "确定", "取消", true,
                                    object : DialogFactory.OkCancelDialogListener {
                                        override fun onOk() {
                                            channelCore.forbidUserComment(
                                                    channelCore.currentChannelInfo.topSid,
                                                    channelCore.currentChannelInfo.subSid,
                                                    !hasForbidden, presenter!!.mUid, null)
                                        }

                                        override fun onCancel() {
                                        }
                                    }
                            )
                        } else {
                            channelCore.forbidUserComment(
                                    channelCore.currentChannelInfo.topSid,
                                    channelCore.currentChannelInfo.subSid,
                                    !hasForbidden, presenter!!.mUid, null)
                        }
                    }

                    val tvKickOut = findViewById<TextView>(R.id.tv_kick_out).apply {
                        visibility = View.VISIBLE
                    }
                    tvKickOut.setOnClickListener {
                        MLog.info(TAG, "kick out operation, uid = ${presenter!!.mUid}")
                        dismissAllowingStateLoss()
                        // The kick request goes out only while the client is in the channel.
                        // Otherwise the tap only closes the card.
                        if (channelCore.channelState == ChannelState.In_Channel) {
                            LiveProtocol.Factory.get().reqKickOff(
                                    channelCore.currentChannelInfo.topSid,
                                    channelCore.currentChannelInfo.subSid,
                                    presenter!!.mUid,
                                    1800,
                                    byteArrayOf())
                        }
                    }
                }

                // Only the channel owner gets the manager item.
                val isOw = channelCore.channelOwUid == LoginUtil.getUid()
                if (isOw) {
                    val tvInvokeManager = findViewById<TextView>(R.id.tv_invoke_manager).apply {
                        visibility = View.VISIBLE
                    }
                    val managerList = channelCore.currentChannelAdminListInfo.channelAdminList
                    // Membership in the admin list decides whether the item revokes or grants the
                    // role; the full list is passed along when granting.
                    val targetIsManager = managerList.contains(presenter!!.mUid)
                    if (targetIsManager) {
                        tvInvokeManager.text = "撤销管理员"
                        tvInvokeManager.setOnClickListener {
                            dismissAllowingStateLoss()
                            presenter!!.cancelManager(context)
                        }
                    } else {
                        tvInvokeManager.text = "设为管理员"
                        tvInvokeManager.setOnClickListener {
                            dismissAllowingStateLoss()
                            presenter!!.setManager(context, managerList)
                        }
                    }

                }

            }
        }
    }
}
