// Stand-in for the OPPO app's side of YY2OPUserPrivilegeAction: answers the privilege query with the reply that
// the start, an example or a test sets, and records each entrance request.
package com.yy.mobile.replugin;

import com.teldafen.mobile.oppo.api.IUserPrivilegeCallback;
import com.teldafen.mobile.oppo.api.YY2OPUserPrivilegeAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OppoAppUserPrivilegeAction implements YY2OPUserPrivilegeAction {
    private final String reply;
    public final List<Map<String, String>> requests = new ArrayList<>();

    public OppoAppUserPrivilegeAction(String reply) {
        this.reply = reply;
    }

    @Override
    public void queryUserInfo(IUserPrivilegeCallback callback) {
        if (reply == null) {
            callback.onFail("no user info");
        } else {
            callback.onSuccess(reply);
        }
    }

    @Override
    public void requestUserPrivilege(Map<String, String> params, IUserPrivilegeCallback callback) {
        requests.add(params);
        callback.onSuccess("");
    }
}
