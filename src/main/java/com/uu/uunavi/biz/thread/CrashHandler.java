/*
 * Uncaught-exception handler singleton. It prints the stack trace, shows a centred long toast from
 * a new thread that has its own Looper, and blocks the crashing thread for three seconds so the
 * toast can appear. It then calls NormandyApplication.notifyListeners. Installing it as a handler
 * is left to the caller; getInstance only creates it lazily.
 */
package com.uu.uunavi.biz.thread;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.uu.uunavi.ui.NormandyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //单例
    private static CrashHandler instance;
    
    private Map<String, String> infos = new HashMap<String, String >();
    
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private CrashHandler() { }
    
    /**
     * Double-checked locking creates the instance on first use, with the class lock taken only
     * while instance is still null.
     */
    public static CrashHandler getInstance() { 
        //单例CrashHandler文件，当只有调用getInstance的时候才创建
        if(instance == null) {  
            synchronized (CrashHandler.class) {   
                if(instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            ex.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
        //使用Toast提示程序出现异常
        new Thread() {
            @Override
            public void run() {
                try {
                    // A Toast needs a Looper on the thread that creates it, so this plain thread
                    // prepares one and then loops so the toast can be shown.
                    Looper.prepare();
                    Toast toast = Toast.makeText(NormandyApplication.appContext, "很抱歉,程序出现异常.即将退出", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                } 
            }
        }.start();
        
        try{
            // This blocks the crashing thread for 3000 ms, letting the toast thread display the
            // message before the listeners are notified.
            Thread.sleep(3000);
            
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        NormandyApplication.notifyListeners();
    }
}
