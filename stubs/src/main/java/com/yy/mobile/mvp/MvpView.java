// Stand-in for the host's MvpView.
package com.yy.mobile.mvp;

public interface MvpView {
}
