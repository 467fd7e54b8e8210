package com.p1.tornenix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * On a single-SIM phone the carrier send method takes the default SMS manager, whose segment
 * count must equal the number of parts it sends: 160 GSM characters or 70 UCS-2 characters in
 * one part, 153 and 67 per part once the text is split.
 */
@RunWith(HostRunner.class)
public class SmsManagerAccessorTest {

    @Before
    public void givePhoneAnSmsService() {
        // The host's part: Robolectric has no "isms" service, without which the platform
        // SmsManager refuses to divide. This one prefers subscription 1 and answers nothing else.
        ISms isms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPreferredSmsSubscription")) return 1;
                    if (method.getName().equals("asBinder")) return new Binder();
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0) : null;
                });
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
    }

    @Test
    public void singleSimCountsTheSegmentsItSends() {
        SmsManagerAccessor carrier = SmsManagerAccessor.getInstance("carrier");
        assertFalse(SmsManagerAccessor.isDualSim());
        assertSame(SmsManagerAccessor.getDefault(), carrier);

        int[][] gsm = {{160, 1}, {161, 2}, {306, 2}, {307, 3}};
        for (int[] c : gsm) {
            String text = repeat('a', c[0]);
            assertEquals(c[0] + " GSM characters", c[1], carrier.calculateLength(text)[0]);
            assertEquals(c[0] + " GSM characters", c[1], carrier.divideMessage(text).size());
        }
        int[][] ucs2 = {{70, 1}, {71, 2}, {134, 2}, {135, 3}};
        for (int[] c : ucs2) {
            String text = repeat('\u0436', c[0]);
            assertEquals(c[0] + " UCS-2 characters", c[1], carrier.calculateLength(text)[0]);
            assertEquals(c[0] + " UCS-2 characters", c[1], carrier.divideMessage(text).size());
        }

        ArrayList<String> parts = carrier.divideMessage(repeat('b', 200));
        carrier.sendMultipartTextMessage("5551234", null, parts, null, null);
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals(parts, sent.getParts());
    }

    private static String repeat(char c, int count) {
        StringBuilder text = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            text.append(c);
        }
        return text.toString();
    }
}
