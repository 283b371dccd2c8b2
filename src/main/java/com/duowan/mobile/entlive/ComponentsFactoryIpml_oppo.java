package com.duowan.mobile.entlive;

import android.support.v4.app.Fragment;

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsFactory;
import com.teldafen.mobile.oppo.component.OPTouchComponent;
import com.teldafen.mobile.oppo.privilege.UserPrivilegeComponent;

import java.util.Arrays;
import java.util.List;

/**
 * The factory of this module's room components, as the host's component generator writes it.
 */
public class ComponentsFactoryIpml_oppo implements ComponentsFactory {
    @Override
    public List<Fragment> createComponents() {
        return Arrays.asList(new OPTouchComponent(), new UserPrivilegeComponent());
    }
}
