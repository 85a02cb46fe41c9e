/*
 * Keeps objects in files with Java serialization, measures files and folders recursively, and
 * formats byte counts for display. It has no state, so the single shared instance serves everyone.
 */
package com.pellato.interpolator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * Cache files: objects kept by Java serialization, and the size of a folder.
 */
public class FileUtil {
	private static final FileUtil INSTANCE = new FileUtil();

	public static FileUtil getInstance() {
		return INSTANCE;
	}

	// 读取缓存对象，失败时返回null
	public Object readfile(File file) {
		try {
			// A missing file, a corrupt stream or an unknown class all give null, the same as a
			// stored null object.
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

	// 保存缓存对象
	public void savefile(File file, Object object) {
		try {
			// The file is overwritten; an object that is not Serializable throws, the error is
			// only printed, and a partly written file may remain.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 文件或文件夹的大小
	public long getFileSize(File file) {
		if (!file.isDirectory()) {
			// A missing path also lands here and counts as 0.
			return file.length();
		}
		long size = 0;
		// listFiles gives null when a folder can't be read, so it counts as 0.
		File[] list = file.listFiles();
		if (list != null) {
			for (File item : list) {
				size += getFileSize(item);
			}
		}
		return size;
	}

	// 转换文件大小
	public String FormetFileSize(long size) {
		// Units step at powers of 1024 with two decimals, e.g. 1536 gives "1.50K" and 1048576
		// gives "1.00M".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "M";
		}
		return df.format((double) size / 1073741824) + "G";
	}
}
