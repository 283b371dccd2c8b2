// Stand-in for the host's UserInfo: a user's account details; reserve1 holds the stage name.
package com.yymobile.core.user;

public class UserInfo {
    public long userId;
    public String nickName;
    public String reserve1;
}
