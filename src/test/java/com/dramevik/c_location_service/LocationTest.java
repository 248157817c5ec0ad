/*
 * Checks location collection and reporting from start to finish under Robolectric: reporting is
 * started with a token and short intervals, fixes are fed to the GPS provider through the Device
 * helper, and the rows the module stores are read back through DaoLocationData. Before each test a
 * local BackendServer on a free port becomes the base URL and the network layer is initialised
 * against it, so uploads reach it and its requests list shows what was sent. setUp also clears the
 * module's static fixes and DAO. tearDown re-inits with a null token and hour-long intervals, then
 * stops location, so periodic work does not run on into the next test.
 */
package com.dramevik.c_location_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.dramevik.c_location_service.db.dao.DaoLocationData;
import com.dramevik.c_location_service.db.entitys.LocationData;
import com.dramevik.c_location_service.location.FYLocationManager;
import com.dramevik.c_location_service.utils.LocDBUtils;
import com.dramevik.example.init.NetWorkInitTask;
import com.dramevik.hylocaiiton.FyLocation;
import com.dramevik.hylocaiiton.bean.FyLocationBean;
import com.dramevik.hylocaiiton.sdk.ServiceType;
import com.sylevia.AMapLocationManager;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.utils.Constant;
import com.amap.api.location.AMapLocationClientOption;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Device device = new Device();
    /**
     * A new backend is made for each test and stopped in tearDown; a test may stop it earlier to
     * make uploads fail.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // MMKV is initialised first, ahead of the network and location code set up below.
        MMKV.initialize(device.app());
        backend = new BackendServer(0, new File("."));
        // Port 0 lets the server take a free port. The base URL is set before
        // NetWorkInitTask.init, and the rejecting test repeats that order when it changes the URL.
        Constant.INSTANCE.setBaseUrl("http://127.0.0.1:" + backend.port() + "/");
        NetWorkInitTask.INSTANCE.init(device.app());
        // Both location permissions are granted so that requests are not answered with
        // noPermission; the last test revokes them.
        shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the location module keeps its last fixes and DAO in statics: forget an earlier test's
        ReflectionHelpers.setStaticField(LocDBUtils.class, "mLocDbUtils", null);
        ReflectionHelpers.setStaticField(FyLocation.class, "oneTimesLocation", null);
        AMapLocationManager.getInstance().setAMapLocation(null);
        // The GPS provider is enabled so that the fixes given through device.gps can be delivered.
        shadowOf((LocationManager) device.app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws Exception {
        // A null token and 3 600 000 ms, one hour, for both intervals keep saving and uploading
        // from firing in the next test; stopLocation then ends the running requests.
        FyLocationServiceManager.Companion.getInstanse().init(device.app(), null, null, false, 3_600_000L, 3_600_000L, (t, r) -> null);
        FYLocationManager.getInstance().stopLocation();
        backend.stop();
    }

    /** Starts reporting as InitHelper does, with short intervals. */
    private void start(String token, long uploadInterval) throws Exception {
        FyLocationServiceManager manager = FyLocationServiceManager.Companion.getInstanse();
        // The 1000 ms interval matches the once-a-second saving that the waits below count on;
        // uploadInterval is passed as given, with 500 ms for the upload tests and an hour
        // elsewhere.
        manager.init(device.app(), token, "77", false, 1000L, uploadInterval, (busType, result) -> null);
        manager.initLocation(device.app(), 1000);
    }

    private List<LocationData> rows() {
        // Each call queries the table again, so it sees every row saved up to that moment.
        return new DaoLocationData().queryLocInfoList();
    }

    @Test
    public void withoutAFixARowTellsTheError() throws Exception {
        start("tok-loc", 3_600_000L);
        // A 1.5 s wait lets at least one save happen with no fix given, so the first row must be
        // an error row, of normalType 2 and with an error message.
        device.waitSeconds(1.5);
        LocationData row = rows().get(0);
        assertEquals(2, row.normalType);
        assertNotNull(row.errorMsg);
    }

    @Test
    public void failedUploadKeepsTheRows() throws Exception {
        // With the backend stopped, every upload fails at the connection.
        backend.stop();
        assertTheRowsOutliveTheUpload();
    }

    @Test
    public void rejectedUploadKeepsTheRows() throws Exception {
        // A second server on a free port answers every request with HTTP 200 but a status code of
        // 1 in its body, so the upload reaches a server that refuses it in the body rather than in
        // the HTTP status.
        HttpServer rejecting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rejecting.createContext("/", exchange -> {
            byte[] answer = "{\"status\":{\"code\":1,\"desc\":\"rejected\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        rejecting.start();
        Constant.INSTANCE.setBaseUrl("http://127.0.0.1:" + rejecting.getAddress().getPort() + "/");
        // The network layer is initialised again so that it picks up the new base URL.
        NetWorkInitTask.INSTANCE.init(device.app());
        try {
            assertTheRowsOutliveTheUpload();
        } finally {
            // It is stopped in finally with no delay, so a failed assertion still frees its port.
            rejecting.stop(0);
        }
    }

    /**
     * Shared by both failure tests: each id saved before the first upload attempt must still be in
     * the table after it, so neither a failed nor a refused upload may delete rows.
     */
    private void assertTheRowsOutliveTheUpload() throws Exception {
        start("tok-loc", 500L);
        device.gps(39.9, 116.4, 8f);
        // rows are saved every second; the first upload runs 5.5 s after the start
        device.waitSeconds(3);
        List<Long> before = new ArrayList<>();
        for (LocationData row : rows()) {
            before.add(row.id);
        }
        assertTrue(before.size() > 0);
        // Four more seconds bring the total to 7 s, past the first upload at 5.5 s.
        device.waitSeconds(4);
        List<Long> after = new ArrayList<>();
        for (LocationData row : rows()) {
            after.add(row.id);
        }
        assertTrue(after.containsAll(before));
    }

    @Test
    public void anIntervalTickQueuedBeforeTheStopDeliversNothing() throws Exception {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(1000);
        AMapLocationManager manager = AMapLocationManager.getInstance();
        manager.init(device.app(), ServiceType.INTERVAL, option);
        manager.startService();
        // A real sleep of 700 ms lets the interval timer post its first tick, and stopService runs
        // while that tick is still queued; the 8 s wait then drains it, and the service must stay
        // stopped.
        Thread.sleep(700); // the first tick is posted to the main thread, which has not run it yet
        manager.stopService();
        device.waitSeconds(8);
        assertFalse(manager.isIntervalServiceRunning());
    }

    @Test
    public void withoutATokenNothingIsSavedOrSent() throws Exception {
        start(null, 500L);
        device.gps(39.9, 116.4, 8f);
        // Seven seconds pass, past the first upload at 5.5 s, and still no row may be stored and
        // no request may reach the backend.
        device.waitSeconds(7);
        assertEquals(0, rows().size());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void speedIsWorkedOutFromTwoFixesWhenTheSdkGivesNone() throws Exception {
        start("tok-loc", 3_600_000L);
        // about 5.5 m north every second, the SDK giving no speed
        for (int i = 0; i < 6; i++) {
            device.gps(39.9 + i * 0.00005, 116.4, 0f);
            device.waitSeconds(1);
        }
        float fastest = 0;
        for (LocationData row : rows()) {
            fastest = Math.max(fastest, row.speed);
        }
        assertTrue(fastest > 1 && fastest < 20);
    }

    @Test
    public void locationOnceAnswersAFreshFixOrNoPermission() throws Exception {
        start("tok-loc", 3_600_000L);
        AtomicReference<FyLocationBean> fix = new AtomicReference<>();
        // The holders let the anonymous callback set values that the test reads afterwards, since
        // captured locals must be effectively final.
        AtomicReference<Boolean> noPermission = new AtomicReference<>(false);
        FYLocationManager.RequestLocationCallBack callBack = new FYLocationManager.RequestLocationCallBack() {
            @Override
            public void requestSucc(FyLocationBean bean) {
                fix.set(bean);
            }

            @Override
            public void noPermission() {
                noPermission.set(true);
            }
        };
        FYLocationManager.getInstance().requestLocationOnce(callBack);
        // The fix is given again every quarter second, up to 40 times, about ten seconds, until
        // the callback has one.
        for (int i = 0; i < 40 && fix.get() == null; i++) {
            device.gps(31.2, 121.5, 3f);
            device.waitSeconds(0.25);
        }
        // A successful fix carries errorCode 0, and its latitude must be within 0.1 of the 31.2
        // fed in.
        assertEquals(0, fix.get().errorCode);
        assertEquals(31.2, fix.get().latitude, 0.1);

        // Once both permissions are denied, requestLocationOnce must call noPermission before it
        // returns, because the check follows with no wait.
        shadowOf(device.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FYLocationManager.getInstance().requestLocationOnce(callBack);
        assertTrue(noPermission.get());
    }
}
