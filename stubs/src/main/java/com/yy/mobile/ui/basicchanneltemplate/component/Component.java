// Stand-in for the host's Component: a Fragment with the presenter named by @DelegateBind, if any.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class Component<P extends MvpPresenter<V>, V extends MvpView> extends Fragment {
    private final P presenter;

    @SuppressWarnings("unchecked")
    public Component() {
        DelegateBind bind = getClass().getAnnotation(DelegateBind.class);
        if (bind == null) {
            presenter = null;
            return;
        }
        try {
            presenter = (P) bind.presenter().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create presenter " + bind.presenter(), e);
        }
        presenter.attachView((V) this);
    }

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
