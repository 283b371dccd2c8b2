// Stand-in for the host's Component: a Fragment with the presenter named by @DelegateBind, if any.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class Component<P extends MvpPresenter<V>, V extends MvpView> extends Fragment {
    private final P presenter = MvpPresenter.create(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
