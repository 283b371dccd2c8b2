// Stand-in for the host's MvpPresenter.
package com.yy.mobile.mvp;

import android.os.Bundle;

import com.yy.android.sniper.annotation.mvp.DelegateBind;

public class MvpPresenter<V extends MvpView> {
    private V view;

    /** The presenter that view's @DelegateBind names, attached to view; null without one. */
    @SuppressWarnings("unchecked")
    public static <P extends MvpPresenter<V>, V extends MvpView> P create(Object view) {
        DelegateBind bind = view.getClass().getAnnotation(DelegateBind.class);
        if (bind == null) {
            return null;
        }
        try {
            P presenter = (P) bind.presenter().getDeclaredConstructor().newInstance();
            presenter.attachView((V) view);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create presenter " + bind.presenter(), e);
        }
    }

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
