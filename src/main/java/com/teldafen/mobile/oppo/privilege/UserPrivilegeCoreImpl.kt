/*
 * Holds the signed-in user's privilege info and danmu colour settings. Each is cached in a field
 * and replayed to late subscribers through a BehaviorSubject. On construction it registers
 * protocols, subscribes to server broadcasts and fetches colour settings, and it queries privilege
 * info if the user is already in a channel and logged in. Each join-channel success repeats the
 * fetch and the query, then reports the user's entrance through the bridge API. Notify broadcasts
 * are parsed into join-channel or level-up SVGA events on RxBus, and danmu broadcasts from other
 * users become danmu events.
 */
package com.teldafen.mobile.oppo.privilege

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.api.IUserPrivilegeCallback
import com.teldafen.mobile.oppo.api.YY2OPUserPrivilegeAction
import com.teldafen.mobile.oppo.privilege.events.Oppo_DanMu_EventArgs
import com.teldafen.mobile.oppo.privilege.events.Oppo_JoinChannelSVGA_EventArgs
import com.teldafen.mobile.oppo.privilege.events.Oppo_LevelUpSVGA_EventArgs
import com.teldafen.mobile.oppo.privilege.info.JoinChannelSVGAInfo
import com.teldafen.mobile.oppo.privilege.info.LevelChangeSVGAInfo
import com.teldafen.mobile.oppo.privilege.info.UserPrivilegeBean
import com.teldafen.mobile.oppo.privilege.info.UserPrivilegeInfo
import com.teldafen.mobile.oppo.privilege.utils.UserPrivilegeUtil
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.ent.mobile.oppo.danmu.domain.pb.nano.Danmu
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.FP
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.user.IUserCore
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

@DartsRegister(dependent = IUserPrivilegeCore::class, lazyLoad = false)
class UserPrivilegeCoreImpl : IUserPrivilegeCore{


    companion object{
        const val TAG = "UserPrivilegeCoreImpl"
    }

    /**
     * Last parsed query response; it is overwritten on every successful parse, even when its code
     * is not 0.
     */
    private var mPrivilegeBean: UserPrivilegeBean? = null

    /**
     * Replaced only when a parsed response has code 0, and set to null if beanToInfo returns null;
     * it stays null until the first such response.
     */
    private var mPrivilegeInfo: UserPrivilegeInfo? = null

    /**
     * Emits only non-null info, so subscribers see nothing until a query succeeds, then get the
     * latest value on subscribe.
     */
    private var mBehavior: BehaviorSubject<UserPrivilegeInfo> = BehaviorSubject.create()

    private var mDanmuColorSettingResp: Danmu.DanmuColorSettingResp? = null
    /**
     * Fed each colour-settings response, so late subscribers still get the most recent one.
     */
    private var mDanmuSettingBehavior: BehaviorSubject<Danmu.DanmuColorSettingResp> = BehaviorSubject.create()

    override fun getUserPrivilegeInfo(): UserPrivilegeInfo? {
        return mPrivilegeInfo
    }

    override fun getDanmuSettingRsp(): Danmu.DanmuColorSettingResp? {
        return mDanmuColorSettingResp
    }

    /**
     * Protocols are registered before broadcasts are subscribed and requests are sent; the startup
     * query passes false, so only a fresh join sends an entrance request.
     */
    init {
        //注册协议
        UserPrivilegeProtocol.registerProtocols()
        initRxBusBroadcast()
        initDanmuColorConfig()
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // Outside a channel or logged out, nothing is queried here; onJoinChannelSuccess does it
        // later.
        if (channelLinkCore.channelState == ChannelState.In_Channel && LoginUtil.isLogined()){
            queryUserPrivilegeInfo(false)
        }
    }

    override fun subscribeUserPrivilegeInfo(): BehaviorSubject<UserPrivilegeInfo> {
        return mBehavior
    }

