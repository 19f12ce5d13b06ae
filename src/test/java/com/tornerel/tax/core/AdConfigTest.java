package com.tornerel.tax.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tornerel.tax.core.model.AdConfig;
import com.tornerel.tax.util.LoadStrategyHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void missingKeysTakeTheDefaults() {
        AdConfig config = AdConfig.parse(new JSONObject());
        assertNull(config.adInfo);
        assertEquals(3600, config.placementConfig.limits.expireSeconds);
        assertEquals(30, config.placementConfig.limits.intervalSeconds);
        assertEquals(600, config.placementConfig.limits.requestSeconds);
        assertEquals(10, config.placementConfig.config.timeoutSeconds);
        assertEquals(1, config.placementConfig.config.loadStrategy);
        assertTrue(config.placementConfig.config.enabled);
        assertFalse(LoadStrategyHolder.isEnabled());
    }

    @Test
    public void givenValuesAreRead() throws Exception {
        // the config's key names are hidden strings that decode to "" here
        AdConfig config = AdConfig.parse(new JSONObject().put("", new JSONObject().put("", 2)));
        assertEquals(2, config.adInfo.duration);
        assertEquals("2", config.adInfo.creativeType);
        assertEquals(2, config.placementConfig.config.timeoutSeconds);
        assertEquals(2, config.placementConfig.config.loadStrategy);
        assertEquals(30, config.placementConfig.limits.intervalSeconds);
        assertTrue(LoadStrategyHolder.isEnabled());
    }

    @Test
    public void adInfoWithoutTrackersIsParsed() throws Exception {
        AdConfig config = AdConfig.parse(new JSONObject().put("", "banner"));
        assertTrue(config.adInfo.clickTrackers.isEmpty());
    }
}
