/*
 * Drives the keep-alive singleton under Robolectric and checks what it leaves behind: the
 * foreground notification of the started services, the looping player and raised music volume of
 * the core service, a repeating wake alarm set on screen-off and cancelled on screen-on, the
 * periodic job with its alarm check that restarts the core service, and the choice of
 * permission-guide strategy by manufacturer. Each test starts work through
 * KeepAliveManager.getsInstance() and then has the Device helper run the queued services, so
 * service instances are read from device.services only after runStartedServices. Alarm counts come
 * fresh from the AlarmManager shadow through alarms().
 */
package com.dramevik.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.dramevik.alive.guide.RomStrategyFactoryImpl;
import com.dramevik.alive.guide.strategy.SmartisanosPermissionStrategy;
import com.dramevik.alive.keep.service.CoreService;
import com.dramevik.alive.keep.service.WakeService;
import com.lanrolio.gddriver.Device;
import com.lanrolio.gddriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Device, with
     * its application and its record of started services and activities.
     */
    private final Device device = new Device();

    /**
     * Reads the alarms registered with the application's AlarmManager shadow anew on each call, so
     * sizes taken before and after a broadcast compare the same live list.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) device.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void applicationStartConfiguresTheForegroundNotification() throws Exception {
        // The start only queues the service; runStartedServices must follow before the WakeService
        // instance can be taken from device.services.
        KeepAliveManager.getsInstance().startAliveService();
        device.runStartedServices();
        WakeService service = (WakeService) device.services.get(WakeService.class).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The core service test below expects the same id 1001 for its foreground notification.
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("马上接单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
    }

    @Test
    public void coreServiceLoopsTheSilentSoundInTheForeground() throws Exception {
        AudioManager audio = (AudioManager) device.app().getSystemService(Context.AUDIO_SERVICE);
        // The music stream is muted first so that the raise can be seen: the later assertion
        // expects exactly one step, from 0 to 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        KeepAliveManager.getsInstance().startCoreService();
        device.runStartedServices();
        CoreService service = (CoreService) device.services.get(CoreService.class).get();
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        // The player is taken by reflection from the mMediaPlayer field, and this reference is
        // kept to check its state after the second start.
        MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer");
        assertTrue(player.isLooping());
        // a muted music stream is raised by one step
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // a second start replaces the player and releases the first
        KeepAliveManager.getsInstance().startCoreService();
        device.runStartedServices();
        // ShadowMediaPlayer reports END once a player is released, so this shows that the second
        // start released the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void screenOffSetsTheWakeAlarmAndScreenOnCancelsIt() throws Exception {
        KeepAliveManager.getsInstance().startAliveService();
        KeepAliveManager.getsInstance().registerScreenListener();
        device.runStartedServices();
        // Counting from this baseline leaves out any alarms that the service start set itself.
        int before = alarms().size();
        device.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A wait of zero seconds lets the queued broadcast reach the screen listener before the
        // alarm list is read.
        device.waitSeconds(0);
        assertEquals(before + 1, alarms().size());
        // The newest alarm is the wake alarm, and it repeats every 60 000 ms, one minute.
        assertEquals(60_000, alarms().get(alarms().size() - 1).getIntervalMs());
        device.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        device.waitSeconds(0);
        assertEquals(before, alarms().size());
    }

    @Test
    public void theJobRunsAndTheAlarmCheckRestartsAStoppedCoreService() throws Exception {
        KeepAliveManager.getsInstance().startJob();
        // the periodic work runs at once and starts the alive service
        for (int i = 0; i < 50 && !device.services.containsKey(WakeService.class); i++) {
            Thread.sleep(100);
            device.waitSeconds(0);
        }
        assertTrue(device.services.containsKey(WakeService.class));
        // The first scheduled alarm is taken as the check; firing it and idling the main looper
        // runs its receiver, which must ask for CoreService to start.
        ShadowAlarmManager.ScheduledAlarm check = alarms().get(0);
        shadowOf((AlarmManager) device.app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(check);
        ShadowLooper.idleMainLooper();
        assertEquals(CoreService.class.getName(), shadowOf(device.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void smartisanSelfStartStaysOnItsSecurityAppAfterTheProtectList() {
        SmartisanosPermissionStrategy strategy = new SmartisanosPermissionStrategy(device.app());
        // The protect list is asked for first, to check that building it leaves the self-start
        // intent's target package unchanged.
        strategy.getBackgroundProtectActions();
        assertEquals("com.smartisanos.security", strategy.getSelfStartActions().get(0).getComponent().getPackageName());
    }

    @Test
    public void romStrategyFollowsTheBrand() {
        // Each pair holds a manufacturer string and the simple class name the factory must return
        // for it; the last pair expects the default strategy.
        String[][] brands = {{"HUAWEI", "HuaweiPermissionStrategy"}, {"Xiaomi", "MiuiPermissionStrategy"},
                {"vivo", "VivoPermissionStrategy"}, {"Google", "DefaultPermissionStrategy"}};
        for (String[] brand : brands) {
            // MANUFACTURER and BRAND are static final fields of Build, so they can only be changed
            // by reflection; each pair sets both to the same value.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand[0]);
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand[0]);
            assertEquals(brand[1], new RomStrategyFactoryImpl().createStrategy(device.app()).getClass().getSimpleName());
        }
    }
}