    override fun subscribeDanmuColorSetting(): BehaviorSubject<Danmu.DanmuColorSettingResp> {
        return mDanmuSettingBehavior
    }

    /**
     * Colour settings are refetched on every join, even when logged out; the privilege query
     * passes true, so a successful result goes on to requestUserPrivilege.
     */
    @BusEvent
    fun onJoinChannelSuccess(eventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs){
        MLog.info(TAG,"onJoinChannelSuccess=$eventArgs")
        initDanmuColorConfig()
        if (!LoginUtil.isLogined()){
            MLog.info(TAG,"not login.")
            return
        }
        queryUserPrivilegeInfo(true)
    }

    @SuppressLint("CheckResult")
    fun initDanmuColorConfig(){
        val req = Danmu.DanmuColorSettingReq()
        ICoreManagerBase.getEntCore().sendAsFlowable(
            Danmu.DanmuColorSettingResp::class.java,
            req
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {  resp ->
                    MLog.info(TAG, "initDanmuColorConfig response: $resp")
                    mDanmuColorSettingResp = resp
                    mDanmuSettingBehavior.onNext(resp)
                }
                ,RxUtils.errorConsumer(TAG, "initDanmuColorConfig error, see error below")
            )
    }

    @SuppressLint("CheckResult")
    private fun testGsonParse() {
        MLog.info(TAG,"testGsonParse")
        Observable.timer(4, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val context = BasicConfig.getInstance().appContext
                val str = context.getString(R.string.op_testJson)
                val gson = Gson()
                try {
                    mPrivilegeBean = gson.fromJson(str, UserPrivilegeBean::class.java)
                    mPrivilegeBean?.let {
                         val user = UserPrivilegeUtil.beanToInfo(it)
                        MLog.info(TAG,"user=$user")
                        mPrivilegeInfo = user
                        mBehavior.onNext(user!!)
                    }
                }catch (e: Exception){
                    MLog.info(TAG,"e: ",e)
                }
            }
    }

    @SuppressLint("CheckResult")
    fun testUpgradeGif(){
        Observable.timer(2, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                for (index in 1..40){
                    val lcInfo = LevelChangeSVGAInfo()
                    lcInfo.level = index
                    lcInfo.nickName = "nickname"
                    lcInfo.svgaUrl = "http://media.example/level_up.svga"
                    RxBus.getDefault().post(Oppo_LevelUpSVGA_EventArgs(lcInfo))
                }
            }
    }

    @SuppressLint("CheckResult")
    fun testJoinChannelGif(){
        Observable.timer(2, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                for (index in 1..40){
                    val lcInfo = JoinChannelSVGAInfo()
                    lcInfo.level = index
                    lcInfo.nickName = "nickname"
                    RxBus.getDefault().post(Oppo_JoinChannelSVGA_EventArgs(lcInfo))
                }
            }
    }

    /**
     * Returns early, with only a log line, when logged out or when canEntranceNotify is false. The
     * bridge callback's result is only logged, so the caller never learns of success or failure.
     */
    override fun requestUserPrivilege(userPrivilegeInfo: UserPrivilegeInfo) {
        MLog.info(TAG,"requestUserPrivilege execute.")
        if (!LoginUtil.isLogined()){
            MLog.error(TAG,"not login.")
            return
        }
        if (!userPrivilegeInfo.canEntranceNotify){
            MLog.error(TAG,"canEntranceNotify is false.")
            return
        }
        val action =  ApiBridge.getApi(YY2OPUserPrivilegeAction::class.java)
        if (action != null){
            // LinkedHashMap keeps insertion order, so the logged params read userId, grade,
            // nickName, sid, ssid.
            val params = LinkedHashMap<String, String>()
            val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
            val channelInfo = channelLinkCore.currentChannelInfo
            val userCore = ICoreManagerBase.getUserCore()
            val cacheLoginUserInfo = userCore.cacheLoginUserInfo
            var userName = ""
            cacheLoginUserInfo?.let {
                // A missing cached user or a null nickname both send an empty nickName.
                userName = it.nickName ?: ""
            }
            // A null open id is rendered by the string template as the text "null".
            params["userId"] = "${LoginUtil.getUnionOpenId()}"
            // For example, level 5 is sent as grade "5".
            params["grade"] = "${userPrivilegeInfo.level}"
            params["nickName"] = userName
            params["sid"] = "${channelInfo.topSid}"
            params["ssid"] = "${channelInfo.subSid}"
            MLog.info(TAG,"params=$params")
            action.requestUserPrivilege(params,object : IUserPrivilegeCallback {
                override fun onSuccess(data: String?) {
                    MLog.info(TAG,"requestUserPrivilege onSuccess: $data")
                }

                override fun onFail(error: String?) {
                    MLog.info(TAG,"requestUserPrivilege onFail: $error")
                }
            })
        }else{
            MLog.info(TAG,"requestUserPrivilege action empty!")
        }
    }

