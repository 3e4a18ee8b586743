/*
 * Locates each tag type's file as the search directory path plus TagType.fileName. It either reads
 * that file's text or replaces the file with the copy bundled in the swap asset folder.
 */
package com.uu.uunavi.biz.search.tag;

import android.content.Context;

import com.uu.common.util.CopyFile;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 搜索标签资源类
 */
public class SearchTagResource {

	SearchTagResource() {

	}

	/**
	 * 复制assets目录下的标签文件到数据目录
	 *
	 * @param context 上下文
	 * @param type    类型
	 */
	public static void copyFromAssets(Context context, SearchTagProvider.TagType type) {
		try {

			String assetPath = "swap" + DenotationUtil.slash + type.fileName;
			InputStream stream = context.getAssets().open(assetPath);
			File dest = new File(ExStorageFileConfig.getSearchPath() + type.fileName);
			CopyFile.copyStreamToFile(stream, dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取搜索标签文件内容字符串
	 *
	 * @param type - 标签类型
	 * @return 标签内容
	 */
	public static String readContent(SearchTagProvider.TagType type) {
		// Reads of one type are serialised on its enum constant, while different types can be read
		// in parallel.
		synchronized (type) {

			String path = ExStorageFileConfig.getSearchPath() + type.fileName;
			File f = new File(path);
			String content = null;
			// A missing file or a read error returns null, which load treats like unparseable
			// content.
			try {
				if (f.exists()) {
					content = CopyFile.readFileText(f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return content;
		}
	}
}
