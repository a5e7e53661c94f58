/*
 * Reads a whole asset file into a UTF-8 string.
 */
package com.galmeren.jygeneralimp.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

	/**
	 * 读取 assets 下的文件内容，失败时返回 null。
	 */
	public static String readFileToString(Context context, String fileName) {
		// try-with-resources closes the asset stream on both success and failure.
		try (InputStream is = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// The copy runs in 4096-byte chunks until read returns -1; a 10000-byte file takes
			// three full reads.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			JYLogUtil.d("FileUtil", "readFileToString: 读取文件失败 " + fileName);
			return null;
		}
	}
}
