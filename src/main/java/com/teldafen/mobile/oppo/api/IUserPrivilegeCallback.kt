package com.teldafen.mobile.oppo.api

/**
 * The answer of a call into the oppo app.
 */
interface IUserPrivilegeCallback {
    fun onSuccess(data: String?)
    fun onFail(error: String?)
}
