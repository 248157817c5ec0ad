/*
 * Handles broadcasts from tapped push notifications. It first cancels the notification whose id is
 * in the extras. For the "notification_clicked" action, it passes the MESSAGE extra to the global
 * click listener from PushConfigurator, then to the strategy registered under the message's JSON
 * "type". A TaskStrategy runs its task with the raw message, and a JumpStrategy starts its target
 * activity in a new task with its params as string extras. JSON and class-lookup failures are only
 * printed.
 */
package com.dramevik.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dramevik.push.config.PushCKeys;
import com.dramevik.push.config.PushConfigurator;
import com.dramevik.push.constants.PushConstants;
import com.dramevik.push.constants.PushPlatform;
import com.dramevik.push.listener.MessageClickListener;
import com.dramevik.push.strategies.JumpStrategy;
import com.dramevik.push.strategies.PushMessageStrategy;
import com.dramevik.push.strategies.TaskStrategy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = PushConstants.COMMON_TAG + NotificationBroadcastReceiver.class.getSimpleName();

    public static final String NOTIFICATION_ID = "notificationId";
    public static final String TYPE = "type";
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The value -1 means no id was sent, so nothing is cancelled.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, -1);
        Log.d(TAG, "onReceive: action= " + action + "&  type=" + notificationId);
        if (notificationId != -1){
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
        if ("notification_clicked".equals(action)) {
            //处理点击事件
            String message = intent.getStringExtra("MESSAGE");
            try {
                // The global listener runs before JSON parsing, so it still sees clicks whose
                // message is not valid JSON.
                globalMessageClick(message);
                onClick(context,intent,message);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void globalMessageClick(String message){
        MessageClickListener clickListener = PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_CLICK_LISTENER);
        if (clickListener!=null){
            clickListener.onMessageClick(PushPlatform.PLATFORM_UMENG,message);
        }
    }
    private void onClick(Context context,Intent intent,String message) throws JSONException, ClassNotFoundException {
        Map<String,PushMessageStrategy>map= PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_STRATEGY);
        JSONObject jsonObject=new JSONObject(message);
        // A missing type becomes "non". That value passes the map check only if a strategy is
        // keyed "non", and it is then rejected below.
        String type=jsonObject.optString("type","non");
        if (map!=null&&!TextUtils.isEmpty(type)&&map.containsKey(type)){
            PushMessageStrategy strategy = map.get(type);
            // The strategy must also report the same name as its map key; if it does not, the
            // click does nothing.
            if (!"non".equals(type)&&strategy.name().equals(type)){
                if (strategy instanceof TaskStrategy){
                    if (strategy.task()!=null){
                        strategy.task().doTask(message);
                    }
                }else if (strategy instanceof JumpStrategy){
                    // aimActivity must be a fully qualified class name; an unknown name throws
                    // ClassNotFoundException, which onReceive catches.
                    Intent onClickIntent=new Intent(context, Class.forName(strategy.aimActivity()));
                    // Starting an activity from a receiver's non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    onClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (strategy.params()!=null){
                        for (Map.Entry<String,Object> entry:strategy.params().entrySet()){
                            // Every param value must be a String; any other type fails this cast
                            // with an exception that onReceive does not catch.
                            onClickIntent.putExtra(entry.getKey(), (String) entry.getValue());
                        }
                    }
                    context.startActivity(onClickIntent);
                }
            }
        }
    }
}
