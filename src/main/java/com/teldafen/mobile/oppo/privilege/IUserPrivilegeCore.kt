/*
 * Declares the core service contract for a user's privilege data and danmu color settings. Callers
 * can subscribe to BehaviorSubject streams, which replay the latest value to new subscribers, or
 * read the current value, which may be null. Sending a danmu returns a Flowable of the send
 * response.
 */
package com.teldafen.mobile.oppo.privilege

import com.teldafen.mobile.oppo.privilege.info.UserPrivilegeInfo
import com.yy.ent.mobile.oppo.danmu.domain.pb.nano.Danmu
import com.yymobile.core.IBaseCore
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

interface IUserPrivilegeCore : IBaseCore {
    /**
     * 订阅用户特权信息
     */
    fun subscribeUserPrivilegeInfo(): BehaviorSubject<UserPrivilegeInfo>

    /**
     * 订阅弹幕颜色信息
     */
    fun subscribeDanmuColorSetting(): BehaviorSubject<Danmu.DanmuColorSettingResp>

    /**
     * 获取UserPrivilegeInfo
     */
    fun getUserPrivilegeInfo(): UserPrivilegeInfo?

    /**
     * 获取DanmuColorSettingResp
     */
    fun getDanmuSettingRsp(): Danmu.DanmuColorSettingResp?

    /**
     * 请求用户特权
     */
    fun requestUserPrivilege(userPrivilegeInfo: UserPrivilegeInfo)

    /**
     * 发送弹幕
     */
    fun sendBarrage(color: String, message: String, ): Flowable<Danmu.SendDanmuResp>

}
