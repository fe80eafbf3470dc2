/*
 * Hosts the Qt app in an Android activity. It keeps the screen on, passes key presses and releases
 * to the Qt delegate, and ends the whole process once the activity pauses or stops. It also
 * reports free external storage in mebibytes.
 */
package com.renlelin.smarttouch;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;
import java.util.Timer;

import org.qtproject.qt5.android.bindings.QtActivity;
import org.qtproject.qt5.android.bindings.QtApplication;

public class MainActivity extends QtActivity
{
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("################# APP start ##################");

        // Setting this window flag keeps the display from sleeping while the activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // System.exit runs here, so leaving the screen ends the process rather than sending it to
        // the background.
        exitApp();
    }
    @Override
    protected void onStop() {
        exitApp();
    }
    private void stopTimer() {
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        QtApplication.invokeDelegateMethod(QtApplication.onKeyUp, keyCode, event);
        // Returning false tells Android the key was not handled after Qt has received it.
        return false;
    }

    public void exitApp() {
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    //Forward the key press to the Qt application delegate
        QtApplication.invokeDelegateMethod(QtApplication.onKeyDown, keyCode, event);
        return false;
    }
    public int getSdcardFreeSize()
    {
        File path = Environment.getExternalStorageDirectory();
        long freeBytes = path.getUsableSpace();
        // Both divisions truncate, so 5,368,709,120 free bytes become 5120 and anything under 1
        // MiB gives 0.
        return (int) ((freeBytes/1024)/1024);
    }
}
