/*
 * Writes, reads and deletes whole files under a hidden directory on external storage. basePath
 * starts as a fixed default. initBasePath replaces it with a folder under the external storage
 * root, chosen by PlatformConfig.platformType, and reports whether storage is mounted. Reads and
 * writes first create the directory if needed, and they return quietly when it cannot be created.
 */
package com.doodlemobile.gamecenter.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将数据存在SD卡上.
 *
 */
public final class SdCardStorage {
	/* 基路径. */
	private static String basePath = "/mnt/sdcard/.dmplatform/.dmgames/";

	/**
	 * 写数据到SD卡.
	 * 
	 * @param filename
	 *            相对于基路径的文件名.
	 * @param data
	 *            要写的数据.
	 */
	public static void writeFile(String filename, byte[] data) {
		if (!ensureDirectory(basePath))
			return;

		try {
			try (OutputStream os = new FileOutputStream(basePath + filename)) {
				os.write(data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化基路径.
	 * 
	 * @return SD卡是否已挂载.
	 */
	public static boolean initBasePath() {
		File dir = Environment.getExternalStorageDirectory();
		String path = dir.getPath();

		if (com.doodlemobile.gamecenter.PlatformConfig.platformType == 1) {
			// Type 1 selects the .dmapps folder; every other value selects .dmgames, the same
			// folder name as the default path.
			basePath = path + File.separator + ".dmplatform/.dmapps" + File.separator;
		} else {
			basePath = path + File.separator + ".dmplatform/.dmgames" + File.separator;
		}

		String state = Environment.getExternalStorageState();
		// basePath is updated whatever the mount state returned here.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 读取SD卡中的数据.
	 * 
	 * @param filename
	 *            相对于基路径的文件名.
	 * @return 读取的数据.
	 */
	public static byte[] readFile(String filename) {
		if (!ensureDirectory(basePath))
			return null;

		// A missing file yields null instead of an exception from the stream.
		if (!(new File(basePath + filename).exists()))
			return null;

		try (InputStream is = new FileInputStream(basePath + filename)) {
			// available() is used as the file length, so one read loads the whole file.
			byte[] content = new byte[is.available()];
			is.read(content);
			return content;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * 删除文件.
	 * 
	 * @param filename
	 *            相对于基路径的文件名.
	 */
	public static void deleteFile(String filename) {
		try {
			File file = new File(basePath + filename);

			if (file.exists())
				file.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 确保目录存在.
	 * 
	 * @param path
	 *            目录.
	 * @return 是否成功确保.
	 */
	private static boolean ensureDirectory(String path) {
		try {
			File dir = new File(path);

			if (!dir.exists())
				dir.mkdirs();
			
			// The directory is checked again after mkdirs, so a failed creation returns false.
			return dir.exists();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
}
