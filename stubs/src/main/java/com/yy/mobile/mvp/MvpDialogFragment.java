// Stand-in for the host's MvpDialogFragment: a DialogFragment with the presenter named by @DelegateBind, if any.
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yy.android.sniper.annotation.mvp.DelegateBind;

public class MvpDialogFragment<P extends MvpPresenter<V>, V extends MvpView> extends DialogFragment {
    private final P presenter;

    @SuppressWarnings("unchecked")
    public MvpDialogFragment() {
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

    public P getPresenter() {
        return presenter;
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
