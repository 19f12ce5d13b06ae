/*
 * Checks TorneRelAds.init against the local server: a non-empty config is stored and loaded, and
 * an empty one is neither.
 */
package com.tornerel.tax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tornerel.tax.SdkTest;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.core.AppInfo;
import com.tornerel.tax.util.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TorneRelAdsTest extends SdkTest {

    @Test
    public void initStoresTheConfigEncryptedAndLoadsIt() throws Exception {
        // startSdk adds the server's /report URL as report_url and waits until IgnoreList sees it.
        startSdk(new JSONObject().put("ignore_events", new JSONArray().put("launch")));
        assertEquals(context, TorneRelAds.getContext());
        assertEquals(server.url("/report"), IgnoreList.getReportUrl());
        assertEquals("launch", IgnoreList.getIgnoredEvents().getString(0));
        // False means the update flag was cleared, which sync does only after the config parses.
        assertFalse(AppInfo.configUpdated);
        String stored = FileUtils.readFile(new File(AppInfo.getConfigPath()));
        // The key name does not appear in the file's text, so the config is not stored as plain
        // JSON.
        assertFalse(stored.contains("report_url"));
    }

    @Test
    public void anEmptyConfigIsNotStored() throws Exception {
        server.config = "";
        TorneRelAds.init(context, server.url("/config"));
        awaitIdle();
        assertFalse(new File(AppInfo.getConfigPath()).exists());
        // With nothing stored, sync has nothing to load, and the report URL stays unset.
        assertNull(IgnoreList.getReportUrl());
    }
}
