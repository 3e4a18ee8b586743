/*
 * Checks how stored local paths are moved under the current directories. For example, toLocalPath
 * keeps the stored path's last two segments, u1/gravatar, and puts them under /new/uunavi/data.
 * resolvePath keeps only the file name. A bare relative name comes back unchanged. buildSubPath
 * leaves a path already inside the directory alone and moves any other file into it.
 */
package com.uu.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Stored local paths moved to where the files live now.
 */
public class FilePathUtilTest {

	@Test
	public void keepsTheUsersTailUnderTheCurrentRoot() {
		assertEquals("/new/uunavi/data/u1/gravatar",
				FilePathUtil.toLocalPath("/old/uunavi/data/u1/gravatar", "/new/uunavi/data/11111111", 2));
		assertEquals("/new/pic/a.jpg", FilePathUtil.resolvePath("/old/cache/a.jpg", "/new/pic"));
		assertEquals("a.jpg", FilePathUtil.toLocalPath("a.jpg", "/new/pic", 2));
	}

	@Test
	public void pathAlreadyUnderTheDirectoryStays() {
		assertEquals("/cfg/u1/photo.png", FilePathUtil.buildSubPath("/cfg/u1/photo.png", "/cfg/u1"));
		assertEquals("/cfg/u1/photo.png", FilePathUtil.buildSubPath("/sdcard/DCIM/photo.png", "/cfg/u1"));
	}
}
