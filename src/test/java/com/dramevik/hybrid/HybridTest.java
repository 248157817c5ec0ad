/*
 * Exercises the hybrid web layer under Robolectric: a page is opened through FYWebLoader into a
 * HybridActivity, onPageFinished is fired by hand, and bridge calls are sent with
 * device.pageCalls, whose answer string is checked. What the native side does behind the bridge is
 * read through shadows and the helpers: view visibility, requests recorded by a local
 * BackendServer, files in the external cache, toasts, dialogs and started activities. rawServerUrl
 * adds socket servers whose bodies drop or come slowly, and tearDown closes each of them along
 * with the backend. Each test opens its own page through open() first.
 */
package com.dramevik.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.dramevik.hybrid.core.HybridActivity;
import com.dramevik.hybrid.core.HybridWebView;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.R;
import com.lanrolio.gddriver.init.HybridInit;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HybridTest {

    private static final String PAGE = "https://h5.example/driver/home";
    private final Device device = new Device();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(device.app());
        // utilcode keeps the first application it met: hand it this test's
        Utils.init(device.app());
        // Camera and storage are granted so that the photo-saving and file-chooser paths go ahead;
        // one test later denies the camera.
        shadowOf(device.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 picks a free port; one JNAjax case reads /README.md through this server and
        // expects its text.
        backend = new BackendServer(0, new File("."));
        HybridInit.Companion.init(device.app());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Closing a server makes its accept throw, which ends that server's thread.
        for (ServerSocket server : rawServers) {
            server.close();
        }
    }

    /**
     * Every socket server a test opened, kept so that tearDown can close them.
     */
    private final List<ServerSocket> rawServers = new ArrayList<>();

    /**
     * A server that answers every request with a compressed body (which the logging interceptor
     * leaves to the caller to read): slow, it sends its 11 bytes one a second and completes;
     * otherwise it promises a longer body than it sends and closes, so the connection drops mid-body.
     */
    private String rawServerUrl(boolean slow) throws Exception {
        // The server listens on the loopback address with a backlog of 50, and port 0 picks a free
        // port.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        rawServers.add(server);
        Thread thread = new Thread(() -> {
            // Connections are served one after another until the socket is closed.
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads and discards the request head up to the blank line; only GETs are sent
                    // here, so no body follows.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                        // the request's head
                    }
                    OutputStream out = socket.getOutputStream();
                    // The br encoding marks the body as compressed. In slow mode the declared
                    // length is exactly the 11 bytes that are sent; otherwise 100000 are declared
                    // and only 11 sent, so the client sees the stream end early.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Encoding: br\r\nContent-Length: " + (slow ? 11 : 100000) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    for (int i = 0; i < 11; i++) {
                        out.write('x');
                        out.flush();
                        // Slow mode sleeps 1 s after each byte, about 11 s in all, longer than the
                        // ten seconds the photo test names.
                        if (slow) {
                            Thread.sleep(1000);
                        }
                    }
                } catch (IOException | InterruptedException closed) {
                    // An IOException, such as the one accept throws once tearDown closes the
                    // server, or an interrupt ends the thread.
                    return;
                }
            }
        });
        // As a daemon, a server thread that is left running cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/a.png";
    }

    /** Opens the page as the app does for openNativeWebView. */
    private HybridActivity open() throws Exception {
        FYWebLoader.Companion.url(PAGE).start();
        // A wait of zero seconds lets the start go through before the newest activity is taken.
        device.waitSeconds(0);
        HybridActivity activity = (HybridActivity) device.activities.get(device.activities.size() - 1).get();
        HybridWebView webView = activity.findViewById(R.id.web_view);
        String loadedUrl = shadowOf(webView).getLastLoadedUrl();
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand with the last
        // loaded URL, as the client would be on a real page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loadedUrl);
        return activity;
    }

    private static HybridWebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void pageOpensWithItsTitleBarAndANullUrlStartsNothing() throws Exception {
        HybridActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // Mixed content must be refused.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(activity).getSettings().getMixedContentMode());

        // A null URL must start nothing, so the count stays at the one activity opened above.
        FYWebLoader.Companion.url(null).start();
        device.waitSeconds(0);
        assertEquals(1, device.activities.size());
    }

    @Test
    public void bridgeHandlersAnswerThePage() throws Exception {
        HybridActivity activity = open();
        WebView web = webView(activity);
        // Each call gives the handler one second to answer: env comes back empty, and the insets
        // hold a top of zero or more and a bottom.
        assertEquals("", new JSONObject(device.pageCalls(web, "JNGetAppContextHandler", null, 1)).getString("env"));
        JSONObject insets = new JSONObject(device.pageCalls(web, "JNGetSafeAreaInsets", null, 1)).getJSONObject("insets");
        assertTrue(insets.getDouble("top") >= 0 && insets.has("bottom"));

        // The configuration handlers answer with an empty string and act on the views: hide true
        // hides the toolbar, the back flag hides the back icon, and the close flag shows the
        // finish button.
        assertEquals("", device.pageCalls(web, "JNConfigTopBarHandler", "{\"hide\":true,\"status_bar_style\":0}", 1));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("", device.pageCalls(web, "JNShowBackBtnHandler", "{\"flag\":false}", 1));
        assertEquals(View.GONE, activity.findViewById(R.id.aiv_back).getVisibility());
        assertEquals("", device.pageCalls(web, "JNShowCloseBtnHandler", "{\"flag\":true}", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.atv_finish).getVisibility());

        // the page takes over back: back asks the page
        assertEquals("", device.pageCalls(web, "JNBackEnableHandler", "{\"flag\":false}", 1));
        activity.onBackPressed();
        assertEquals("NJViewBackHandler", device.toPage(web).getString("handlerName"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void ajaxGoesThroughNativeHttpAndAFailureIsAnswered() throws Exception {
        HybridActivity activity = open();
        // The request uses the bridge's fields of url, type, headers and data; the backend records
        // the pushId under the Authorization value, which the binding check below reads.
        String request = new JSONObject().put("url", "http://127.0.0.1:" + backend.port() + "/dvr/api/app/push/bind")
                .put("type", "post").put("headers", new JSONObject().put("Authorization", "tok-h5"))
                .put("data", new JSONObject().put("pushId", "from-page")).toString();
        JSONObject answer = new JSONObject(device.pageCalls(webView(activity), "JNAjax", request, 5));
        assertEquals(200, answer.getInt("status"));
        assertEquals(0, answer.getJSONObject("data").getJSONObject("status").getInt("code"));
        assertTrue(answer.getString("header").contains("application/json"));
        assertEquals("from-page", backend.pushBindings.get("tok-h5"));
        // The same request with type put must reach the server as a PUT.
        device.pageCalls(webView(activity), "JNAjax", request.replace("\"post\"", "\"put\""), 5);
        assertEquals("PUT", backend.requests.get(backend.requests.size() - 1).get("method"));
        // a body that is no JSON object still reaches the page
        String text = new JSONObject().put("url", "http://127.0.0.1:" + backend.port() + "/README.md").put("type", "get").toString();
        assertTrue(new JSONObject(device.pageCalls(webView(activity), "JNAjax", text, 5)).getString("data").startsWith("# gddriver"));

        // a connection that drops while the body is read, and no server at all, are answered as failures
        String dropped = new JSONObject().put("url", rawServerUrl(false)).put("type", "get").toString();
        // The dropped body and, once the backend is stopped, the refused connection both answer
        // with the literal text {status:-1}.
        assertEquals("{status:-1}", device.pageCalls(webView(activity), "JNAjax", dropped, 5));
        backend.stop();
        assertEquals("{status:-1}", device.pageCalls(webView(activity), "JNAjax", request, 5));
    }

    @Test
    public void savedPhotoLandsInThePicturesFolder() throws Exception {
        HybridActivity activity = open();
        // a 1x1 PNG as the page sends it
        String image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // Half a second is given for the decode and the write; the file lands in the foryou folder
        // under the external cache.
        device.pageCalls(webView(activity), "JNSavePhotoHandler", new JSONObject().put("image", image).toString(), 0.5);
        File[] saved = new File(activity.getExternalCacheDir(), "foryou").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // utilcode's toast shows its text in a view of its own
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("图片保存成功", toast.getText().toString());

        // an image that takes longer than ten seconds to come is saved too
        ShadowToast.reset();
        // The slow server takes about 11 s, so the loop polls up to 150 times at 0.1 s, about 15
        // s, for the success toast.
        device.pageCalls(webView(activity), "JNSavePhotoHandler", new JSONObject().put("image", rawServerUrl(true)).toString(), 0);
        for (int i = 0; i < 150 && ShadowToast.getLatestToast() == null; i++) {
            device.waitSeconds(0.1);
        }
        toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("图片保存成功", toast.getText().toString());
    }

    @Test
    public void authenticationSettingOpensThePageOfItsType() throws Exception {
        HybridActivity activity = open();
        // Each type is paired with the settings action it must start: three go to the app's
        // details page, and location_service goes to the location settings.
        String[][] cases = {{"location_auth", Settings.ACTION_APPLICATION_DETAILS_SETTINGS},
                {"self_launch", Settings.ACTION_APPLICATION_DETAILS_SETTINGS},
                {"keep_online", Settings.ACTION_APPLICATION_DETAILS_SETTINGS},
                {"location_service", Settings.ACTION_LOCATION_SOURCE_SETTINGS}};
        for (String[] c : cases) {
            // The list is cleared each round so that get(0) is this call's intent; the type is
            // also the assertion's message.
            device.otherActivities.clear();
            device.pageCalls(webView(activity), "JNAuthenticationSetting", "{\"type\":\"" + c[0] + "\"}", 0.1);
            assertEquals(c[0], c[1], device.otherActivities.get(0).getAction());
        }
        device.otherActivities.clear();
        // An unknown type must start nothing.
        device.pageCalls(webView(activity), "JNAuthenticationSetting", "{\"type\":\"unknown\"}", 0.1);
        assertTrue(device.otherActivities.isEmpty());
    }

    @Test
    public void longPressOnAnImageOffersToSaveIt() throws Exception {
        HybridActivity activity = open();
        // The long press only offers to save when the hit test reports an image; this URL is never
        // fetched, since only the dialog is checked.
        shadowOf(webView(activity)).setHitTestResult(newHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:1/a.png"));
        // the long press as the page's view reports it (Robolectric's WebView has no page to press)
        shadowOf(webView(activity)).getOnLongClickListener().onLongClick(webView(activity));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("保存图片", dialog.getListView().getAdapter().getItem(0));

        // a save that can't be done says so: a connection that drops, an image the server doesn't have,
        // a data URI that is no base64
        String[][] cases = {{rawServerUrl(false), "保存失败，请检查网络"},
                {"http://127.0.0.1:" + backend.port() + "/missing.png", "保存失败，请检查网络"},
                {"data:text/plain,hello", "图片保存失败"}};
        for (String[] c : cases) {
            shadowOf(webView(activity)).setHitTestResult(newHitTestResult(WebView.HitTestResult.IMAGE_TYPE, c[0]));
            shadowOf(webView(activity)).getOnLongClickListener().onLongClick(webView(activity));
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Clicking item 0, the save entry, starts the save, and one second is given for it to
            // fail and show its toast.
            dialog.getListView().performItemClick(null, 0, 0);
            device.waitSeconds(1);
            android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals(c[0], c[1], toast.getText().toString());
        }
    }

    @Test
    public void geolocationIsGrantedOnlyWhenTheUserAllows() throws Exception {
        HybridActivity activity = open();
        List<Boolean> answers = new ArrayList<>();
        // The negative button comes first, then the positive; answers only grows after a click, so
        // nothing may be answered while the dialog is still open.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> answers.add(allow));
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE ? 0 : 1, answers.size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            device.waitSeconds(0);
        }
        assertEquals(Arrays.asList(false, true), answers);
    }

    private static WebView.HitTestResult newHitTestResult(int type, String extra) throws Exception {
        // HitTestResult's constructor and setters are not public, so reflection builds one with
        // the given type and extra.
        java.lang.reflect.Constructor<WebView.HitTestResult> constructor = WebView.HitTestResult.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        WebView.HitTestResult result = constructor.newInstance();
        result.getClass().getMethod("setType", int.class).invoke(result, type);
        result.getClass().getMethod("setExtra", String.class).invoke(result, extra);
        return result;
    }

    @Test
    public void fileInputOpensTheChooserAndThePickedFileGoesBack() throws Exception {
        HybridActivity activity = open();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        // No chooser params are passed, yet the chrome client must still start a chooser, which is
        // answered below with one content URI.
        shadowOf(webView(activity)).getWebChromeClient().onShowFileChooser(webView(activity), callback, null);
        device.waitSeconds(0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/media/7");
        // The RESULT_OK carrying the picked URI goes back to the activity, which must hand it to
        // the page's callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get()[0]);

        // the user denies the camera: the page's file input gets nothing
        shadowOf(device.app()).denyPermissions(Manifest.permission.CAMERA);
        // picked holds an empty array first, so the final null shows that the callback was called
        // with null rather than never called.
        picked.set(new Uri[0]);
        shadowOf(webView(activity)).getWebChromeClient().onShowFileChooser(webView(activity), callback, null);
        device.waitSeconds(0);
        // The permission request is read from the newest activity.
        Activity asking = device.activities.get(device.activities.size() - 1).get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every permission asked is answered as denied, under the request code it was asked with.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked, denied);
        device.waitSeconds(0);
        assertEquals(null, picked.get());
    }
}
