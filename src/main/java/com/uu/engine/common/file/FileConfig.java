package com.uu.engine.common.file;

import com.uu.engine.common.util.FileConstants;

/**
 * 选图页使用的名字：路径分隔符与 FileConstants 是同一组常量
 */
public class FileConfig extends FileConstants {
}
