package com.uu.uunavi.domains;

/**
 * 记录调用源
 */
public class SourceType {
}
