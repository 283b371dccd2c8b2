// Stand-in for the host's BaseNetData: a server reply with its code and data.
package com.yymobile.core.live.basedata;

public class BaseNetData<T> {
    public int code;
    public T data;

    public T getData() {
        return data;
    }
}
