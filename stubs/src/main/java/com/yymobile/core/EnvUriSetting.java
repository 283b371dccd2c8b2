// Stand-in for the host's EnvUriSetting: which server environment the app talks to.
package com.yymobile.core;

public enum EnvUriSetting {
    Product, Test;

    private static EnvUriSetting current = Product;

    public static EnvUriSetting getUriSetting() {
        return current;
    }
}
