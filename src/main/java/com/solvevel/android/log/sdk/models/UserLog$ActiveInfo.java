/*
 * Holds one protobuf message with five fields: a nested base message, a double start time, and
 * three 64-bit integers for use time, upstream traffic and downstream traffic. The static parse
 * methods create a builder, merge the input into it and return the result of buildParsed.
 * toBuilder and newBuilder(prototype) go the other way, copying a message into a fresh builder.
 * Whether each field is present is kept as one bit in bitField0_. getSerializedSize, writeTo and
 * isInitialized all read those bits, so a field whose bit is clear is not counted, not written,
 * and makes the message uninitialized.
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

public final class UserLog$ActiveInfo extends GeneratedMessage implements UserLog$ActiveInfoOrBuilder {
    /**
     * Wire field numbers: base 1, start time 2, use time 3, traffic up 4, traffic down 5; the
     * declaration order here differs from the wire order.
     */
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int START_TIME_FIELD_NUMBER = 2;
    public static final int TRAFFICS_DOWN_FIELD_NUMBER = 5;
    public static final int TRAFFICS_UP_FIELD_NUMBER = 4;
    public static final int USE_TIME_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0;
    /**
     * Built with the no-argument-to-builder constructor, so its fields stay unset until the static
     * block below calls initFields.
     */
    private static final UserLog$ActiveInfo defaultInstance = new UserLog$ActiveInfo(true);
    /**
     * These fields are package-private and this class only assigns them in initFields, so other
     * code in the package supplies their values.
     */
    UserLog$UserLogBase base_;
    /**
     * Presence bits, one per field: 1 base, 2 start time, 4 use time, 8 traffic up, 16 traffic
     * down; the masks follow field number order, not declaration order.
     */
    int bitField0_;
    double startTime_;
    long trafficsDown_;
    long trafficsUp_;
    long useTime_;
    // -1 means not yet computed
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    /**
     * Takes its field values from code outside this class, because nothing here copies them from
     * the builder.
     */
    UserLog$ActiveInfo(UserLog$ActiveInfo$Builder builder) {
        super(builder);
    }

    /**
     * Skips the builder path entirely and is used only for the shared default instance.
     */
    private UserLog$ActiveInfo(boolean noInit) {}

    public static UserLog$ActiveInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_descriptor;
    }

    /**
     * Sets every field to its zero value and base to the base type's default instance, but leaves
     * bitField0_ at zero, so no has method reports these defaults as present.
     */
    private void initFields() {
        this.base_ = UserLog$UserLogBase.getDefaultInstance();
        this.startTime_ = 0.0D;
        this.useTime_ = 0L;
        this.trafficsUp_ = 0L;
        this.trafficsDown_ = 0L;
    }

    public static UserLog$ActiveInfo$Builder newBuilder() {
        return UserLog$ActiveInfo$Builder.create();
    }

    public static UserLog$ActiveInfo$Builder newBuilder(UserLog$ActiveInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Returns null rather than a message when mergeDelimitedFrom reports false, which in protobuf
     * means the stream ended before a length prefix was read.
     */
    public static UserLog$ActiveInfo parseDelimitedFrom(InputStream input) throws IOException {
        UserLog$ActiveInfo$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static UserLog$ActiveInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UserLog$ActiveInfo$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    public static UserLog$ActiveInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(CodedInputStream input) throws IOException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(InputStream input) throws IOException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$ActiveInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfo$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    /**
     * Returns the stored base even when hasBase is false, in which case it is whatever initFields
     * or the builder left there.
     */
    @Override
    public UserLog$UserLogBase getBase() {
        return this.base_;
    }

    /**
     * Gives back the same object as getBase, since a built message holds no nested builder.
     */
    @Override
    public UserLog$UserLogBaseOrBuilder getBaseOrBuilder() {
        return this.base_;
    }

    @Override
    public UserLog$ActiveInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Adds the encoded size of each present field plus the unknown fields and caches the total.
     * Example: only start time and use time set, with use time 100: the double costs 1 tag byte
     * plus 8 bytes, and 100 fits in a 1-byte varint after a 1-byte tag, giving 9 + 2 = 11. A
     * negative int64 always takes a 10-byte varint, so 11 bytes with its tag.
     */
    @Override
    public int getSerializedSize() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize == -1) {
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.base_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeDoubleSize(2, this.startTime_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.useTime_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, this.trafficsUp_);
            }
            // The traffic-down term is folded into the same expression that adds the unknown-field
            // size, so both count only once.
            memoizedSerializedSize = ((this.bitField0_ & 16) == 16
                    ? size + CodedOutputStream.computeInt64Size(5, this.trafficsDown_) : size)
                    + getUnknownFields().getSerializedSize();
            // The cached value is never reset, so it stays correct only if the fields do not
            // change after the first call.
            this.memoizedSerializedSize = memoizedSerializedSize;
        }
        return memoizedSerializedSize;
    }

    @Override
    public double getStartTime() {
        return this.startTime_;
    }

    @Override
    public long getTrafficsDown() {
        return this.trafficsDown_;
    }

    @Override
    public long getTrafficsUp() {
        return this.trafficsUp_;
    }

    @Override
    public long getUseTime() {
        return this.useTime_;
    }

    @Override
    public boolean hasBase() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public boolean hasStartTime() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public boolean hasTrafficsDown() {
        return (this.bitField0_ & 16) == 16;
    }

    @Override
    public boolean hasTrafficsUp() {
        return (this.bitField0_ & 8) == 8;
    }

    @Override
    public boolean hasUseTime() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_fieldAccessorTable;
    }

    /**
     * All five fields count as required. The checks stop at the first missing one and store 0, and
     * only a present base that is itself initialized lets the cache become 1. Later calls answer
     * from the cache without rechecking the fields.
     */
    @Override
    public final boolean isInitialized() {
        boolean initialized = true;
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            if (memoizedIsInitialized != 1) {
                initialized = false;
            }
        } else if (!hasBase()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!hasStartTime()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!hasUseTime()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!hasTrafficsUp()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!hasTrafficsDown()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else if (!getBase().isInitialized()) {
            this.memoizedIsInitialized = 0;
            initialized = false;
        } else {
            this.memoizedIsInitialized = 1;
        }
        return initialized;
    }

    @Override
    public UserLog$ActiveInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected UserLog$ActiveInfo$Builder newBuilderForType(BuilderParent parent) {
        // Creates a builder tied to a parent builder, which protobuf uses when this message is
        // edited inside another message's builder.
        return new UserLog$ActiveInfo$Builder(parent);
    }

    @Override
    public UserLog$ActiveInfo$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Defers Java serialization to the replacement object the superclass provides.
     */
    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Calling this first fills the size caches, including the nested base's, so writeMessage
        // can write the base's length prefix without recomputing it.
        getSerializedSize();
        // Writes fields in ascending field number order, followed by any unknown fields kept from
        // parsing.
        if ((this.bitField0_ & 1) == 1) {
            output.writeMessage(1, this.base_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeDouble(2, this.startTime_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeInt64(3, this.useTime_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeInt64(4, this.trafficsUp_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeInt64(5, this.trafficsDown_);
        }
        getUnknownFields().writeTo(output);
    }
}
