// Stand-in for the host's ExtensibleShowTimeConfig: how long each corner of the extension view shows.
package com.yy.mobile.ui.vacancy.model;

public class ExtensibleShowTimeConfig {
    public final int leftTopShowTime;
    public final int rightTopShowTime;
    public final int rightBottomShowTime;

    public ExtensibleShowTimeConfig(int leftTopShowTime, int rightTopShowTime, int rightBottomShowTime) {
        this.leftTopShowTime = leftTopShowTime;
        this.rightTopShowTime = rightTopShowTime;
        this.rightBottomShowTime = rightBottomShowTime;
    }
}
