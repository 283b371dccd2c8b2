// Stand-in for the host's SingleToastUtil.
package com.yy.mobile.ui.utils;

import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

public class SingleToastUtil {
    public static void showToast(int resId) {
        Toast.makeText(BasicConfig.getInstance().getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        Toast.makeText(BasicConfig.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
