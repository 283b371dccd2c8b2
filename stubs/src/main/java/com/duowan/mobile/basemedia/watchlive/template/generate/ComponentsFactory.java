// Stand-in for the host's generated ComponentsFactory.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.support.v4.app.Fragment;

import java.util.List;

public interface ComponentsFactory {
    List<Fragment> createComponents();
}
