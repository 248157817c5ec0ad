/*
 * Sends the user to a device maker's screen for auto-start or background protection, trying
 * candidate intents in order and falling back to this app's details settings page. Subclasses
 * supply a vendor package prefix and the candidate lists. The constructor reads the prefix first
 * and then builds every list once. Each start method launches the first intent that resolves to an
 * activity, through one guarded call.
 */
package com.dramevik.alive.guide.strategy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRomStrategy {

    /**
     * Assigned before any subclass hook runs, so getPackageName and getApplicationName already
     * work inside the list builders.
     */
    Context mContext;

    String prefix;

    private List<Intent> selfStartIntentLists;
    private List<Intent> backgroundProtectIntentLists;
    private List<Intent> settingsIntentLists;

    public BaseRomStrategy(Context context) {
        this.mContext = context;
        // This must come before initData, because the Huawei, Letv and Meizu lists build their
        // components from prefix; in the reverse order those components would get a null package.
        prefix = getPrefix();
        initData();
    }

    private void initData() {
        this.selfStartIntentLists = getSelfStartActions();
        this.backgroundProtectIntentLists = getBackgroundProtectActions();
        this.settingsIntentLists = getSettingsActions();
    }

    /**
     * Launches the first self-start intent that resolves, in list order, and opens the app details
     * page when the list is empty or nothing matches; on Huawei, for example, the
     * HSM_BOOTAPP_MANAGER action is tried before the four components.
     */
    public void startSelfStartActivity() {
        Intent intent = null;
        if (isListNotEmpty(selfStartIntentLists)) {
            for (Intent selfIntent : selfStartIntentLists) {
                Log.d("BaseRomStrategy", "intent is " + selfIntent.toString() + " isExit is " + doesActivityExists(selfIntent));
                if (doesActivityExists(selfIntent)) {
                    intent = selfIntent;
                    break;
                }
            }
        }

        if (intent != null) {
            startActivitySafely(intent);
        } else {
            intentToSetting();
        }
    }

    public void startProtectActivity() {
        Intent intent = null;
        if (isListNotEmpty(backgroundProtectIntentLists)) {
            for (Intent protectIntent : backgroundProtectIntentLists) {
                Log.d("BaseRomStrategy", "intent is " + protectIntent.toString() + " isExit is " + doesActivityExists(protectIntent));
                //如果在白名单里面就不需要处理了
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This check is only reached when the list has at least one entry, so an empty
                    // list skips it and opens the details page even when the app is already
                    // exempt.
                    PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    if (pm != null && pm.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
                        return;
                    }
                }
                if (doesActivityExists(protectIntent)) {
                    intent = protectIntent;
                    break;
                }

            }
        }
        if (intent != null) {
            startActivitySafely(intent);
        } else {
            intentToSetting();
        }
    }

    protected abstract List<Intent> getSelfStartActions();

    protected abstract List<Intent> getBackgroundProtectActions();

    protected abstract List<Intent> getSettingsActions();

    /**
     * 返回某些rom，prefix前缀，既包名
     *
     * @return Manufacturer prefix path
     */
    abstract String getPrefix();

    List<Intent> pairToIntent(Pair<String, String> pair) {
        return pairToIntent(new Pair[]{pair});
    }

    /**
     * Turns each (package, class) pair into an explicit component intent, keeping their order. The
     * result is a mutable ArrayList, which lets subclasses insert an action intent at index 0;
     * Collections.emptyList results cannot take such inserts.
     */
    List<Intent> pairToIntent(Pair<String, String>... pair) {
        List<Intent> result = new ArrayList<>(pair.length);
        if (pair != null && pair.length > 0) {
            for (Pair<String, String> aPair : pair) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(aPair.first, aPair.second));
                result.add(intent);
            }
        }
        return result;
    }

    /**
     * Skips vendor screens that are absent on this device, because an empty query result means no
     * activity matched.
     */
    private boolean doesActivityExists(Intent intent) {
        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    private boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 去系统设置
     */
    public void intentToSetting() {
        Intent intent = new Intent();
        // NEW_TASK lets the launch work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the page opens on its own entry.
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));

        startActivitySafely(intent);
    }

    /**
     * 返回应用包名
     *
     * @return App PackageName
     */
    String getPackageName() {
        // Returns an empty string rather than null when there is no context.
        return mContext != null ? mContext.getPackageName() : "";
    }

    /**
     * 返回应用名
     */
    String getApplicationName() {
        String applicationName = "";
        if (mContext != null) {
            // Falls back to the package name when the label lookup fails.
            try {
                PackageManager packageManager = mContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
                applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                applicationName = mContext.getPackageName();
            }

        }
        return applicationName;
    }

    /**
     * Any exception from the launch, such as no matching activity, is caught, and the general
     * settings screen is opened instead.
     */
    private void startActivitySafely(Intent intent) {
        try {
            if (mContext != null) {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
            e.printStackTrace();
        }
    }
}
