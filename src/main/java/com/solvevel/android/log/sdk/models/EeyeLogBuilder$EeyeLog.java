/*
 * Holds one protobuf log record with nine required fields and encodes it in the wire format. Each
 * field's presence is tracked by one bit in bitField0_. The has-methods, isInitialized,
 * getSerializedSize and writeTo all read that bit, so a field counts as set only through its bit
 * and never through its value. The package-private fields and builder constructor let the
 * companion builder in the same package fill an instance. Each parseFrom variant runs a fresh
 * builder through mergeFrom and buildParsed. The results of isInitialized and getSerializedSize
 * are cached on first use, which relies on the fields never changing afterwards.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class EeyeLogBuilder$EeyeLog extends GeneratedMessage implements EeyeLogBuilder$EeyeLogOrBuilder {
	private static final long serialVersionUID = 0L;
	
	public static EeyeLogBuilder$EeyeLog getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public EeyeLogBuilder$EeyeLog getDefaultInstanceForType() {
		return defaultInstance;
	}

	public static final Descriptors.Descriptor getDescriptor() {
		return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLog_descriptor;
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLog_fieldAccessorTable;
	}

	/**
	 * These are the protobuf tags that writeTo and getSerializedSize write, and they must match
	 * the descriptor built in EeyeLogBuilder; for example, lat is written under tag 8.
	 */
	public static final int ID_FIELD_NUMBER = 1;
	public static final int AUTO_FIELD_NUMBER = 2;
	public static final int DIR_FIELD_NUMBER = 3;
	public static final int SPEED_FIELD_NUMBER = 4;
	public static final int OPERATE_TYPE_FIELD_NUMBER = 5;
	public static final int OPERATE_TIME_FIELD_NUMBER = 6;
	public static final int TYPE_FIELD_NUMBER = 7;
	public static final int LAT_FIELD_NUMBER = 8;
	public static final int LON_FIELD_NUMBER = 9;

	/**
	 * Presence mask in which field number n uses bit n-1; for example, lon (field 9) is 0x100 and
	 * operate_time (field 6) is 0x20. A value of 0 means no field is present, as in the default
	 * instance.
	 */
	int bitField0_;
	// required string id = 1;
	Object id_;

	@Override
	public boolean hasId() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	@Override
	public String getId() {
		// A ByteString, as left by parsing or by getIdBytes, is decoded as UTF-8. The decoded
		// String replaces it only when the bytes are valid UTF-8, so invalid bytes stay untouched
		// for re-serialization and are decoded again on each call.
		Object ref = id_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				id_ = s;
			}
			return s;
		}
	}

	/**
	 * The reverse conversion, used by serialization: a String is encoded once and the ByteString
	 * replaces it, so the next getId decodes it again.
	 */
	private ByteString getIdBytes() {
		Object ref = id_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			id_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required int32 auto = 2;
	int auto_;

	@Override
	public boolean hasAuto() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	@Override
	public int getAuto() {
		return auto_;
	}

	// required int32 dir = 3;
	int dir_;

	@Override
	public boolean hasDir() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	@Override
	public int getDir() {
		return dir_;
	}

	// required int32 speed = 4;
	int speed_;

	@Override
	public boolean hasSpeed() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	@Override
	public int getSpeed() {
		return speed_;
	}

	// required int32 operate_type = 5;
	int operateType_;

	@Override
	public boolean hasOperateType() {
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	@Override
	public int getOperateType() {
		return operateType_;
	}

	// required double operate_time = 6;
	double operateTime_;

	@Override
	public boolean hasOperateTime() {
		return ((bitField0_ & 0x00000020) == 0x00000020);
	}

	@Override
	public double getOperateTime() {
		return operateTime_;
	}

	// required int32 type = 7;
	int type_;

	@Override
	public boolean hasType() {
		return ((bitField0_ & 0x00000040) == 0x00000040);
	}

	@Override
	public int getType() {
		return type_;
	}

	// required double lat = 8;
	double lat_;

	@Override
	public boolean hasLat() {
		return ((bitField0_ & 0x00000080) == 0x00000080);
	}

	@Override
	public double getLat() {
		return lat_;
	}

	// required double lon = 9;
	double lon_;

	@Override
	public boolean hasLon() {
		return ((bitField0_ & 0x00000100) == 0x00000100);
	}

	@Override
	public double getLon() {
		return lon_;
	}

	/**
	 * Sets every field to its proto default. It is called only on the default instance, whose
	 * bitField0_ stays 0, so these values are returned while every has-method reports false.
	 */
	private void initFields() {
		id_ = "";
		auto_ = 0;
		dir_ = 0;
		speed_ = 0;
		operateType_ = 0;
		operateTime_ = 0D;
		type_ = 0;
		lat_ = 0D;
		lon_ = 0D;
	}

	/**
	 * Three-state cache: -1 means not yet checked, 0 means missing a required field, 1 means
	 * complete.
	 */
	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;

		// Each of the nine required fields must have its presence bit set. The first missing one
		// caches 0 and returns false, so the default instance always fails this check.
		if (!hasId()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasAuto()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasDir()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasSpeed()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasOperateType()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasOperateTime()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasType()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasLat()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasLon()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Fills memoizedSerializedSize before any bytes are written, which also converts id to its
		// ByteString form through getIdBytes.
		getSerializedSize();
		// Fields are written in tag order and only when their bit is set; an unset field adds no
		// bytes, not even a default value.
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeInt32(2, auto_);
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeInt32(3, dir_);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.writeInt32(4, speed_);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			output.writeInt32(5, operateType_);
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			output.writeDouble(6, operateTime_);
		}
		if (((bitField0_ & 0x00000040) == 0x00000040)) {
			output.writeInt32(7, type_);
		}
		if (((bitField0_ & 0x00000080) == 0x00000080)) {
			output.writeDouble(8, lat_);
		}
		if (((bitField0_ & 0x00000100) == 0x00000100)) {
			output.writeDouble(9, lon_);
		}
		// Unrecognized fields kept from parsing are appended last, so they survive a
		// parse-and-write round trip.
		getUnknownFields().writeTo(output);
	}

	/**
	 * A value of -1 means not computed; once set, the cached size is reused for the life of the
	 * instance.
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			// Each present field costs a 1-byte key, since all tags are below 16, plus its
			// payload. For example, id "ab" takes 1 + 1 (length) + 2 = 4 bytes, and auto = 5 takes
			// 2 bytes as a varint, while a negative int32 takes 11.
			size += CodedOutputStream.computeBytesSize(1, getIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeInt32Size(2, auto_);
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size += CodedOutputStream.computeInt32Size(3, dir_);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size += CodedOutputStream.computeInt32Size(4, speed_);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			size += CodedOutputStream.computeInt32Size(5, operateType_);
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			// A double always has an 8-byte payload, so operate_time, lat and lon each add exactly
			// 9 bytes when present.
			size += CodedOutputStream.computeDoubleSize(6, operateTime_);
		}
		if (((bitField0_ & 0x00000040) == 0x00000040)) {
			size += CodedOutputStream.computeInt32Size(7, type_);
		}
		if (((bitField0_ & 0x00000080) == 0x00000080)) {
			size += CodedOutputStream.computeDoubleSize(8, lat_);
		}
		if (((bitField0_ & 0x00000100) == 0x00000100)) {
			size += CodedOutputStream.computeDoubleSize(9, lon_);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	/**
	 * Every parse path merges the input into a new builder, then buildParsed produces the message.
	 */
	public static EeyeLogBuilder$EeyeLog parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(ByteString data,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(InputStream input) throws IOException {
		return newBuilder().mergeFrom(input).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	/**
	 * A null result means mergeDelimitedFrom reported false, and no message was built from the
	 * stream.
	 */
	public static EeyeLogBuilder$EeyeLog parseDelimitedFrom(InputStream input) throws IOException {
		EeyeLogBuilder$EeyeLog$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static EeyeLogBuilder$EeyeLog parseDelimitedFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		EeyeLogBuilder$EeyeLog$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(CodedInputStream input) throws IOException {
		return newBuilder().mergeFrom(input).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog parseFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLog$Builder newBuilder() {
		return EeyeLogBuilder$EeyeLog$Builder.create();
	}

	@Override
	public EeyeLogBuilder$EeyeLog$Builder newBuilderForType() {
		return newBuilder();
	}

	/**
	 * Starts a builder holding a copy of the prototype's fields through mergeFrom; toBuilder
	 * passes this instance here.
	 */
	public static EeyeLogBuilder$EeyeLog$Builder newBuilder(
			EeyeLogBuilder$EeyeLog prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	public EeyeLogBuilder$EeyeLog$Builder toBuilder() {
		return newBuilder(this);
	}

	/**
	 * The library calls this variant when a builder is nested inside a parent builder, wiring the
	 * new builder to that parent.
	 */
	@Override
	protected EeyeLogBuilder$EeyeLog$Builder newBuilderForType(
			BuilderParent parent) {
		EeyeLogBuilder$EeyeLog$Builder builder = new EeyeLogBuilder$EeyeLog$Builder(parent);
		return builder;
	}

	/**
	 * Shared instance returned by both default-instance getters, holding proto defaults with no
	 * field marked present.
	 */
	private static final EeyeLogBuilder$EeyeLog defaultInstance;

	static {
		// The no-init constructor followed by initFields avoids the builder path, because no
		// builder exists during class initialization.
		defaultInstance = new EeyeLogBuilder$EeyeLog(true);
		defaultInstance.initFields();
	}

	private EeyeLogBuilder$EeyeLog(boolean noInit) {
	}

	/**
	 * The only way to build a populated instance; the builder calling it sets the fields and
	 * bitField0_ directly.
	 */
	EeyeLogBuilder$EeyeLog(EeyeLogBuilder$EeyeLog$Builder builder) {
		super(builder);
	}
}
