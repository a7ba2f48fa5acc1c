/*
 * Robolectric tests that open WebViewActivity with the extras a coupon preview uses and check what
 * the page does. They cover the loaded URL and title, a tel: link turning into a dial intent, a
 * location prompt that answers only after the dialog, and the JSStoreMax bridge closing the
 * screen. They also check that the share bar records a market coupon promotion in the backend
 * state, and that an own coupon's preview hands off to ChannelListActivity. Every test runs with a
 * started backend and the admin of store 1001 logged in.
 */
package com.ixlara.pos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.fasterxml.jackson.databind.JsonNode;
import com.fenvenix.framework.webview.JSStoreMaxInterface;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.response.PromotionMarketResponseBean;
import com.ixlara.pos.ui.coupons.search.ChannelListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The in-app web page: preview, JS bridge, tel: links, promote and push from a preview. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

    /**
     * Already has a query string, so the title-bar parameter the activity gets is joined with '&',
     * as the loaded-URL assertion expects.
     */
    private static final String PREVIEW = "http://127.0.0.1/preview/coupon?CouponID=C1";

    @Before
    public void setUp() {
        StubBackend.start();
        // Every test runs logged in, so screens that call the backend have a session.
        StubBackend.login("1001", "admin", "123456");
    }

    /** The intent Navigator.startWebViewActivity builds for a coupon preview. */
    private static Intent previewIntent() {
        // Builds a new intent on each call, so a test can add extras without affecting another
        // test.
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.webViewUrlExtra, PREVIEW + WebViewActivity.hideTitleBarParam)
                .putExtra(WebViewActivity.titleExtra, "预览优惠券")
                .putExtra(WebViewActivity.isShowTitleExtra, true);
    }

    @Test
    public void previewAsksBeforeLocationBridgeClosesAndTelLinkDials() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, previewIntent()).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The page loads exactly PREVIEW plus the hide-title-bar parameter.
        assertEquals(PREVIEW + "&hideTitleBar=true", shadowOf(webView).getLastLoadedUrl());
        assertEquals("预览优惠券", ((TextView) page.findViewById(R.id.bar_title)).getText().toString());
        // With no share extra, the share bar is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_share).getVisibility());

        // a tel: link dials instead of loading
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4000000000");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // the page asks for the location: it gets it only when the user allows it
        List<Boolean> granted = new ArrayList<Boolean>();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", (origin, allow, retain) -> granted.add(allow));
        // Nothing is granted or refused until the dialog is answered.
        assertTrue(granted.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_cancel).performClick();
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", (origin, allow, retain) -> granted.add(allow));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_confirm).performClick();
        // Cancel answered the first prompt with false and confirm answered the second with true,
        // which gives [false, true].
        assertEquals(List.of(false, true), granted);

        // the page's script asks to close
        JSStoreMaxInterface bridge = (JSStoreMaxInterface) shadowOf(webView).getJavascriptInterface("JSStoreMax");
        bridge.send("{\"method\":\"onClosed\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void promoteAMarketCouponAndPushAnOwnCouponFromThePreview() {
        // A market task: channel record CR202 for coupon MC2 from business B2002.
        PromotionMarketResponseBean task = new PromotionMarketResponseBean();
        task.setChannelRecordGuid("CR202");
        task.setCouponID("MC2");
        task.setFromBusinessGuid("B2002");
        Intent promote = previewIntent().putExtra(WebViewActivity.isShowShareViewExtra, true)
                .putExtra(WebViewActivity.commissionExtra, "15.00")
                .putExtra(WebViewActivity.promotionMarketBeanExtra, task);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, promote).setup().get();
        // The commission extra "15.00" is shown inside the earnings label.
        assertEquals("可赚￥15.00/张", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        page.findViewById(R.id.tv_share).performClick();
        // The share popup appears after the promotion request returns, so the test waits for it.
        StubBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        JsonNode taken = null;
        // Looks for an agentCoupons entry pairing this business, 1001, with channel record CR202.
        // A null result means the promotion was not recorded.
        for (JsonNode agent : StubBackend.state().path("agentCoupons")) {
            if (agent.path("BusinessID").asText().equals("1001") && agent.path("ChannelRecordGuid").asText().equals("CR202")) {
                taken = agent;
            }
        }
        assertNotNull(taken);

        // an own coupon's preview pushes it to channels
        Intent own = previewIntent().putExtra("isEdit", true).putExtra("CouponID", "C1").putExtra("ticket_type", 0);
        WebViewActivity ownPage = Robolectric.buildActivity(WebViewActivity.class, own).setup().get();
        TextView push = ownPage.findViewById(R.id.complete_btn);
        assertEquals("推广", push.getText().toString());
        push.performClick();
        // Pushing starts ChannelListActivity with the same coupon id and the edit flag, then
        // closes this preview.
        Intent channels = shadowOf(ownPage).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals("C1", channels.getStringExtra("CouponID"));
        assertTrue(channels.getBooleanExtra("isEdit", false));
        assertTrue(ownPage.isFinishing());
        // Closing the second preview leaves the first page open.
        assertFalse(page.isFinishing());
    }
}
