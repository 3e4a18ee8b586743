/*
 * Read-only contract shared by a log record and its builder: one has-check and one getter for each
 * of the nine required fields.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

public interface EeyeLogBuilder$EeyeLogOrBuilder extends MessageOrBuilder {

	boolean hasId();

	String getId();

	boolean hasAuto();

	int getAuto();

	boolean hasDir();

	int getDir();

	boolean hasSpeed();

	int getSpeed();

	boolean hasOperateType();

	int getOperateType();

	boolean hasOperateTime();

	double getOperateTime();

	boolean hasType();

	int getType();

	boolean hasLat();

	double getLat();

	boolean hasLon();

	double getLon();
}
