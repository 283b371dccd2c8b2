/*
 * Lists the calls a personal card presenter makes on its card view: filling in the profile and
 * user details, the fan and contribution counts, the subscribe state and toasts.
 */
package com.teldafen.mobile.oppo.personalcard

import com.yy.mobile.mvp.MvpView
import com.yymobile.core.profile.EntUserInfo
import com.yymobile.core.user.UserInfo

interface IPersonalCardView : MvpView {
    fun initView(userInfo: EntUserInfo, icon: String)
    fun updateUserInfoDetail(uid: Long, userInfo: UserInfo)
    fun setFansCount(fansCount: Int)
    fun setWeeklyContribution(count: Long)
    fun updateSubscribeStatus(hasSubscribed: Boolean)
    fun toast(stringResId: Int)
    fun toast(message: String)
    fun getRecentSpeaks(): List<String>
}
