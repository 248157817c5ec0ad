/*
 * Huawei candidates, all built on the com.huawei.systemmanager prefix. Self-start tries a vendor
 * action first and then four startup-manager activities in order. Background protection and
 * settings each have one component.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.List;

import static android.util.Pair.create;

public class HuaweiPermissionStrategy extends BaseRomStrategy {

    public HuaweiPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Intent> getSelfStartActions() {
        List<Intent> results = pairToIntent(new Pair[]{
                create(prefix, "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                create(prefix, "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"),
                create(prefix, "com.huawei.systemmanager.startupmgr.ui.StartupAwakedAppListActivity"),
                create(prefix, "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"),
        });
        // Inserted at index 0 so the action intent is tried before any explicit component; this
        // works because pairToIntent returns a mutable list.
        results.add(0, new Intent().setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER"));
        return results;
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        return pairToIntent(create(prefix, "com.huawei.systemmanager.optimize.process.ProtectActivity"));
    }

    @Override
    public List<Intent> getSettingsActions() {
        return pairToIntent(create(prefix, "com.huawei.permissionmanager.ui.MainActivity"));
    }

    @Override
    String getPrefix() {
        // The base constructor reads this before the lists are built, so the pairs above see this
        // value.
        return "com.huawei.systemmanager";
    }
}