    /**
     * Asks the bridge API for privilege JSON. Null or empty data is ignored without a log line,
     * and a bean whose code is not 0 falls through to the "empty" log.
     */
    private fun queryUserPrivilegeInfo(notifyJoin: Boolean){
        val action =  ApiBridge.getApi(YY2OPUserPrivilegeAction::class.java)
        if (action != null){
            MLog.info(TAG,"queryUserPrivilegeInfo")
            action.queryUserInfo(object : IUserPrivilegeCallback{
                override fun onSuccess(data: String?) {
                    MLog.info(TAG,"queryUserPrivilegeInfo onSuccess $data")
                    if (!FP.empty(data)){
                        try{
                            val gson = Gson()
                            mPrivilegeBean = gson.fromJson(data, UserPrivilegeBean::class.java)
                            mPrivilegeBean?.let {
                                // Only code 0 is accepted; other codes leave mPrivilegeInfo and
                                // the subject unchanged.
                                if (it.code == 0){
                                    mPrivilegeInfo = UserPrivilegeUtil.beanToInfo(it)
                                    if (mPrivilegeInfo != null){
                                        mBehavior.onNext(mPrivilegeInfo!!)
                                        // Only the join-channel path passes true; the startup and
                                        // level-change queries only refresh the cache.
                                        if (notifyJoin){
                                            requestUserPrivilege(mPrivilegeInfo!!)
                                        }
                                        // let is inline, so this return leaves onSuccess itself
                                        // and skips the log below.
                                        return
                                    } else {
                                        MLog.info(TAG,"queryUserPrivilegeInfo mPrivilegeInfo empty")
                                        return
                                    }
                                }
                            }
                            MLog.info(TAG,"mPrivilegeBean mPrivilegeInfo empty")
                        }catch (t: Throwable){
                            MLog.error(TAG,"parse json ${t.message}")
                        }
                    }
                }

                override fun onFail(error: String?) {
                    MLog.info(TAG,"queryUserPrivilegeInfo onFail $error")
                }

            })
        }else{
            MLog.info(TAG,"queryUserPrivilegeInfo action empty!")
        }
    }

    /**
     * Builds the request from the given colour and message and applies no schedulers, so threading
     * is left to the caller.
     */
    override fun sendBarrage(color: String, message: String): Flowable<Danmu.SendDanmuResp> {
        val req = Danmu.SendDanmuReq()
        req.msg = message
        req.color = color
        // The nickname comes from the cached login user info at call time, or is empty without one.
        req.nickName = ICoreManagerBase.getCore(IUserCore::class.java).cacheLoginUserInfo?.nickName ?: ""
        MLog.info(TAG, "sendBarrage: nickName=" + req.nickName + ",color=" + req.color + ",msg=" + req.msg)
        return ICoreManagerBase.getEntCore().sendAsFlowable(
            Danmu.SendDanmuResp::class.java,
            req
        )
    }


