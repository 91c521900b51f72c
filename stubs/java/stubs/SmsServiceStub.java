// Stand-in for the phone's SMS service "isms", which SmsManager asks for the SIM's subscription (1; no SMS over IMS).
package stubs;

import android.os.Binder;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowServiceManager;

public final class SmsServiceStub {
    private SmsServiceStub() {
    }

    /** Registers the service; ShadowSmsManager then records what is sent. */
    public static void register() {
        ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        Binder binder = new Binder();
                        binder.attachInterface((ISms) proxy, ISms.class.getName());
                        return binder;
                    }
                    // Every other call does nothing and gives false or null, so no SMS ever goes
                    // through this service.
                    return method.getName().equals("getPreferredSmsSubscription") ? (Object) 1
                            : method.getReturnType() == boolean.class ? (Object) false : null;
                });
        ShadowServiceManager.addBinderService("isms", ISms.class, service);
    }
}
