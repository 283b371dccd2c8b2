package com.teldafen.mobile.oppo.config

/**
 * @description: the oppo live config repo in use
 */
object OppoLiveConfigModel : OppoLiveConfigRepo by OppoRemoteLiveConfigRepo()
