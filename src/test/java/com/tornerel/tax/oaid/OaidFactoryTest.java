/*
 * Checks OaidFactory.getInstance, which reads the device's advertising id from a bound id service
 * matched to the manufacturer. installIdService from SdkTest supplies a service answering
 * "device-oaid", and offMain runs the call off the main thread.
 */
package com.tornerel.tax.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tornerel.tax.SdkTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class OaidFactoryTest extends SdkTest {

    @Test
    public void readsTheIdFromTheBoundServiceForItsManufacturer() throws Exception {
        installIdService("device-oaid");
        ShadowBuild.setManufacturer("");
        AdIdInfo info = offMain(() -> OaidFactory.getInstance(context));
        assertEquals("device-oaid", info.oaid);
        assertFalse(info.isLimited);
        // A second call, even on the main thread, returns an equal result, so the id found first
        // is kept.
        assertEquals(info, OaidFactory.getInstance(context));
    }

    @Test
    public void givesNoIdOnTheMainThreadOrForAnotherManufacturer() throws Exception {
        installIdService("device-oaid");
        ShadowBuild.setManufacturer("");
        // On the main thread no id is given. With manufacturer "other", none is given even off the
        // main thread.
        assertNull(OaidFactory.getInstance(context));
        ShadowBuild.setManufacturer("other");
        assertNull(offMain(() -> OaidFactory.getInstance(context)));
    }
}
