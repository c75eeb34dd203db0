/*
 * Reads and writes whole byte arrays as files in the app's private internal storage; writing
 * creates or overwrites the file. Errors are printed, and a failed read returns null.
 */
package com.doodlemobile.gamecenter.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * android的文件存储类.
 * 
 */
public final class InternalFiles {
	/**
	 * 存储数据.
	 * 
	 * @param filename
	 *            文件名.
	 * @param data
	 *            数据.
	 * @param context
	 *            上下文.
	 */
	public static void writeInternalFile(String filename, byte[] data, Context context) {
		try (FileOutputStream os = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
			os.write(data);
			os.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 读取数据.
	 * 
	 * @param filename
	 *            文件名.
	 * @param context
	 *            上下文.
	 * @return 读取的结果.
	 */
	public static byte[] readInternalFile(String filename, Context context) {

		// A null context or a missing file returns null without opening anything.
		if (context != null && (new File(context.getFilesDir(), filename).exists())) {

			try (FileInputStream is = context.openFileInput(filename)) {
				// available() is taken as the file length, so one read is expected to fill the
				// whole array.
				byte[] content = new byte[is.available()];
				is.read(content);
				return content;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return null;
	}
}
