/*
 * Handles broadcasts from tapped or dismissed notifications. It first cancels the notification
 * whose id arrives in the "type" extra. For the "notification_clicked" action it then tells the
 * global click listener, and after that it dispatches on the message's JSON "type" field to a
 * strategy configured in the PushConfigurator singleton. That strategy either runs a task or
 * starts an activity. JSON and class-lookup failures are printed and swallowed, so a bad message
 * never escapes onReceive.
 */
package com.lanrolio.gddriver.push_tool.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanrolio.gddriver.push_tool.push.config.PushCKeys;
import com.lanrolio.gddriver.push_tool.push.config.PushConfigurator;
import com.lanrolio.gddriver.push_tool.push.constants.PushConstants;
import com.lanrolio.gddriver.push_tool.push.constants.PushPlatform;
import com.lanrolio.gddriver.push_tool.push.listener.MessageClickListener;
import com.lanrolio.gddriver.push_tool.push.strategies.JumpStrategy;
import com.lanrolio.gddriver.push_tool.push.strategies.PushMessageStrategy;
import com.lanrolio.gddriver.push_tool.push.strategies.TaskStrategy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * The common prefix is joined to the simple class name with no separator, giving
     * "PUSH_TAGNotificationBroadcastReceiver".
     */
    public final static String TAG = PushConstants.COMMON_TAG + NotificationBroadcastReceiver.class.getSimpleName();
    public static final String NOTIFICATION_ID = "notificationId";
    /**
     * Intent extra key that holds the notification id to cancel; it is unrelated to the JSON
     * "type" field read in onClick.
     */
    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // -1 is the "no id supplied" marker, and in that case nothing is cancelled.
        int ntfId = intent.getIntExtra(TYPE, -1);
        Log.d(TAG, "onReceive: action= " + action + "&  type=" + ntfId);
        if (ntfId != -1) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(ntfId);
        }
        // Only this action leads to click handling; any other action only cancels the
        // notification.
        if ("notification_clicked".equals(action)) {
            String msg = intent.getStringExtra("MESSAGE");
            try {
                // The global listener runs before strategy dispatch, so it has already been called
                // even when parsing in onClick then throws.
                globalMessageClick(msg);
                onClick(context, intent, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 全局单独处理
     *
     * @param msg 消息体
     */
    private void globalMessageClick(String msg) {
        // The listener is looked up under MESSAGE_CLICK_LISTENER; when none is set the step is
        // skipped, and the platform reported is always the Umeng code.
        MessageClickListener messageClickListener = (MessageClickListener) PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_CLICK_LISTENER);
        if (messageClickListener != null)
            messageClickListener.onMessageClick(PushPlatform.PLATFORM_UMENG, msg);
    }

    /**
     * 点击通知栏后直接做的事
     */
    private void onClick(Context context, Intent intent, String msg) throws JSONException, ClassNotFoundException {
        // Map from a type name to its strategy; the same configuration key is read when messages
        // arrive.
        Map<String, PushMessageStrategy> strategyMap = (Map<String, PushMessageStrategy>) PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_STRATEGY);
        // A missing "type" field yields "non", which is never dispatched; invalid JSON throws
        // JSONException and is caught in onReceive.
        String type = new JSONObject(msg).optString("type", "non");
        // An explicit empty "type" value is rejected here.
        if (strategyMap == null || TextUtils.isEmpty(type)) {
            return;
        }
        if (strategyMap.containsKey(type)) {
            PushMessageStrategy strategy = strategyMap.get(type);
            // The "non" placeholder returns even when the map happens to hold a "non" entry.
            if ("non".equals(type)) {
                return;
            }
            // A strategy is used only when its name equals the key it is stored under; mismatched
            // entries are ignored.
            if (strategy.name().equals(type)) {
                // The TaskStrategy test comes first, and a strategy of neither kind does nothing.
                if (strategy instanceof TaskStrategy) {
                    if (strategy.task() != null) {
                        strategy.task().doTask(msg);
                    }
                } else if (strategy instanceof JumpStrategy) {
                    // aimActivity must be a fully qualified class name, because an unknown name
                    // throws ClassNotFoundException, which is caught in onReceive.
                    Intent itent = new Intent(context, Class.forName(strategy.aimActivity()));
                    // NEW_TASK is needed because the activity is started from a receiver context,
                    // not from an activity.
                    itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (strategy.params() != null) {
                        for (Map.Entry<String, Object> entry : strategy.params().entrySet()) {
                            // Every params value must be a String, because each value is cast
                            // before it is put as an extra.
                            itent.putExtra(entry.getKey(), (String) entry.getValue());
                        }
                    }
                    context.startActivity(itent);
                }
            }
        }
    }
}
