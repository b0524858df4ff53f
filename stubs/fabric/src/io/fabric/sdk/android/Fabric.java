/*
 * Stand-in for the Fabric SDK: starts the given kits. The kits here report nowhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
