/*
 * Empty Application subclass that adds no state or behaviour.
 */
package cn.norbedor.yibo.db;

import android.app.Application;

public class MyApplication extends Application {
}
