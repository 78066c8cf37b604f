/*
 * Starts GetPushService when the device finishes booting, when the user unlocks the screen, or
 * when a custom destroy broadcast arrives; all three actions lead to the same start call.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvizo.jiaoshenmamaster.service.GetPushService;

/**
 * 
 * 开机、解锁广播接收器
 * 
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	if(intent.getAction().equals("com.alvizo.jiaoshenma.notificationservice.destroy")){
    		startPushService(context);
    	}
        if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())){
            //开机启动
        	startPushService(context);
        }
        if("android.intent.action.USER_PRESENT".equals(intent.getAction())){
        	//解锁
        	startPushService(context);
        }
    }
    
    /**
     * Calling startService on a running service does not create a second instance; it delivers
     * another start to the existing one.
     */
    private void startPushService(Context context){
        context.startService(new Intent(context, GetPushService.class));
    }
    
}
