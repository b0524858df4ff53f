/*
 * Stand-in for the Baidu Frontia SDK: the application class its services expect. It adds nothing
 * to Application here.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
