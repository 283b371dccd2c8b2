package com.teldafen.mobile.oppo.api

/**
 * The user privilege calls that the oppo app serves through the plug-in bridge.
 */
interface YY2OPUserPrivilegeAction {
    /**
     * Answers with the signed-in user's privilege as UserPrivilegeBean JSON.
     */
    fun queryUserInfo(callback: IUserPrivilegeCallback)

    /**
     * Sends the entrance notify of the signed-in user.
     */
    fun requestUserPrivilege(params: Map<String, String>, callback: IUserPrivilegeCallback)
}
