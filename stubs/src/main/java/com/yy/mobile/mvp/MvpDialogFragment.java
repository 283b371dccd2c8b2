// Stand-in for the host's MvpDialogFragment: a DialogFragment with the presenter named by @DelegateBind, if any.
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;


public class MvpDialogFragment<P extends MvpPresenter<V>, V extends MvpView> extends DialogFragment {
    private final P presenter = MvpPresenter.create(this);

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
