/*
 * Stores Java-serialized values as files in an ACache subdirectory of the app cache, one file per
 * key, named by the MD5 hex of the key. Each get() call builds a new instance over the same
 * directory. put overwrites a key's file and getAsObject reads it back; I/O errors are printed and
 * swallowed.
 */
package com.dalvolor.xsc.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件缓存：每个 key 一个文件，放在应用的缓存目录下。key 常是整条 URL，文件名取它的 MD5。
 */
public class ACache {

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		// mkdirs does nothing when the directory already exists.
		mCacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		put(key, (Serializable) value);
	}

	public String getAsString(String key) {
		// A key stored with a non-String value makes this cast throw ClassCastException.
		return (String) getAsObject(key);
	}

	public void put(String key, Serializable value) {
		try {
			// FileOutputStream truncates the file, so storing a key again replaces its earlier
			// value.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Write failures are only printed, so the caller cannot tell that a put failed.
			e.printStackTrace();
		}
	}

	/**
	 * 没有缓存或读取失败时返回 null
	 */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private File newFile(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// BigInteger(1, …) reads the digest as positive and %032x pads it to 32 hex digits, so
			// a digest starting with byte 0x0f still yields a name starting with "0f".
			return new File(mCacheDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			// Java platforms must support both MD5 and UTF-8, so this wraps an exception that is
			// not expected.
			throw new RuntimeException(e);
		}
	}
}
