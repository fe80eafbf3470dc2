// Stand-in for Qt's QtApplication: Qt, the engine that draws the main screen, is not here.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

import java.lang.reflect.Method;

public class QtApplication extends Application
{
    public static Object delegate;
    public static Method onKeyDown;
    public static Method onKeyUp;

    public static Object invokeDelegateMethod(Method method, Object... args)
    {
        if (delegate == null)
            return null;
        try {
            return method.invoke(delegate, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
