// Stand-in for the host's MvpPresenter.
package com.yy.mobile.mvp;

import android.os.Bundle;

public class MvpPresenter<V extends MvpView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }
}
