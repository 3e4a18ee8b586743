/*
 * Immutable exception-report message that reads, checks and serialises the five ExceptInfo fields.
 * Instances come from UserLog$ExceptInfo$Builder, whose buildPartial writes the package-private
 * fields and presence mask directly, or from the shared default. The parseFrom overloads run bytes
 * through a new builder and buildParsed, and toBuilder goes the other way. The two string forms of
 * each text field are swapped lazily: getters cache a decoded String, while the size and write
 * paths cache encoded ByteStrings. The results of isInitialized and getSerializedSize are memoised
 * because nothing changes after construction.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message for one exception report: base, soft_version, soft_version_code and exception_log are required,
 * level is optional; presence of each field is one bit of bitField0_.
 */
public final class UserLog$ExceptInfo extends GeneratedMessage implements UserLog$ExceptInfoOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int SOFT_VERSION_FIELD_NUMBER = 2;
    public static final int SOFT_VERSION_CODE_FIELD_NUMBER = 3;
    public static final int EXCEPTION_LOG_FIELD_NUMBER = 4;
    public static final int LEVEL_FIELD_NUMBER = 5;
    private static final long serialVersionUID = 0;
    /**
     * Built without a builder, then filled by initFields in the static block, so all its fields
     * hold defaults and its mask is 0.
     */
    private static final UserLog$ExceptInfo defaultInstance = new UserLog$ExceptInfo(true);
    /**
     * Presence mask set by the builder's buildPartial, with the same bit per field as in the
     * builder: 1, 2, 4, 8, 16 for fields 1 to 5.
     */
    int bitField0_;
    UserLog$UserLogBase base_;
    /**
     * String or ByteString; getters and the private byte accessors swap between the two forms and
     * cache the last one made.
     */
    Object softVersion_;
    long softVersionCode_;
    Object exceptionLog_;
    Object level_;
    /**
     * -1 means not yet computed, 0 incomplete, 1 complete; set by the first isInitialized call.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; the first getSerializedSize call fills it and later calls reuse
     * it.
     */
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    /**
     * The superclass takes the builder's unknown fields. The builder assigns the field values and
     * mask right after this constructor returns.
     */
    UserLog$ExceptInfo(UserLog$ExceptInfo$Builder builder) {
        super(builder);
    }

    /**
     * Only used for the default instance; the flag has no effect and fields stay unset until
     * initFields runs.
     */
    private UserLog$ExceptInfo(boolean noInit) {
    }

    public static UserLog$ExceptInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public UserLog$ExceptInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_fieldAccessorTable;
    }

    /**
     * Gives the default instance empty strings, 0 and the default base, so its getters never
     * return null.
     */
    private void initFields() {
        base_ = UserLog$UserLogBase.getDefaultInstance();
        softVersion_ = "";
        softVersionCode_ = 0L;
        exceptionLog_ = "";
        level_ = "";
    }

    @Override
    public boolean hasBase() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public UserLog$UserLogBase getBase() {
        return base_;
    }

    @Override
    public UserLog$UserLogBaseOrBuilder getBaseOrBuilder() {
        return base_;
    }

    @Override
    public boolean hasSoftVersion() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public String getSoftVersion() {
        // A String is returned as is. A ByteString is decoded, and the String is cached only when
        // the bytes are valid UTF-8, so invalid input keeps its exact bytes for reserialisation.
        Object ref = softVersion_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            softVersion_ = s;
        }
        return s;
    }

    /**
     * Encodes a cached String once and replaces it with the ByteString, so repeated size and write
     * calls do not re-encode.
     */
    private ByteString getSoftVersionBytes() {
        Object ref = softVersion_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            softVersion_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public boolean hasSoftVersionCode() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public long getSoftVersionCode() {
        return softVersionCode_;
    }

    @Override
    public boolean hasExceptionLog() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public String getExceptionLog() {
        Object ref = exceptionLog_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            exceptionLog_ = s;
        }
        return s;
    }

    private ByteString getExceptionLogBytes() {
        Object ref = exceptionLog_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            exceptionLog_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public boolean hasLevel() {
        return (bitField0_ & 16) == 16;
    }

    @Override
    public String getLevel() {
        Object ref = level_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            level_ = s;
        }
        return s;
    }

    private ByteString getLevelBytes() {
        Object ref = level_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            level_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Any value other than -1 is a cached answer; a message whose required field is missing is
        // checked only once.
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // level is not required; the four other fields must be present and the nested base
        // complete.
        if (!hasBase()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasSoftVersion()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasSoftVersionCode()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasExceptionLog()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getBase().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first fills the size cache and, through the byte accessors, converts
        // string fields to ByteString before writing starts.
        getSerializedSize();
        // Only fields whose bits are on are written, in field-number order, so an unset field
        // never appears in the output even if it holds a value.
        if ((bitField0_ & 1) == 1) {
            output.writeMessage(1, base_);
        }
        if ((bitField0_ & 2) == 2) {
            output.writeBytes(2, getSoftVersionBytes());
        }
        if ((bitField0_ & 4) == 4) {
            output.writeInt64(3, softVersionCode_);
        }
        if ((bitField0_ & 8) == 8) {
            output.writeBytes(4, getExceptionLogBytes());
        }
        if ((bitField0_ & 16) == 16) {
            output.writeBytes(5, getLevelBytes());
        }
        // Unknown fields kept from parsing are appended after the known ones, so data from a newer
        // schema survives a round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The size is the sum of each present field's tag, length and payload bytes, plus the
        // unknown fields; for example, the default instance has mask 0 and, with no unknown
        // fields, a size of 0.
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeMessageSize(1, base_);
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getSoftVersionBytes());
        }
        if ((bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeInt64Size(3, softVersionCode_);
        }
        if ((bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getExceptionLogBytes());
        }
        if ((bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getLevelBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static UserLog$ExceptInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        // Each overload parses into a fresh builder, and buildParsed reports missing required
        // fields as InvalidProtocolBufferException.
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(InputStream input) throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(CodedInputStream input) throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static UserLog$ExceptInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfo parseDelimitedFrom(InputStream input) throws IOException {
        UserLog$ExceptInfo$Builder builder = newBuilder();
        // mergeDelimitedFrom reads a length prefix and then that many bytes; it returns false, and
        // this returns null, when the stream is already at its end.
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static UserLog$ExceptInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UserLog$ExceptInfo$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    public static UserLog$ExceptInfo$Builder newBuilder() {
        return UserLog$ExceptInfo$Builder.create();
    }

    public static UserLog$ExceptInfo$Builder newBuilder(UserLog$ExceptInfo prototype) {
        // Copies only the prototype's present fields and unknown fields into a new builder.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public UserLog$ExceptInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected UserLog$ExceptInfo$Builder newBuilderForType(BuilderParent parent) {
        // The parent argument is ignored by this builder's constructor, so the result behaves like
        // one from newBuilder.
        return new UserLog$ExceptInfo$Builder(parent);
    }

    @Override
    public UserLog$ExceptInfo$Builder toBuilder() {
        return newBuilder(this);
    }
}
