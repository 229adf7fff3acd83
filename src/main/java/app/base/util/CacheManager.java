package app.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects as files in the app's cache folder, one file per key. getAsObject
 * returns null when the key was never stored or its file can't be read.
 */
public class CacheManager {

    public File dir;

    public CacheManager(File dir) {
        this.dir = dir;
    }

    public static CacheManager get(Context context) {
        return new CacheManager(context.getCacheDir());
    }

    public void put(String key, Serializable value) {
        // The key is used as the file name, so it must be a valid one; an existing file is
        // overwritten, and a failed write is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            AppLog.d("CacheManager", "put-->" + key + ": " + e);
        }
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            AppLog.d("CacheManager", "getAsObject-->" + key + ": " + e);
            return null;
        }
    }
}
