// Stand-in for the host's JsonParser: Gson.
package com.yy.mobile.util.json;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
