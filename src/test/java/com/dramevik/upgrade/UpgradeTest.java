/*
 * Drives the in-app upgrade against a local BackendServer that serves a real APK copied from the
 * build's resource package; setUp computes its MD5. The first four tests open the upgrade through
 * UpgradeManager with a DriverUpdatePrompter, click its buttons, then check the install intent,
 * the cancel callback, the forced dialog and an MD5 mismatch. The last two use showUpdateDialog
 * with the library's own dialog. Device.waitSeconds puts started intents without the app's
 * component into otherActivities, and awaitStarted looks for the install intent there.
 */
package com.dramevik.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dramevik.upgrade.entity.UpgradeEntity;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.R;
import com.lanrolio.gddriver.upgrade.DriverUpdatePrompter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private final Device device = new Device();
    private BackendServer backend;
    private Activity activity;
    private String apkMd5;
    private final AtomicBoolean cancelled = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        // the APK the backend serves: this build's own resource package, a real APK
        File folder = Files.createTempDirectory("backend").toFile();
        File apk = new File(folder, "driver.apk");
        // The path is relative to the working directory; Files.copy throws and setUp fails if the
        // file isn't there.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        StringBuilder hex = new StringBuilder();
        // Each byte is formatted with %02x, giving two lowercase hex digits, so the 16-byte digest
        // becomes 32 characters in the form entity() puts into apkMd5.
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        apkMd5 = hex.toString();
        // entity() builds the download URL from backend.port(), the port this server reports, so
        // the tests don't depend on a fixed port.
        backend = new BackendServer(0, folder);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * force maps to 1 or 0 for isForceUpgrade. md5 passes through unchanged, so tests can give the
     * real value, a wrong one, or null for the legacy path.
     */
    private UpgradeEntity entity(boolean force, String md5) {
        UpgradeEntity entity = new UpgradeEntity();
        entity.downUrl = "http://127.0.0.1:" + backend.port() + "/driver.apk";
        entity.title = "新版本升级";
        entity.updateMsg = "修复了已知问题";
        entity.size = 1000;
        entity.apkMd5 = md5;
        entity.isForceUpgrade = force ? 1 : 0;
        return entity;
    }

    /** Opens the upgrade as MainActivity does for "open". */
    private Dialog open(UpgradeEntity entity) throws Exception {
        UpgradeManager.builder()
                .setActivity(activity)
                .setAppName(activity.getString(R.string.app_name))
                .setDownLoadTitle("正在下载更新")
                .setPrompter(new DriverUpdatePrompter(activity, () -> cancelled.set(true)))
                .build()
                .doUpgradeMission(entity);
        // Polls at most 50 times at 0.05 s, about 2.5 s, until a dialog exists; the result is null
        // if none appeared.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            device.waitSeconds(0.05);
        }
        return ShadowDialog.getLatestDialog();
    }

    private Intent awaitStarted() throws Exception {
        // At most 100 steps of 0.05 s, about 5 s, give time for the download, the check and the
        // start of an install intent. Returns the first started intent, or null when none came.
        for (int i = 0; i < 100 && device.otherActivities.isEmpty(); i++) {
            device.waitSeconds(0.05);
        }
        return device.otherActivities.isEmpty() ? null : device.otherActivities.get(0);
    }

    @Test
    public void optionalUpgradeDownloadsChecksAndInstalls() throws Exception {
        Dialog prompt = open(entity(false, apkMd5));
        assertEquals("新版本升级", ((TextView) prompt.findViewById(R.id.txt_update)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) prompt.findViewById(R.id.txt_update_content)).getText().toString());
        prompt.findViewById(R.id.but_ok).performClick();
        // The optional prompt closes on OK, so the latest dialog is now the progress dialog.
        assertFalse(prompt.isShowing());
        // the progress dialog shows while the file comes
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ps_download_progress) != null);

        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI names the file after the expected MD5, under the cache root of the app's
        // file provider.
        assertEquals("content://com.lanrolio.gddriver.updatefileprovider/cache/" + apkMd5 + ".apk", install.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelCallsBackAndDownloadsNothing() throws Exception {
        Dialog prompt = open(entity(false, apkMd5));
        // Cancel must run the callback given to DriverUpdatePrompter and send no request; this is
        // checked after 0.2 s.
        prompt.findViewById(R.id.but_cancel).performClick();
        device.waitSeconds(0.2);
        assertTrue(cancelled.get());
        assertFalse(prompt.isShowing());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void forcedUpgradeHasNoCancelAndStaysOpen() throws Exception {
        Dialog prompt = open(entity(true, apkMd5));
        // A forced upgrade hides cancel entirely.
        assertEquals(View.GONE, prompt.findViewById(R.id.but_cancel).getVisibility());
        prompt.findViewById(R.id.but_ok).performClick();
        // The prompt stays shown both after OK and after the install intent starts.
        assertTrue(prompt.isShowing());
        assertEquals(Intent.ACTION_VIEW, awaitStarted().getAction());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void wrongMd5FailsAndLeavesNoFile() throws Exception {
        // 32 hex digits that don't match the served file.
        open(entity(false, "0123456789abcdef0123456789abcdef")).findViewById(R.id.but_ok).performClick();
        assertNull(awaitStarted());
        // The file was still requested, so the failure comes from the check and not from the
        // download.
        assertEquals("driver.apk", backend.requests.get(0).get("path"));
        // MainActivity sets no failure listener: the default one toasts the error
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // No cache file named after the wrong MD5 may remain; listFiles returns null when the
        // folder is missing, which counts as zero.
        File[] left = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("0123456789abcdef"));
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void legacyPathDownloadsThroughPublicUpgradeUtilsToTheInstall() throws Exception {
        // The shadow package manager allows install requests before the legacy dialog opens.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeEntity entity = entity(false, null);
        entity.latestVersion = "1.3.0";
        UpgradeManager manager = UpgradeManager.builder().setActivity(activity).setAppName("马上接单").build();
        manager.showUpdateDialog(entity);
        // The button id comes from the upgrade library's R, not the app's.
        ShadowDialog.getLatestDialog().findViewById(com.dramevik.upgrade.R.id.t_upgrade_ok).performClick();
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // Unlike the other path, this one uses ACTION_INSTALL_PACKAGE and a URI under the
        // provider's external download folder.
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.lanrolio.gddriver.updatefileprovider/external/foryou/down/app/"));
    }

    @Test
    public void legacyPathInstallsNoPackageWithAnotherMd5AndEndsAFailedDownload() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeManager manager = UpgradeManager.builder().setActivity(activity).setAppName("马上接单").build();
        UpgradeEntity entity = entity(false, "0123456789abcdef0123456789abcdef");
        entity.latestVersion = "1.3.1";
        manager.showUpdateDialog(entity);
        ShadowDialog.getLatestDialog().findViewById(com.dramevik.upgrade.R.id.t_upgrade_ok).performClick();
        // With a mismatching MD5, no install intent starts within the wait, although the file was
        // fetched.
        assertNull(awaitStarted());
        assertEquals("driver.apk", backend.requests.get(0).get("path"));

        entity = entity(false, apkMd5);
        // The suffix points the URL at a file the backend doesn't serve, so the download fails.
        entity.downUrl += ".missing";
        entity.latestVersion = "1.3.2";
        manager.showUpdateDialog(entity);
        ShadowDialog.getLatestDialog().findViewById(com.dramevik.upgrade.R.id.t_upgrade_ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to about 5 s for the failed download to close the progress dialog.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            device.waitSeconds(0.05);
        }
        assertFalse(progress.isShowing());
        device.waitSeconds(0.1);
        // The toast carries a view, so its text is read from the message TextView inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("下载失败", toast.getText().toString());
    }
}
