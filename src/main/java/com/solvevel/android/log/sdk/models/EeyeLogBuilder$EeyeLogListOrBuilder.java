/*
 * Read-only contract shared by the batch message and its builder: three header fields, each with a
 * has-check, plus indexed and whole-list access to the nested records.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface EeyeLogBuilder$EeyeLogListOrBuilder extends MessageOrBuilder {

	boolean hasKey();

	String getKey();

	boolean hasUuid();

	String getUuid();

	boolean hasVersion();

	int getVersion();

	List<EeyeLogBuilder$EeyeLog> getEeyeLogList();

	EeyeLogBuilder$EeyeLog getEeyeLog(int index);

	int getEeyeLogCount();

	List<? extends EeyeLogBuilder$EeyeLogOrBuilder> getEeyeLogOrBuilderList();

	EeyeLogBuilder$EeyeLogOrBuilder getEeyeLogOrBuilder(int index);
}
