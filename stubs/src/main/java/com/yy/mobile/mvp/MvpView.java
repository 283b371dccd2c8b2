// Stand-in for the host app's MvpView: the marker interface of every MVP view.
package com.yy.mobile.mvp;

public interface MvpView {
}
