package com.uu.common.notify;

/**
 * notification实体.
 */
public class NodificationEntity {
}
