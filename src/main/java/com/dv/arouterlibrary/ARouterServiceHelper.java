package com.dv.arouterlibrary;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ARouterServiceHelper {

    private ARouterServiceHelper() {
    }

    /**
     * The provider registered for the service interface. An implementation class is not a key
     * of the provider table, so it is looked up through the interfaces it implements.
     */
    @SuppressWarnings("unchecked")
    public static <T> T provide(Class<? extends T> service) {
        T provider = ARouter.getInstance().navigation(service);
        if (provider == null && !service.isInterface()) {
            for (Class<?> face : service.getInterfaces()) {
                Object candidate = ARouter.getInstance().navigation(face);
                if (service.isInstance(candidate)) {
                    return (T) candidate;
                }
            }
        }
        return provider;
    }
}
