/*
 * Checks the mine tab's account figures, its rating, hotline and recommendation links, and the
 * in-app update flow by clicking views inside the tab's own page. setUp logs in as 1001, opens
 * MainActivity and switches to the mine tab. It then climbs from tv_my_name to the child of
 * id_content, waits for the balance and discards any intents already queued. The tests read
 * started intents and dialogs through MineScreens helpers, and both update tests reach the version
 * prompt through updateDialog.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.ui.personalinf.MineScreens.latestDialog;
import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.MainActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The mine tab's account overview and its links, the app update. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private MainActivity main;
    /**
     * Root of the mine page, found in setUp. All lookups in the tests start here rather than from
     * the activity.
     */
    private View mine;

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_tab).performClick();
        // The mine page is attached asynchronously after the tab click, so tv_my_name may not
        // exist yet.
        StubBackend.waitFor(() -> main.findViewById(R.id.tv_my_name) != null);
        // the mine tab's own page (the other tabs have views with the same ids)
        View view = main.findViewById(R.id.tv_my_name);
        // Climbs parents until the next one is id_content, which requires tv_my_name to sit
        // somewhere under that container.
        while (((View) view.getParent()).getId() != R.id.id_content) {
            view = (View) view.getParent();
        }
        mine = view;
        // The balance text shows that the account data has been displayed before any test reads
        // the page.
        StubBackend.waitFor(() -> "12880.50".equals(MineScreens.text(mine, R.id.tv_balance)));
        // getNextStartedActivity removes each intent it returns. This empty loop therefore drains
        // the queue, so nextStarted() later sees only intents the tests cause.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tab showed are not part of these jobs
        }
    }

    @Test
    public void overviewRateHotlineAndRecommend() {
        assertEquals("乐享餐饮总部", MineScreens.text(mine, R.id.tv_my_name));
        assertEquals("2", MineScreens.text(mine, R.id.tv_store_count));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals("3", MineScreens.text(mine, R.id.tv_msg_count));
        // The new-version marker is expected to be visible, matching the 2.5.0 offer that
        // updateDialog checks.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_new_version).getVisibility());

        mine.findViewById(R.id.rl_app_estimation).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.ixlara.pos", rate.getDataString());

        mine.findViewById(R.id.rl_phone_2).performClick();
        // The hotline row opens a confirmation dialog. Only its call button starts the dial
        // intent, and pressing it also dismisses the dialog.
        latestDialog().findViewById(R.id.btn_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        assertFalse(latestDialog().isShowing());

        // IWXAPI.sent is static and keeps growing across tests. The size before the click is the
        // index of the request this click adds.
        int sent = IWXAPI.sent.size();
        mine.findViewById(R.id.rl_recommend).performClick();
        // The share menu is a PopupWindow, found through the application shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.wx_friend).performClick();
        assertEquals(sent + 1, IWXAPI.sent.size());
        SendMessageToWX.Req req = IWXAPI.sent.get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared title must equal the shareContent field of the object in id_content, looked
        // up through the fragment manager.
        assertEquals(((MineActivity) main.getSupportFragmentManager().findFragmentById(R.id.id_content)).shareContent,
                req.message.title);
        assertEquals("http://www.appdownload.example/app/html/download.html",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /**
     * Opens the update prompt, waits because the version check is answered asynchronously, and
     * checks the offered version and notes. It returns the dialog so a test can press a button.
     */
    private AlertDialog updateDialog() {
        mine.findViewById(R.id.rl_update_version).performClick();
        StubBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 ：2.5.0", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("优化提现流程"));
        return dialog;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        AlertDialog dialog = updateDialog();
        // the package the stand-in serves carries the app's own signature
        PackageManager pm = main.getPackageManager();
        // The installed package and the archive at the download path are given the same signature.
        // This lets the comparison made before installing succeed.
        Signature[] own = {new Signature("308201a2")};
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = own;
        // The archive info is registered at the exact absolute path the download is written to, so
        // PackageManager reports it once the file exists.
        File apk = new File(main.getFilesDir(), "updateAPK/apkName.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.versionName = "2.5.0";
        archive.signatures = own;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk, install.getDataString());
        byte[] served;
        // Fetches the 2.5.0 package straight from the net.server.add host. Matching its bytes
        // against the saved file shows the download was written whole.
        try (InputStream in = new URL("http://" + System.getProperty("net.server.add") + "/apk/pos-2.5.0.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void packageNotSignedLikeTheAppIsDeletedAndNotInstalled() {
        // No archive info is registered in this test, so the package's signature cannot match the
        // app's. The failure toast appears, the file is removed and nothing is started.
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubBackend.waitFor(() -> "下载失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(main.getFilesDir(), "updateAPK/apkName.apk").exists());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
