// Stand-in for Qt's QtActivity: Qt, the engine that draws the main screen, is not here.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
