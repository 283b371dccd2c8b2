// Stand-in for the host's ComponentMaker.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.support.v4.app.Fragment;

import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;

import java.util.ArrayList;
import java.util.List;

public class ComponentMaker {
    private final List<ComponentsFactory> factories = new ArrayList<>();

    public void addFactory(ComponentsFactory factory) {
        factories.add(factory);
    }

    public void createAll(ComponentRoot root) {
        for (ComponentsFactory factory : factories) {
            for (Fragment component : factory.createComponents()) {
                root.addComponent(component);
            }
        }
    }
}
