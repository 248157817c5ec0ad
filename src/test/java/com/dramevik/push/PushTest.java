package com.dramevik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.dramevik.push.activity.BrandPushActivity;
import com.dramevik.push.activity.PushClickTempleActivity;
import com.dramevik.push.config.PushCKeys;
import com.dramevik.example.init.NetWorkInitTask;
import com.dramevik.example.util.SpUtils;
import com.dramevik.net.FoYoNet;
import com.dramevik.net.config.ConfigKeys;
import com.lanrolio.gddriver.CustomApplication;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.entity.UserInfoEntity;
import com.lanrolio.gddriver.utils.Constant;
import com.lanrolio.gddriver.utils.UserManager;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import io.flutter.embedding.engine.FlutterEngine;
import unnamed.UmengInit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Device device = new Device();
    private BackendServer backend;
    private FlutterEngine engine;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(device.app());
        SpUtils.INSTANCE.clearAll();
        UserManager.Companion.get().setUserEntity(null);
        backend = new BackendServer(0, new File("."));
        Constant.INSTANCE.setBaseUrl("http://127.0.0.1:" + backend.port() + "/");
        NetWorkInitTask.INSTANCE.init(device.app());
        engine = new FlutterEngine(device.app());
        ((CustomApplication) device.app()).flutterEngine = engine;
        UmengInit.INSTANCE.preInit(device.app());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void logIn(String token) {
        UserManager.Companion.get().saveUserInfo(new UserInfoEntity("李四", "13900000000", 7, 1, token, 0L));
        HashMap<String, String> headers = FoYoNet.getConfiguration(ConfigKeys.NET_HEADERS);
        headers.put("Authorization", token);
    }

    private static String message(int noticeType, String title) throws Exception {
        JSONObject custom = new JSONObject().put("noticeType", noticeType).put("title", title).put("msg", "去接单")
                .put("url", "https://h5.example/order/9").put("type", "order").put("orderSn", "SN9");
        return new JSONObject().put("msg_id", "m1").put("body", new JSONObject().put("custom", custom.toString())).toString();
    }

    private StatusBarNotification[] posted() {
        return shadowOf((NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    @Test
    public void preInitFillsThePushConfiguration() {
        assertEquals("YOUR_UMENG_APP_KEY", PushManager.getConfiguration(PushCKeys.UMENG_APP_KEY));
        assertEquals(device.app(), PushManager.getApp());
        assertTrue(((Map<?, ?>) PushManager.getConfiguration(PushCKeys.MESSAGE_STRATEGY)).containsKey("order"));
    }

    @Test
    public void registeringBindsTheTokenOnlyForALoggedInUser() throws Exception {
        UmengInit.INSTANCE.registerPush(device.app(), "Umeng");
        device.waitSeconds(1);
        assertTrue(backend.pushBindings.isEmpty());

        logIn("tok-push");
        UmengInit.INSTANCE.registerPush(device.app(), "Umeng");
        for (int i = 0; i < 50 && backend.pushBindings.isEmpty(); i++) {
            device.waitSeconds(0.1);
        }
        String token = backend.pushBindings.get("tok-push");
        assertNotNull(token);
        assertEquals(44, token.length());
    }

    @Test
    public void messageShowsANotificationAndItsTapOpensThePage() throws Exception {
        UmengInit.INSTANCE.registerPush(device.app(), "Umeng");
        PushAgent.getInstance(device.app()).deliver(message(1, "新订单"));
        device.waitSeconds(0);
        StatusBarNotification shown = null;
        for (StatusBarNotification n : posted()) {
            if ("新订单".equals(n.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                shown = n;
            }
        }
        assertNotNull(shown);

        assertEquals(PushClickTempleActivity.class.getName(),
                shadowOf(shown.getNotification().contentIntent).getSavedIntent().getComponent().getClassName());
        device.tap(shown.getId());
        for (StatusBarNotification n : posted()) {
            assertTrue(n.getId() != shown.getId());
        }
        assertEquals("push open_page {url=https://h5.example/order/9}", engine.getDartExecutor().sentToDart.get(0));
    }

    @Test
    public void vendorChannelClickReachesTheDartSide() throws Exception {
        Intent click = new Intent(device.app(), BrandPushActivity.class).putExtra("body", message(1, "厂商通道"));
        device.launch(click);
        device.waitSeconds(0);
        assertEquals("push open_page {url=https://h5.example/order/9}", engine.getDartExecutor().sentToDart.get(0));
    }

    @Test
    public void messageOfAnotherNoticeTypeShowsNothing() throws Exception {
        UmengInit.INSTANCE.registerPush(device.app(), "Umeng");
        PushAgent.getInstance(device.app()).deliver(message(7, "不显示"));
        device.waitSeconds(0);
        assertEquals(0, posted().length);
        assertNull(device.services.get(com.dramevik.push.service.FYNotificationService.class));
    }
}
