// Stand-in for appcompat's android.support.v7.view.ContextThemeWrapper, which Glide uses to load drawables.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        getTheme().setTo(theme);
    }
}
