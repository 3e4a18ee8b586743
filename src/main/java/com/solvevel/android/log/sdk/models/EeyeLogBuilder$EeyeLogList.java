/*
 * Holds a protobuf batch message made of three required header fields (key, uuid, version) and a
 * repeated list of EeyeLog records, and encodes it in the wire format. The header fields use
 * presence bits in bitField0_ like the record type, while the list has no bit and is written
 * element by element. Validity and size are computed recursively over the nested records and
 * cached on first use. Parsing goes through a fresh builder from newBuilder, and toBuilder copies
 * an instance into one.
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
import java.util.Collections;
import java.util.List;

public final class EeyeLogBuilder$EeyeLogList extends GeneratedMessage implements EeyeLogBuilder$EeyeLogListOrBuilder {
	private static final long serialVersionUID = 0L;

	public static EeyeLogBuilder$EeyeLogList getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public EeyeLogBuilder$EeyeLogList getDefaultInstanceForType() {
		return defaultInstance;
	}

	public static final Descriptors.Descriptor getDescriptor() {
		return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_descriptor;
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_fieldAccessorTable;
	}

	/**
	 * Wire tags used by writeTo and getSerializedSize, which must match the descriptor built in
	 * EeyeLogBuilder.
	 */
	public static final int KEY_FIELD_NUMBER = 1;
	public static final int UUID_FIELD_NUMBER = 2;
	public static final int VERSION_FIELD_NUMBER = 3;
	public static final int EEYE_LOG_FIELD_NUMBER = 4;

	/**
	 * Bits 0x1, 0x2 and 0x4 mark key, uuid and version as present; the repeated eeye_log field has
	 * no bit.
	 */
	int bitField0_;
	// required string key = 1;
	Object key_;

	@Override
	public boolean hasKey() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	@Override
	public String getKey() {
		// Decodes a ByteString form as UTF-8 and keeps the String only when the bytes are valid,
		// so malformed input keeps its original bytes for writing.
		Object ref = key_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				key_ = s;
			}
			return s;
		}
	}

	/**
	 * Used only by serialization; it encodes a String once and stores the bytes in its place.
	 */
	private ByteString getKeyBytes() {
		Object ref = key_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			key_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required string uuid = 2;
	Object uuid_;

	@Override
	public boolean hasUuid() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	@Override
	public String getUuid() {
		// Same String/ByteString caching as getKey, applied to uuid_.
		Object ref = uuid_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				uuid_ = s;
			}
			return s;
		}
	}

	private ByteString getUuidBytes() {
		Object ref = uuid_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			uuid_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required int32 version = 3;
	int version_;

	@Override
	public boolean hasVersion() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	@Override
	public int getVersion() {
		return version_;
	}

	// repeated .com.solvevel.android.log.sdk.models.EeyeLog eeye_log = 4;
	List<EeyeLogBuilder$EeyeLog> eeyeLog_;

	@Override
	public List<EeyeLogBuilder$EeyeLog> getEeyeLogList() {
		return eeyeLog_;
	}

	@Override
	public List<? extends EeyeLogBuilder$EeyeLogOrBuilder> getEeyeLogOrBuilderList() {
		return eeyeLog_;
	}

	@Override
	public int getEeyeLogCount() {
		return eeyeLog_.size();
	}

	@Override
	public EeyeLogBuilder$EeyeLog getEeyeLog(int index) {
		return eeyeLog_.get(index);
	}

	@Override
	public EeyeLogBuilder$EeyeLogOrBuilder getEeyeLogOrBuilder(
			int index) {
		return eeyeLog_.get(index);
	}

	/**
	 * Only the default instance uses this; its record list is the immutable empty list and its
	 * presence bits stay 0.
	 */
	private void initFields() {
		key_ = "";
		uuid_ = "";
		version_ = 0;
		eeyeLog_ = Collections.emptyList();
	}

	/**
	 * A value of -1 means not checked yet, 0 means invalid, and 1 means valid.
	 */
	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;

		// The three header fields must be present, and every nested record must also pass its own
		// isInitialized. An empty list passes, so a batch with no records is valid once key, uuid
		// and version are set.
		if (!hasKey()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasUuid()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasVersion()) {
			memoizedIsInitialized = 0;
			return false;
		}
		for (int i = 0; i < getEeyeLogCount(); i++) {
			if (!getEeyeLog(i).isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Computing the size first caches it, and each nested record's size is cached as well,
		// before writing starts.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getKeyBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getUuidBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeInt32(3, version_);
		}
		// Records are written in list order, each as a length-delimited message under tag 4; an
		// empty list writes nothing.
		for (int i = 0; i < eeyeLog_.size(); i++) {
			output.writeMessage(4, eeyeLog_.get(i));
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size += CodedOutputStream.computeBytesSize(1, getKeyBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeBytesSize(2, getUuidBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size += CodedOutputStream.computeInt32Size(3, version_);
		}
		for (int i = 0; i < eeyeLog_.size(); i++) {
			// computeMessageSize counts the key, the length prefix and the record's own memoized
			// size. For example, a record of 40 bytes adds 1 + 1 + 40 = 42.
			size += CodedOutputStream.computeMessageSize(4, eeyeLog_.get(i));
		}
		// Unknown fields carried over from parsing are counted so the size matches what writeTo
		// emits.
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(InputStream input)
			throws IOException {
		return newBuilder().mergeFrom(input).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	/**
	 * A null result means mergeDelimitedFrom returned false and no message was built from the
	 * stream.
	 */
	public static EeyeLogBuilder$EeyeLogList parseDelimitedFrom(
			InputStream input) throws IOException {
		EeyeLogBuilder$EeyeLogList$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static EeyeLogBuilder$EeyeLogList parseDelimitedFrom(
			InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		EeyeLogBuilder$EeyeLogList$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(CodedInputStream input)
			throws IOException {
		return newBuilder().mergeFrom(input).buildParsed();
	}

	public static EeyeLogBuilder$EeyeLogList parseFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	/**
	 * Every builder is created here; the parse methods, newBuilderForType and
	 * newBuilder(prototype) all start from it.
	 */
	public static EeyeLogBuilder$EeyeLogList$Builder newBuilder() {
		return EeyeLogBuilder$EeyeLogList$Builder.create();
	}

	@Override
	public EeyeLogBuilder$EeyeLogList$Builder newBuilderForType() {
		return newBuilder();
	}

	public static EeyeLogBuilder$EeyeLogList$Builder newBuilder(
			EeyeLogBuilder$EeyeLogList prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	public EeyeLogBuilder$EeyeLogList$Builder toBuilder() {
		return newBuilder(this);
	}

	@Override
	protected EeyeLogBuilder$EeyeLogList$Builder newBuilderForType(
			BuilderParent parent) {
		EeyeLogBuilder$EeyeLogList$Builder builder = new EeyeLogBuilder$EeyeLogList$Builder(
				parent);
		return builder;
	}

	private static final EeyeLogBuilder$EeyeLogList defaultInstance;

	static {
		// Built without a builder during class initialization, then filled with proto defaults.
		defaultInstance = new EeyeLogBuilder$EeyeLogList(true);
		defaultInstance.initFields();
	}

	private EeyeLogBuilder$EeyeLogList(boolean noInit) {
	}

	/**
	 * The constructor the builder calls, after which the builder sets the header fields, the bits
	 * and the list.
	 */
	EeyeLogBuilder$EeyeLogList(EeyeLogBuilder$EeyeLogList$Builder builder) {
		super(builder);
	}
}
