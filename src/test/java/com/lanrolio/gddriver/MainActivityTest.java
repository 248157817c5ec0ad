/*
 * Drives MainActivity under Robolectric through its Flutter method channels. Each test checks the
 * effects in several places: stored settings, FoYoNet's configuration, a local BackendServer, and
 * the Android shadows for dialogs, notifications and started activities. setUp grants location,
 * resets static location state, starts the server on a free port and builds a fresh activity;
 * tearDown stops location reporting and then the server. Tests that need an authenticated backend
 * call logIn first. logIn points the base URL at the local server and saves USER, whose token the
 * server requires before it records push bindings or location uploads.
 */
package com.lanrolio.gddriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.dramevik.alive.keep.service.CoreService;
import com.dramevik.c_location_service.db.dao.DaoLocationData;
import com.dramevik.c_location_service.db.entitys.LocationData;
import com.dramevik.c_location_service.utils.LocDBUtils;
import com.dramevik.hybrid.core.HybridActivity;
import com.dramevik.net.FoYoNet;
import com.dramevik.net.config.ConfigKeys;
import com.google.gson.JsonObject;
import com.lanrolio.gddriver.utils.Constant;
import com.lanrolio.gddriver.utils.UserManager;
import com.sylevia.AMapLocationManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * guid 42 and token tok-main are the values later asserts expect, as driverId "42" in uploaded
     * points and as the key of the push binding.
     */
    private static final String USER = "{\"name\":\"张三\",\"mobile\":\"13800000000\",\"guid\":42,\"status\":1,\"token\":\"tok-main\",\"tokenExpire\":0}";
    private final Device device = new Device();
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Permission and an enabled GPS provider are set before the activity is built, so they are
        // already in place when the app starts.
        shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) device.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both are static and live for the whole process, so clearing them keeps a previous test's
        // database helper and last AMap fix from leaking into this one.
        ReflectionHelpers.setStaticField(LocDBUtils.class, "mLocDbUtils", null);
        AMapLocationManager.getInstance().setAMapLocation(null);
        // Port 0 lets the OS choose a free port, which backend.port() reads back; the working
        // directory is the folder whose files the server hands out by name.
        backend = new BackendServer(0, new File("."));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        device.waitSeconds(0);
    }

    @After
    public void tearDown() throws Exception {
        // Location is stopped before the server on every test, including those that never started
        // it, so no upload is left aiming at a closed port.
        call("location", "stop", null);
        backend.stop();
    }

    private DartExecutor dart() {
        return main.getFlutterEngine().getDartExecutor();
    }

    private Object call(String channel, String method, Object arguments) {
        return device.dartCalls(dart(), channel, method, arguments);
    }

    /**
     * The base URL is set first, then save_base_info receives the user as a JSON string under
     * userInfo.
     */
    private void logIn() {
        call("gd_driver", "set_base_url", "http://127.0.0.1:" + backend.port() + "/");
        Map<String, Object> args = new HashMap<>();
        args.put("userInfo", USER);
        call("gd_driver", "save_base_info", args);
    }

    @Test
    public void startRegistersTheChannelsAndStartsTheCoreService() throws Exception {
        assertEquals(7, dart().getHandlers().size());
        assertEquals("123456", com.dramevik.example.util.SpUtils.INSTANCE.getMmkv()
                .decodeParcelable("deviceInfo", com.lanrolio.gddriver.entity.DeviceInfoEntity.class).getImei());
        assertTrue(device.services.containsKey(CoreService.class));
    }

    @Test
    public void saveBaseInfoStoresTheUserAndItsTokenOnlyWhenGiven() {
        // Clearing the user and the stored preferences means the first save_base_info starts
        // logged out; a map without userInfo still answers 0 but logs no one in.
        UserManager.Companion.get().setUserEntity(null);
        com.dramevik.example.util.SpUtils.INSTANCE.clearAll();
        assertEquals(0, call("gd_driver", "save_base_info", new HashMap<>()));
        assertFalse(UserManager.Companion.get().isLogin());

        logIn();
        assertEquals("tok-main", UserManager.Companion.get().getToken());
        // One save_base_info puts the token in three places: UserManager, FoYoNet's TOKEN setting,
        // and the Authorization entry of its NET_HEADERS map.
        assertEquals("tok-main", FoYoNet.getConfiguration(ConfigKeys.TOKEN));
        assertEquals("tok-main", ((Map<?, ?>) FoYoNet.getConfiguration(ConfigKeys.NET_HEADERS)).get("Authorization"));
    }

    @Test
    public void setBaseUrlFallsBackToTheDefault() {
        assertEquals(0, call("gd_driver", "set_base_url", "http://127.0.0.1:1/"));
        assertEquals("http://127.0.0.1:1/", FoYoNet.getConfiguration(ConfigKeys.API_HOST));
        call("gd_driver", "set_base_url", null);
        assertEquals(Constant.INSTANCE.getDefaultUrl(), FoYoNet.getConfiguration(ConfigKeys.API_HOST));
    }

    @Test
    public void agreeIsRemembered() {
        assertEquals(false, call("gd_driver", "isAgreed", null));
        call("gd_driver", "agree", null);
        assertEquals(true, call("gd_driver", "isAgreed", null));
    }

    @Test
    public void registBindsThePushTokenOnlyForALoggedInUser() throws Exception {
        call("gd_driver", "set_base_url", "http://127.0.0.1:" + backend.port() + "/");
        Map<String, Object> args = new HashMap<>();
        args.put("channel", "Umeng");
        assertEquals(0, call("push", "regist", args));
        device.waitSeconds(1);
        // The server stores a binding only when the Authorization token is non-empty, so without a
        // logged-in user pushBindings stays empty.
        assertTrue(backend.pushBindings.isEmpty());

        logIn();
        assertEquals(0, call("push", "regist", args));
        // Polls at most 50 × 0.1 s = 5 s for the bind request to reach the server.
        for (int i = 0; i < 50 && backend.pushBindings.isEmpty(); i++) {
            device.waitSeconds(0.1);
        }
        AtomicReference<String> registered = new AtomicReference<>();
        // This second register only reads back the device token PushAgent hands out, to compare it
        // with the pushId the server stored under tok-main.
        PushAgent.getInstance(device.app()).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                registered.set(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        device.waitSeconds(0);
        assertEquals(registered.get(), backend.pushBindings.get("tok-main"));
    }

    @Test
    public void locationReportsPointsWithTheOrderSnUntilStopped() throws Exception {
        logIn();
        assertEquals(0, call("location", "start", null));
        Map<String, Object> sn = new HashMap<>();
        sn.put("orderSn", "SN-7");
        assertEquals(0, call("updateOrderSn", "updateOrderSn", sn));
        JsonObject point = null;
        // Sends up to 80 fixes one second apart, each moving latitude by 0.00001 (for example i =
        // 3 gives 39.90003). The loop ends once an uploaded point with normalType 1 is found.
        for (int i = 0; i < 80 && point == null; i++) {
            device.gps(39.9 + i * 0.00001, 116.4, 8f);
            device.waitSeconds(1);
            for (JsonObject p : backend.locations) {
                if (p.get("normalType").getAsInt() == 1) {
                    point = p;
                }
            }
        }
        // Only the "39.9" prefix is checked, since the point found may come from any step of the
        // loop.
        assertTrue(point.get("lat").getAsString().startsWith("39.9"));
        assertTrue(point.get("lng").getAsString().startsWith("116.4"));
        assertEquals(8f, point.get("speed").getAsFloat(), 0.01);
        assertEquals("SN-7", point.get("orderSn").getAsString());
        assertEquals("42", point.get("driverId").getAsString());
        // After a further second, no row still in the local location table may carry the id of a
        // point the server received.
        device.waitSeconds(1);
        for (LocationData row : new DaoLocationData().queryLocInfoList()) {
            for (JsonObject uploaded : backend.locations) {
                assertTrue(row.id != uploaded.get("id").getAsLong());
            }
        }

        assertEquals(0, call("location", "stop", null));
        // Stopping must also end the continued location service, not just answer 0.
        assertFalse(com.dramevik.hylocaiiton.FyLocation.isServiceRunning(com.dramevik.hylocaiiton.sdk.ServiceType.CONTINUED));
    }

    @Test
    public void openShowsTheUpgradeDialog() throws Exception {
        Map<String, Object> args = new LinkedHashMap<>();
        // Only the dialog is checked, so driver.apk need not exist in the server's folder; a
        // missing file would get a 404.
        args.put("url", "http://127.0.0.1:" + backend.port() + "/driver.apk");
        args.put("content", "修复了已知问题");
        args.put("fileSize", 1000);
        args.put("fileMD5", "0123456789abcdef0123456789abcdef");
        args.put("isForce", false);
        assertEquals(0, call("upgrade", "open", args));
        // Polls at most 50 × 0.05 s = 2.5 s for the dialog to appear.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            device.waitSeconds(0.05);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.txt_update_content)).getText().toString());
    }

    @Test
    public void settingsAndWebPagesOpenAndAnUnknownMethodIsNotImplemented() throws Exception {
        // The channel answers null, and the Huawei settings screen is recorded among activities of
        // other packages.
        assertNull(call("huaweiSetting", "open_huawei_setting", null));
        device.waitSeconds(0);
        assertEquals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                device.otherActivities.get(0).getComponent().getClassName());

        assertEquals(0, call("gd_driver", "openNativeWebView", "https://h5.example/driver/home"));
        device.waitSeconds(0);
        HybridActivity page = (HybridActivity) device.activities.get(0).get();
        // A URL with no parameters reaches the page with a trailing "?", which is what the assert
        // expects.
        assertEquals("https://h5.example/driver/home?", page.getIntent().getStringExtra("url"));

        assertEquals("notImplemented", call("gd_driver", "no_such_method", null));
    }

    @Test
    public void tappedPushReachesTheDartSideAsOpenPage() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("channel", "Umeng");
        call("push", "regist", args);
        // The custom payload is itself a JSON string, nested as body.custom in the message
        // PushAgent delivers.
        String custom = new JSONObject().put("noticeType", 1).put("title", "新订单").put("url", "https://h5.example/order/2").put("type", "order").toString();
        PushAgent.getInstance(device.app()).deliver(new JSONObject().put("body", new JSONObject().put("custom", custom)).toString());
        device.waitSeconds(0);
        int id = -1;
        // Finds the posted notification by its title; id stays -1 if none matches.
        for (StatusBarNotification n : shadowOf((NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            if ("新订单".equals(n.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                id = n.getId();
            }
        }
        device.tap(id);
        // Tapping removes the notification, and only the url from the payload reaches Dart, as
        // method open_page on the push channel.
        assertNull(shadowOf((NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id));
        assertEquals("push open_page {url=https://h5.example/order/2}", dart().sentToDart.get(0));
    }
}
