/*
 * Opens the app's home screen whenever this receiver gets a broadcast, whatever the intent holds.
 */
package com.solrifen.dgzyjsxy.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrifen.dgzyjsxy.ui.Enter_HomeActivity;

/**
 *  ClassName:SwitchReceiver
 *  Function: 用于处理应用在非主Activity调用返回主功能界面
 */
public class SwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent it = new Intent(context, Enter_HomeActivity.class);
        // The receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
