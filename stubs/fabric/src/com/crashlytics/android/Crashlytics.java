/*
 * Stand-in for the Crashlytics kit of Fabric: crashes are not reported anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
