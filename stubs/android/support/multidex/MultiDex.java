// Stand-in for the support library's MultiDex: install does nothing, the runtime loads every dex itself.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
