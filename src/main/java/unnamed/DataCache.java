/*
 * Process-wide key-value cache of objects, backed by Java-serialized files named after each key in
 * a cache folder under the app files dir. get loads a file into memory on the first miss and then
 * serves from memory. put always replaces the memory entry and deletes any old file, writing a new
 * one only when toDisk is true. Every access is synchronized on the one instance.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存：内存，可选写入磁盘
 */
public class DataCache {
	private static DataCache instance;
	private final File dir;
	private final Map<String, Object> memory = new HashMap<String, Object>();

	private DataCache(Context context) {
		dir = new File(context.getFilesDir(), "cache");
		dir.mkdirs();
	}

	public static synchronized DataCache getInstance(Context context) {
		// A new instance, with an empty memory map, is made when the files dir differs from the
		// cached dir's parent.
		if (instance == null || !instance.dir.getParentFile().equals(context.getFilesDir())) {
			instance = new DataCache(context);
		}
		return instance;
	}

	public synchronized Object get(String key) {
		// A missing or unreadable file returns null and is not remembered, so the next get reads
		// the disk again.
		if (!memory.containsKey(key)) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)));
				memory.put(key, in.readObject());
				in.close();
			} catch (Exception e) {
				return null;
			}
		}
		return memory.get(key);
	}

	public synchronized void put(String key, Serializable value, boolean toDisk) {
		memory.put(key, value);
		// Deleting first means a put with toDisk false also drops any older on-disk copy.
		new File(dir, key).delete();
		if (toDisk) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
				out.writeObject(value);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void remove(String key) {
		memory.remove(key);
		new File(dir, key).delete();
	}
}
