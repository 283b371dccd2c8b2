// Stand-in for the host's ComponentRoot: a room's components.
package com.duowan.mobile.basemedia.watchlive.template;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentMaker;

public class ComponentRoot {
    private final FragmentActivity activity;
    private final int containerId;
    private final ComponentMaker maker = new ComponentMaker();

    public ComponentRoot(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public ComponentMaker getMaker() {
        return maker;
    }

    public void addComponent(Fragment component) {
        activity.getSupportFragmentManager().beginTransaction().add(containerId, component).commitNow();
    }

    public Fragment findComponent(Class<?> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == cls) {
                return fragment;
            }
        }
        return null;
    }
}
