/*
 * Static file helpers that make directories and read a whole stream as UTF-8 text.
 */
package com.brilanex.mqq;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Tool {

	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	//建立文件路径所需的目录
	public static void createDirWithFileName(String path) {
		File parent = new File(path).getParentFile();
		// A bare file name has no parent, so nothing is made for it.
		if (parent != null)
			parent.mkdirs();
	}

	public static String readStreamToString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			// Decodes only after all bytes are read, so a multi-byte character split across two
			// 4096-byte reads stays whole.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Closes the stream even when a read fails, so the caller must not read it again.
			in.close();
		}
	}
}
