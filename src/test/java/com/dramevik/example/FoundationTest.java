/*
 * Checks the app's foundations against MMKV: that a saved user is read back by a new UserManager,
 * that device-info init stores a device record and sets the network's global parameters, and that
 * request heads leave empty fields out. setUp initialises MMKV and clears everything SpUtils
 * holds, so each test starts with nothing stored.
 */
package com.dramevik.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dramevik.example.init.DeviceInfoInitTask;
import com.dramevik.example.util.SpUtils;
import com.dramevik.net.FoYoNet;
import com.dramevik.net.config.ConfigKeys;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.entity.DeviceInfoEntity;
import com.lanrolio.gddriver.entity.UserInfoEntity;
import com.lanrolio.gddriver.init.ApnInit;
import com.lanrolio.gddriver.utils.UserManager;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(device.app());
        SpUtils.INSTANCE.clearAll();
    }

    @Test
    public void savedUserIsReadBackByANewInstance() throws Exception {
        UserManager.Companion.get().saveUserInfo(new UserInfoEntity("张三", "13800000000", 42, 1, "tok-1", 0L));
        // The constructor is private, so reflection builds a second instance; that instance can
        // only have read the token, guid and login state from storage, not from the singleton.
        Constructor<UserManager> constructor = UserManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        UserManager fresh = constructor.newInstance();
        assertEquals("tok-1", fresh.getToken());
        assertEquals(Integer.valueOf(42), fresh.getGuid());
        assertTrue(fresh.isLogin());
    }

    @Test
    public void deviceInfoInitStoresAPlaceholderDeviceAndSetsGlobalParams() {
        // The global params are cleared first, so the assertNotNull below shows that init set
        // them.
        FoYoNet.getConfigurator().withNetGlobleParams(null);
        DeviceInfoInitTask.INSTANCE.init(device.app());
        // With no device saved, init stores one whose imei is 123456.
        assertEquals("123456", SpUtils.INSTANCE.getMmkv().decodeParcelable("deviceInfo", DeviceInfoEntity.class).getImei());
        assertNotNull(FoYoNet.getConfiguration(ConfigKeys.NET_GLOBLE_PARAMS));
        FoYoNet.getConfigurator().withNetGlobleParams(null);

        // With a device already saved, init must still set the params, and appVersion must be the
        // string 1.0.
        SpUtils.INSTANCE.put("deviceInfo", new DeviceInfoEntity("imei-1", null, null, null, null));
        DeviceInfoInitTask.INSTANCE.init(device.app());
        Map<String, Object> params = FoYoNet.getConfiguration(ConfigKeys.NET_GLOBLE_PARAMS);
        assertNotNull(params);
        assertEquals("1.0", params.get("appVersion"));
    }

    @Test
    public void headsLeaveEmptyFieldsOut() {
        ApnInit.init(device.app(), 5, "1.2.0");
        // The two fields are emptied after init, one as an empty string and one as null, so both
        // cases are covered; neither key may appear, while the 5 given to init comes back as the
        // string "5" and customerType as the integer 3.
        ApnInit.network = "";
        ApnInit.imei = null;
        HashMap<String, Object> heads = ApnInit.getHeads();
        assertFalse(heads.containsKey("network"));
        assertFalse(heads.containsKey("imei"));
        assertEquals("5", heads.get("devVersion"));
        assertEquals(3, heads.get("customerType"));
    }
}
