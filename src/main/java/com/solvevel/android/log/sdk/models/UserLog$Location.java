/*
 * Holds one location record as an immutable protocol buffer message with twelve fields: a nested
 * UserLog$UserLogBase, six text fields and five 64-bit integers. Instances come from
 * UserLog$Location$Builder, either built directly or filled by the parseFrom and
 * parseDelimitedFrom methods, each of which starts a fresh builder, merges input into it and calls
 * buildParsed. Each field's presence is tracked by one bit in bitField0_, and getSerializedSize,
 * writeTo, isInitialized and the has methods all read those same bits. Text fields are stored as
 * either String or ByteString and switch form on demand, caching the converted value in the same
 * field.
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
import java.io.ObjectStreamException;

public final class UserLog$Location extends GeneratedMessage implements UserLog$LocationOrBuilder {
    /**
     * Shared empty message returned by getDefaultInstance; it is built with the constructor that
     * skips the builder and gets its default values from the static block below.
     */
    private static final UserLog$Location defaultInstance = new UserLog$Location(true);
    /**
     * Wire field numbers, matching the tags written in getSerializedSize and writeTo; changing one
     * makes data encoded earlier decode into the wrong field.
     */
    public static final int ACCURACY_FIELD_NUMBER = 6;
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int BSSID_FIELD_NUMBER = 10;
    public static final int CELLID_FIELD_NUMBER = 8;
    public static final int CELLS_FIELD_NUMBER = 11;
    public static final int IMSI_FIELD_NUMBER = 9;
    public static final int LAC_FIELD_NUMBER = 7;
    public static final int LOC_FIELD_NUMBER = 5;
    public static final int LOC_TYPE_FIELD_NUMBER = 4;
    public static final int SOFT_VERSION_CODE_FIELD_NUMBER = 3;
    public static final int SOFT_VERSION_FIELD_NUMBER = 2;
    public static final int SYSTEM_ID_FIELD_NUMBER = 12;
    private static final long serialVersionUID = 0;
    long accuracy_;
    UserLog$UserLogBase base_;
    /**
     * Presence bits, one per field in field-number order: 1 base, 2 softVersion, 4
     * softVersionCode, 8 locType, 16 loc, 32 accuracy, 64 lac, 128 cellid, 256 imsi, 512 bssid,
     * 1024 cells, 2048 systemId. A field whose bit is clear is left out of the output even if its
     * value is not the default.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString; the getters convert between the two and store the
     * converted form back here, and the other Object fields work the same way.
     */
    Object bssid_;
    long cellid_;
    Object cells_;
    Object imsi_;
    long lac_;
    Object locType_;
    Object loc_;
    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize, -1 until first computed; nothing resets it, so it relies
     * on the fields not changing after construction.
     */
    private int memoizedSerializedSize = -1;
    long softVersionCode_;
    Object softVersion_;
    long systemId_;

    static {
        // Needed because the noInit constructor leaves base_ and the text fields null.
        defaultInstance.initFields();
    }

    /**
     * Only passes the builder to the base class; this constructor itself assigns none of the
     * fields.
     */
    UserLog$Location(UserLog$Location$Builder builder) {
        super(builder);
    }

    /**
     * Used only for defaultInstance; the parameter is not read, and fields stay unset until
     * initFields runs.
     */
    private UserLog$Location(boolean noInit) {
    }

    public static UserLog$Location getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public UserLog$Location getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Schema descriptor held in the enclosing UserLog class, used for reflective field access.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_fieldAccessorTable;
    }

    /**
     * Each parseFrom overload decodes into a new builder and returns its buildParsed result; an
     * ExtensionRegistryLite argument is passed through to the merge.
     */
    public static UserLog$Location parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$Location parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static UserLog$Location parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$Location parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static UserLog$Location parseFrom(InputStream input) throws IOException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$Location parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    /**
     * Reads a varint length prefix and then that many bytes; returns null when mergeDelimitedFrom
     * reports false, which happens when the stream is already at its end.
     */
    public static UserLog$Location parseDelimitedFrom(InputStream input) throws IOException {
        UserLog$Location$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static UserLog$Location parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        UserLog$Location$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    public static UserLog$Location parseFrom(CodedInputStream input) throws IOException {
        return ((UserLog$Location$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$Location parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$Location$Builder newBuilder() {
        return UserLog$Location$Builder.create();
    }

    @Override
    public UserLog$Location$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a builder with prototype's set fields merged in.
     */
    public static UserLog$Location$Builder newBuilder(UserLog$Location prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public UserLog$Location$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected UserLog$Location$Builder newBuilderForType(BuilderParent parent) {
        return new UserLog$Location$Builder(parent);
    }

    @Override
    public long getAccuracy() {
        return this.accuracy_;
    }

    /**
     * Returns base_ whatever its presence bit says; use hasBase to tell a set value from the
     * default.
     */
    @Override
    public UserLog$UserLogBase getBase() {
        return this.base_;
    }

    /**
     * The message itself serves as the OrBuilder view, so the same object is returned.
     */
    @Override
    public UserLog$UserLogBaseOrBuilder getBaseOrBuilder() {
        return this.base_;
    }

    /**
     * Decodes a ByteString as UTF-8. Only valid UTF-8 is cached back as a String; invalid bytes
     * are decoded again on every call, so the original bytes stay in bssid_ for reserializing. The
     * other text getters follow the same steps on their own fields.
     */
    @Override
    public String getBssid() {
        Object ref = this.bssid_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!Internal.isValidUtf8(bs)) {
            return s;
        }
        this.bssid_ = s;
        return s;
    }

    /**
     * Encodes a String value as UTF-8 and caches the ByteString in bssid_, so the size pass and
     * the write pass encode it only once; used by getSerializedSize and writeTo.
     */
    private ByteString getBssidBytes() {
        Object ref = this.bssid_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.bssid_ = b;
        return b;
    }

    @Override
    public long getCellid() {
        return this.cellid_;
    }

    @Override
    public String getCells() {
        Object ref = this.cells_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!Internal.isValidUtf8(bs)) {
            return s;
        }
        this.cells_ = s;
        return s;
    }

    private ByteString getCellsBytes() {
        Object ref = this.cells_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.cells_ = b;
        return b;
    }

    @Override
    public String getImsi() {
        Object ref = this.imsi_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!Internal.isValidUtf8(bs)) {
            return s;
        }
        this.imsi_ = s;
        return s;
    }

    private ByteString getImsiBytes() {
        Object ref = this.imsi_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.imsi_ = b;
        return b;
    }

    @Override
    public long getLac() {
        return this.lac_;
    }

    @Override
    public String getLoc() {
        Object ref = this.loc_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!Internal.isValidUtf8(bs)) {
            return s;
        }
        this.loc_ = s;
        return s;
    }

    private ByteString getLocBytes() {
        Object ref = this.loc_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.loc_ = b;
        return b;
    }

    @Override
    public String getLocType() {
        Object ref = this.locType_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!Internal.isValidUtf8(bs)) {
            return s;
        }
        this.locType_ = s;
        return s;
    }

    private ByteString getLocTypeBytes() {
        Object ref = this.locType_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.locType_ = b;
        return b;
    }

    /**
     * Sums the encoded size of each present field in field-number order, plus any unknown fields,
     * and caches the total. For example softVersionCode 5 with its bit set adds 2 bytes, 1 tag
     * byte for field 3 and 1 varint byte, while a negative int64 such as accuracy -1 takes a
     * 10-byte varint, 11 bytes in all.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            // First term, so the addition starts from 0; the nested message counts as tag, varint
            // length and its own size, which also fills base_'s size cache.
            size = 0 + CodedOutputStream.computeMessageSize(1, this.base_);
        }
        if ((this.bitField0_ & 2) == 2) {
            // Calling getSoftVersionBytes here may replace a String in softVersion_ with its
            // ByteString form.
            size += CodedOutputStream.computeBytesSize(2, getSoftVersionBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeInt64Size(3, this.softVersionCode_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getLocTypeBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getLocBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeInt64Size(6, this.accuracy_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeInt64Size(7, this.lac_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeInt64Size(8, this.cellid_);
        }
        if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeBytesSize(9, getImsiBytes());
        }
        if ((this.bitField0_ & 512) == 512) {
            size += CodedOutputStream.computeBytesSize(10, getBssidBytes());
        }
        if ((this.bitField0_ & 1024) == 1024) {
            size += CodedOutputStream.computeBytesSize(11, getCellsBytes());
        }
        if ((this.bitField0_ & 2048) == 2048) {
            size += CodedOutputStream.computeInt64Size(12, this.systemId_);
        }
        // Unknown fields are tags read during parsing that this message does not define; counting
        // them keeps the size right for writeTo, which writes them too.
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public String getSoftVersion() {
        Object ref = this.softVersion_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!Internal.isValidUtf8(bs)) {
            return s;
        }
        this.softVersion_ = s;
        return s;
    }

    private ByteString getSoftVersionBytes() {
        Object ref = this.softVersion_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.softVersion_ = b;
        return b;
    }

    @Override
    public long getSoftVersionCode() {
        return this.softVersionCode_;
    }

    @Override
    public long getSystemId() {
        return this.systemId_;
    }

    @Override
    public boolean hasAccuracy() {
        return (this.bitField0_ & 32) == 32;
    }

    @Override
    public boolean hasBase() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public boolean hasBssid() {
        return (this.bitField0_ & 512) == 512;
    }

    @Override
    public boolean hasCellid() {
        return (this.bitField0_ & 128) == 128;
    }

    @Override
    public boolean hasCells() {
        return (this.bitField0_ & 1024) == 1024;
    }

    @Override
    public boolean hasImsi() {
        return (this.bitField0_ & 256) == 256;
    }

    @Override
    public boolean hasLac() {
        return (this.bitField0_ & 64) == 64;
    }

    @Override
    public boolean hasLoc() {
        return (this.bitField0_ & 16) == 16;
    }

    @Override
    public boolean hasLocType() {
        return (this.bitField0_ & 8) == 8;
    }

    @Override
    public boolean hasSoftVersion() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public boolean hasSoftVersionCode() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    public boolean hasSystemId() {
        return (this.bitField0_ & 2048) == 2048;
    }

    /**
     * Sets defaults: empty strings, zeros and the default base message. bitField0_ is not touched,
     * so every has method still returns false afterwards.
     */
    private void initFields() {
        this.base_ = UserLog$UserLogBase.getDefaultInstance();
        this.softVersion_ = "";
        this.softVersionCode_ = 0;
        this.locType_ = "";
        this.loc_ = "";
        this.accuracy_ = 0;
        this.lac_ = 0;
        this.cellid_ = 0;
        this.imsi_ = "";
        this.bssid_ = "";
        this.cells_ = "";
        this.systemId_ = 0;
    }

    /**
     * Reports true only when the five required fields are present, bits 1 to 16 of bitField0_
     * (base, softVersion, softVersionCode, locType, loc), and base is itself initialized; the
     * answer is cached in memoizedIsInitialized. For example bitField0_ 31 with an initialized
     * base gives true, while 30, which lacks base, gives false at the first check.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        }
        if (!hasBase()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasSoftVersion()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasSoftVersionCode()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasLocType()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasLoc()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (getBase().isInitialized()) {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        } else {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Writes present fields in ascending field number, under the same bit tests as
     * getSerializedSize; the two must stay in step, because a containing message writes this
     * message's length prefix from that size.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches of this message and base_, and turns text fields into cached
        // ByteStrings, before any bytes are written.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeMessage(1, this.base_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getSoftVersionBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeInt64(3, this.softVersionCode_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, getLocTypeBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeBytes(5, getLocBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeInt64(6, this.accuracy_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeInt64(7, this.lac_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeInt64(8, this.cellid_);
        }
        if ((this.bitField0_ & 256) == 256) {
            output.writeBytes(9, getImsiBytes());
        }
        if ((this.bitField0_ & 512) == 512) {
            output.writeBytes(10, getBssidBytes());
        }
        if ((this.bitField0_ & 1024) == 1024) {
            output.writeBytes(11, getCellsBytes());
        }
        if ((this.bitField0_ & 2048) == 2048) {
            output.writeInt64(12, this.systemId_);
        }
        // Unknown fields go last, after every known field.
        getUnknownFields().writeTo(output);
    }
}
