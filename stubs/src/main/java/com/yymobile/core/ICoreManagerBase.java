// Stand-in for the host's ICoreManagerBase: serves the host's cores and the cores that flavour modules register.
package com.yymobile.core;

import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.profile.IProfileCore;
import com.yymobile.core.user.IUserCore;

import java.util.HashMap;
import java.util.Map;

public class ICoreManagerBase {
    private static final Map<Class<?>, Object> cores = new HashMap<>();
    private static final Map<Class<?>, Class<?>> lazy = new HashMap<>();

    static {
        reset();
    }

    /** Drops every registered core and gives the host's cores their empty, logged-out state. */
    public static synchronized void reset() {
        cores.clear();
        lazy.clear();
        cores.put(IChannelLinkCore.class, new IChannelLinkCore());
        cores.put(IEntCore.class, new IEntCore());
        cores.put(IProfileCore.class, new IProfileCore());
        cores.put(IUserCore.class, new IUserCore());
    }

    /** Registers impl under its @DartsRegister dependent, as the host's generated code does. */
    public static synchronized void registerCore(Class<?> impl) {
        DartsRegister register = impl.getAnnotation(DartsRegister.class);
        if (register.lazyLoad()) {
            lazy.put(register.dependent(), impl);
        } else {
            cores.put(register.dependent(), create(impl));
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCore(Class<T> cls) {
        Object core = cores.get(cls);
        if (core == null && lazy.containsKey(cls)) {
            core = create(lazy.remove(cls));
            cores.put(cls, core);
        }
        return (T) core;
    }

    private static Object create(Class<?> impl) {
        try {
            Object core = impl.newInstance();
            try {
                EventBinder binder = (EventBinder) Class.forName(impl.getName() + "$$EventBinder").newInstance();
                binder.bindEvent(core);
            } catch (ClassNotFoundException ignored) {
                // the class binds no bus events
            }
            return core;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static IChannelLinkCore getChannelLinkCore() {
        return getCore(IChannelLinkCore.class);
    }

    public static IEntCore getEntCore() {
        return getCore(IEntCore.class);
    }

    public static IUserCore getUserCore() {
        return getCore(IUserCore.class);
    }
}
