/*
 * MIUI candidates: an auto-start action followed by the security-center auto-start screen, two
 * power-keeper screens for background protection, and three settings screens. getPrefix returns
 * null, so each package is written out.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.List;

import static android.util.Pair.create;

public class MiuiPermissionStrategy extends BaseRomStrategy {

    public MiuiPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Intent> getSelfStartActions() {

        List<Intent> results = pairToIntent(create("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        Intent intent = new Intent();
        // Placed at index 0, so the action is tried before the explicit
        // AutoStartManagementActivity component.
        intent.setAction("miui.intent.action.OP_AUTO_START");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        results.add(0, intent);
        return results;

    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        List<Intent> intents = pairToIntent(new Pair[]{
                create("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"),
                create("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity")
        });

        // Each protection intent carries this app's package and label as extras. Both are computed
        // during base construction, when the context is already set.
        for (Intent i : intents) {
            i.putExtra("package_name", getPackageName());
            i.putExtra("package_label", getApplicationName());
        }
        return intents;
    }

    @Override
    public List<Intent> getSettingsActions() {
        return pairToIntent(new Pair[]{
                create("", "com.miui.appmanager.AppManagerMainActivity"),
                create("", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"),
                create("com.miui.securitycenter", "com.miui.securityscan.MainActivity")
        });

    }

    @Override
    String getPrefix() {
        return null;
    }

}
