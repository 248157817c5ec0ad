/*
 * Checks two push paths under Robolectric. A vendor-channel click opens BrandPushActivity with a
 * message body, and the order URL from that message must reach the Dart side. A message delivered
 * through PushAgent with notice type 7 must post no notification and start no notification
 * service. setUp resets shared state before each test: it initialises MMKV, clears the preferences
 * and the logged-in user, then sets a fresh FlutterEngine on the application before the push SDK
 * pre-initialises.
 */
package com.dramevik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.dramevik.push.activity.BrandPushActivity;
import com.dramevik.example.util.SpUtils;
import com.lanrolio.gddriver.CustomApplication;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.init.UmengInit;
import com.lanrolio.gddriver.utils.UserManager;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Device device = new Device();
    private FlutterEngine engine;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(device.app());
        SpUtils.INSTANCE.clearAll();
        UserManager.Companion.get().setUserEntity(null);
        engine = new FlutterEngine(device.app());
        ((CustomApplication) device.app()).flutterEngine = engine;
        UmengInit.INSTANCE.preInit(device.app());
    }

    /**
     * The custom field holds the inner JSON encoded as a string, not a nested object. Only the
     * notice type and the title vary between tests; the URL, type and order number stay fixed.
     */
    private static String message(int noticeType, String title) throws Exception {
        JSONObject custom = new JSONObject().put("noticeType", noticeType).put("title", title).put("msg", "去接单")
                .put("url", "https://h5.example/order/9").put("type", "order").put("orderSn", "SN9");
        return new JSONObject().put("msg_id", "m1").put("body", new JSONObject().put("custom", custom.toString())).toString();
    }

    private StatusBarNotification[] posted() {
        return shadowOf((NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    @Test
    public void vendorChannelClickReachesTheDartSide() throws Exception {
        Intent click = new Intent(device.app(), BrandPushActivity.class).putExtra("body", message(1, "厂商通道"));
        device.launch(click);
        // Zero seconds still runs one pass of Device.waitSeconds: it idles the main looper, fires
        // due alarms and starts pending services and activities.
        device.waitSeconds(0);
        assertEquals("push open_page {url=https://h5.example/order/9}", engine.getDartExecutor().sentToDart.get(0));
    }

    @Test
    public void messageOfAnotherNoticeTypeShowsNothing() throws Exception {
        // Registration comes before delivery; deliver returns a boolean, asserted true here.
        UmengInit.INSTANCE.registerPush(device.app(), "Umeng");
        assertTrue(PushAgent.getInstance(device.app()).deliver(message(7, "不显示")));
        device.waitSeconds(0);
        assertEquals(0, posted().length);
        // Device.services only holds services started during waitSeconds, so null means this
        // service was never asked to start.
        assertNull(device.services.get(com.dramevik.push.service.FYNotificationService.class));
    }
}
