/*
 * Adds nothing to startup beyond the Qt base application's onCreate.
 */
package com.renlelin.smarttouch;

import org.qtproject.qt5.android.bindings.QtApplication;

public class MainApplication extends QtApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
