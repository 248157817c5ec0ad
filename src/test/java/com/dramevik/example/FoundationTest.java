package com.dramevik.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dramevik.corelib.entity.FoYoBaseEntity;
import com.dramevik.example.init.DeviceInfoInitTask;
import com.dramevik.example.init.NetWorkInitTask;
import com.dramevik.example.util.SpUtils;
import com.dramevik.net.FoYoNet;
import com.dramevik.net.config.ConfigKeys;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.entity.DeviceInfoEntity;
import com.lanrolio.gddriver.entity.UserInfoEntity;
import com.lanrolio.gddriver.init.ApnInit;
import com.lanrolio.gddriver.repository.PushRepository;
import com.lanrolio.gddriver.utils.Constant;
import com.lanrolio.gddriver.utils.UserManager;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final Device device = new Device();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(device.app());
        SpUtils.INSTANCE.clearAll();
        backend = new BackendServer(0, new File("."));
        Constant.INSTANCE.setBaseUrl("http://127.0.0.1:" + backend.port() + "/");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ref.get();
    }

    @Test
    public void savedUserIsReadBackByANewInstance() throws Exception {
        UserManager.Companion.get().saveUserInfo(new UserInfoEntity("张三", "13800000000", 42, 1, "tok-1", 0L));
        Constructor<UserManager> constructor = UserManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        UserManager fresh = constructor.newInstance();
        assertEquals("tok-1", fresh.getToken());
        assertEquals(Integer.valueOf(42), fresh.getGuid());
        assertTrue(fresh.isLogin());
    }

    @Test
    public void configuredRequestCarriesHostTraceHeadersAndGlobalParams() throws Exception {
        ApnInit.init(device.app(), 5, "1.2.0");
        NetWorkInitTask.INSTANCE.init(device.app());
        HashMap<String, String> headers = FoYoNet.getConfiguration(ConfigKeys.NET_HEADERS);
        headers.put("Authorization", "tok-2");
        AtomicReference<FoYoBaseEntity> answer = new AtomicReference<>();
        PushRepository.INSTANCE.bindPush2("push-2").subscribe(answer::set);
        assertEquals(0, await(answer).status.code);
        Map<String, String> request = backend.requests.get(0);
        assertEquals("dvr/api/app/push/bind", request.get("path"));
        assertEquals("push-2", request.get("pushId"));
        assertEquals("1.2.0", request.get("appVersion"));
        assertEquals("3", request.get("customerType"));
        assertEquals(16, request.get("X-B3-TraceId").length());
        assertEquals("tok-2", request.get("Authorization"));
    }

    @Test
    public void bindPushSendsTheTokenAndAMissingTokenIsRefused() throws Exception {
        NetWorkInitTask.INSTANCE.init(device.app());
        HashMap<String, String> headers = FoYoNet.getConfiguration(ConfigKeys.NET_HEADERS);
        headers.put("Authorization", "tok-3");
        PushRepository.INSTANCE.bindPush("push-3");
        AtomicReference<String> bound = new AtomicReference<>();
        for (int i = 0; i < 100 && bound.get() == null; i++) {
            Thread.sleep(50);
            bound.set(backend.pushBindings.get("tok-3"));
        }
        assertEquals("push-3", bound.get());

        headers.remove("Authorization");
        FoYoNet.getConfigurator().withToken(null);
        AtomicReference<FoYoBaseEntity> answer = new AtomicReference<>();
        PushRepository.INSTANCE.bindPush2("push-4").subscribe(answer::set);
        assertEquals(401, await(answer).status.code);
        assertFalse(backend.pushBindings.containsValue("push-4"));
    }

    @Test
    public void deviceInfoInitSetsGlobalParamsOnlyForAStoredDevice() {
        FoYoNet.getConfigurator().withNetGlobleParams(null);
        DeviceInfoInitTask.INSTANCE.init(device.app());
        assertEquals("123456", SpUtils.INSTANCE.getString("deviceInfo"));
        assertNull(FoYoNet.getConfiguration(ConfigKeys.NET_GLOBLE_PARAMS));

        SpUtils.INSTANCE.put("deviceInfo", new DeviceInfoEntity("imei-1", null, null, null, null));
        DeviceInfoInitTask.INSTANCE.init(device.app());
        Map<String, Object> params = FoYoNet.getConfiguration(ConfigKeys.NET_GLOBLE_PARAMS);
        assertNotNull(params);
        assertEquals("1.0", params.get("appVersion"));
    }

    @Test
    public void headsLeaveEmptyFieldsOut() {
        ApnInit.init(device.app(), 5, "1.2.0");
        ApnInit.network = "";
        ApnInit.imei = null;
        HashMap<String, Object> heads = ApnInit.getHeads();
        assertFalse(heads.containsKey("network"));
        assertFalse(heads.containsKey("imei"));
        assertEquals("5", heads.get("devVersion"));
        assertEquals(3, heads.get("customerType"));
    }
}
