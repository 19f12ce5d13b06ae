package com.tornerel.tax.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tornerel.tax.SdkTest;
import com.tornerel.tax.remote.ServiceInfo;
import com.tornerel.tax.utils.webview.TaxBrowserActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class LinkUtilsTest extends SdkTest {

    @Test
    public void fetchServiceInfoAsksTheBoundService() throws Exception {
        installIdService("ad-id-1");
        ServiceInfo info = offMain(() -> LinkUtils.fetchServiceInfo(context));
        assertEquals("ad-id-1", info.identifier);
        assertTrue(info.flag);
        assertThrows(IllegalStateException.class, () -> LinkUtils.fetchServiceInfo(context));
    }

    @Test
    public void browserActivityLoadsTheLinkItIsOpenedWith() throws Exception {
        // no title: its extra key, a hidden string too, is the same "" here
        LinkUtils.openInBrowserActivity(context, Uri.parse("http://127.0.0.1/page"), null);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(TaxBrowserActivity.class.getName(), intent.getComponent().getClassName());
        TaxBrowserActivity activity = Robolectric.buildActivity(TaxBrowserActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void processUrlDispatchesByScheme() {
        LinkUtils.processUrl(context, "nativebrowser://?=http://127.0.0.1/x");
        assertEquals(Uri.parse("http://127.0.0.1/x"), shadowOf(context).getNextStartedActivity().getData());
        LinkUtils.processUrl(context, "sharetweet://?=hello");
        assertEquals("", shadowOf(context).getNextStartedActivity().getType());
        LinkUtils.processUrl(context, "http://127.0.0.1/x");
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void linksOpenOnlyWhereAnActivityTakesThem() throws Exception {
        Uri uri = Uri.parse("market://details");
        assertThrows(UnhandledLinkException.class, () -> LinkUtils.openUri(context, uri));
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.example.store";
        resolveInfo.activityInfo.name = "Store";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("", uri), resolveInfo);
        LinkUtils.openUri(context, uri);
        assertEquals(uri, shadowOf(context).getNextStartedActivity().getData());

        WebView view = new WebView(context);
        assertTrue(LinkUtils.handleIntentUrl(context, view, "intent://x#Intent;scheme=app;S.=http://127.0.0.1/fallback;end"));
        assertEquals("http://127.0.0.1/fallback", shadowOf(view).getLastLoadedUrl());
        assertFalse(LinkUtils.handleIntentUrl(context, view, "intent://x#Intent;scheme=app;S.=file:///sdcard/page.html;end"));
        assertEquals("http://127.0.0.1/fallback", shadowOf(view).getLastLoadedUrl());
        assertFalse(LinkUtils.handleIntentUrl(context, view, "intent://x#Intent;scheme=app;end"));
    }

    @Test
    public void nullArgumentsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> LinkUtils.openBrowser(null, Uri.EMPTY, null));
        assertThrows(IllegalArgumentException.class, () -> LinkUtils.openInBrowserActivity(context, null, null));
        assertThrows(IllegalArgumentException.class, () -> LinkUtils.handleIntent(context, null));
        assertThrows(IllegalArgumentException.class, () -> LinkUtils.buildNativeBrowserIntent(null));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxScalesByDensity() {
        assertEquals(20, LinkUtils.dpToPx(context, 10));
    }

    @Test
    public void xmlHelpersFindNodesTextAndAttributes() throws Exception {
        String xml = "<root><a k=\"1\">x</a><a k=\"2\"> y </a><a k=\"n\"/><b/></root>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Node root = doc.getDocumentElement();
        assertEquals(3, LinkUtils.selectNodes(root, "a").size());
        assertEquals("b", LinkUtils.selectNode(root, "b").getNodeName());
        Node second = LinkUtils.selectNodeFiltered(root, "a", "k", Arrays.asList("2", "3"));
        assertEquals("y", LinkUtils.getNodeText(second));
        assertEquals(Integer.valueOf(2), LinkUtils.getIntAttribute(second, "k"));
        assertNull(LinkUtils.getIntAttribute(LinkUtils.selectNodeFiltered(root, "a", "k", Arrays.asList("n")), "k"));
        assertNull(LinkUtils.getAttribute(second, "missing"));
        assertNull(LinkUtils.selectNode(root, "c"));
        assertEquals("x", LinkUtils.getElementText(doc, "a"));
    }
}
