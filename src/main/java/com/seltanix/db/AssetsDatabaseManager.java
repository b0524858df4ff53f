/*
 * A process-wide singleton that must be set up with initManager before getManager returns anything
 * but null. getDatabase keeps open handles by name. On a miss it copies the asset into the
 * database folder if the file is absent, then opens it read-only and caches the handle. Calls are
 * synchronized on the instance, so two threads never copy the same asset at once.
 */
package com.seltanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seltanix.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens read-only databases shipped in assets. On first use a database is copied from
 * assets/&lt;name&gt; to the app's database folder; a new file name means a new copy.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager mInstance;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private AssetsDatabaseManager(Context context) {
        // The application context outlives any Activity passed in, so the long-lived singleton
        // never holds a screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized void initManager(Context context) {
        if (mInstance == null) {
            mInstance = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * Null when the asset is missing or cannot be copied.
     */
    public synchronized SQLiteDatabase getDatabase(String dbName) {
        SQLiteDatabase db = databases.get(dbName);
        // A handle that has since been closed is not returned; the file is opened again and the
        // cache entry is replaced.
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(dbName);
        // The asset is copied only when the target file is absent. On failure null is returned and
        // nothing is cached, so the next call tries again.
        if (!file.exists() && !copyAsset(dbName, file)) {
            return null;
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(dbName, db);
        return db;
    }

    private boolean copyAsset(String dbName, File target) {
        // Copying into a ".tmp" file and renaming it means the real name appears only after a
        // complete copy, so an interrupted copy never looks present at the next check.
        File tmp = new File(target.getPath() + ".tmp");
        tmp.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(dbName);
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            // The stream is closed before the rename and then nulled, so the finally block does
            // not close it a second time.
            out = null;
            return tmp.renameTo(target);
        } catch (IOException e) {
            LogUtil.e("AssetsDatabaseManager", "copy " + dbName + " failed: " + e.getMessage());
            tmp.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