    @SuppressLint("CheckResult")
    private fun initRxBusBroadcast(){
        val entCore = ICoreManagerBase.getEntCore()
        // oppo新的用户通知协议
        entCore.registerBroadcast(UserPrivilegeProtocol.OppoUserNotifyBroadcast::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                MLog.info(TAG, "OppoUserNotifyBroadcast][success]$rsp")
                oppoUserNotifyBroadcastParser(rsp.message)
            },{ e -> MLog.error(TAG,"OppoUserNotifyBroadcast][error]$e") })
        // Shares the first subscription's log label, so the two types look the same in logs.
        entCore.registerBroadcast(UserPrivilegeProtocol.OppoUserOnlyNotifyBroadcast::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                MLog.info(TAG, "OppoUserNotifyBroadcast][success]$rsp")
                oppoUserNotifyBroadcastParser(rsp.message)
            },{ e -> MLog.error(TAG,"OppoUserNotifyBroadcast][error]$e") })

        // oppo新的弹幕协议
        entCore.registerBroadcast(Danmu.DanmuBroadcast::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                MLog.info(TAG, "DanmuBroadcast][success]->$rsp")
                //ignore 自己的弹幕
                if (rsp.uid == LoginUtil.getUid()) {
                    MLog.info(TAG, "ignore barrage which send by myself.")
                    return@subscribe
                }
                // Nickname text always uses this fixed colour, whatever the broadcast carries.
                val defaultTextColor = android.graphics.Color.parseColor("#FFD557")

                // Background and message colours go through parseColorSafe with white as the
                // fallback; the next colour is a fixed black at 0x80 alpha; the level is converted
                // with toInt.
                RxBus.getDefault().post(Oppo_DanMu_EventArgs(rsp.nick,defaultTextColor, rsp.level.toInt(),UserPrivilegeUtil.parseColorSafe(rsp.background,android.graphics.Color.WHITE),rsp.msg,UserPrivilegeUtil.parseColorSafe(rsp.color,android.graphics.Color.WHITE),android.graphics.Color.parseColor("#80000000"),false))

            },{ e -> MLog.error(TAG,"DanmuBroadcast][error]$e") })
    }

    /**
     * Expects an envelope with "type" and "content", where content is itself a JSON string. A
     * missing key throws and is caught below. Types other than the two handled are ignored. For
     * example, type "levelChange" with content {"level":3,"nickName":"a","userId":"1"} re-queries
     * and posts a level-up event with level 3.
     */
    private fun oppoUserNotifyBroadcastParser(json: String){
        try {
            val message = JSONObject(json)
            val content = message.getString("content")
            when(message.getString("type")){
                "userArrivalBroadcast" ->{
                    val jcJson = JSONObject(content)
                    val jcInfo = JoinChannelSVGAInfo()
                    // All five fields are required; any missing one throws before the event is
                    // posted.
                    jcInfo.sid = jcJson.getLong("sid")
                    jcInfo.ssid = jcJson.getLong("ssid")
                    jcInfo.level = jcJson.getInt("level")
                    jcInfo.nickName = jcJson.getString("nickName")
                    jcInfo.userId = jcJson.getString("userId")
                    RxBus.getDefault().post(Oppo_JoinChannelSVGA_EventArgs(jcInfo))
                }
                "levelChange" ->{
                    val jcJson = JSONObject(content)
                    val lcInfo = LevelChangeSVGAInfo()
                    lcInfo.level = jcJson.getInt("level")
                    lcInfo.nickName = jcJson.getString("nickName")
                    lcInfo.userId = jcJson.getString("userId")
                    // The refreshed info comes back through the query's callback, so the level-up
                    // event below is posted without waiting for it.
                    queryUserPrivilegeInfo(false)
                    RxBus.getDefault().post(Oppo_LevelUpSVGA_EventArgs(lcInfo))
                }
            }
        }catch (e: Exception){
            // Any parse failure only logs, so a bad broadcast posts no event.
            MLog.error(TAG,"[qwe][vivoUserNotifyBroadcastParser]$e")
        }
    }

}
