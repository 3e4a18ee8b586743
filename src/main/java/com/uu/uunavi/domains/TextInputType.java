package com.uu.uunavi.domains;

/**
 * 描述文本输入框类型
 * 
 */
public class TextInputType {
}
