/*
 * Mutable builder for a location record that callers or the wire parser fill field by field before
 * an immutable message is produced. Each setter, and each case of the parser, stores a value and
 * sets that field's presence bit. buildPartial copies every value and the bits into the message,
 * and build also rejects a message that lacks a required field. String fields are held as Object
 * so parsed UTF-8 bytes stay undecoded until a getter first reads them. The nested base message is
 * kept as a finished value, and when both sides already hold one it is merged field by field
 * rather than replaced.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Builder of UserLog$Location; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$Location$Builder extends GeneratedMessage.Builder<UserLog$Location$Builder>
        implements UserLog$LocationOrBuilder {
    /**
     * Field number n is marked by bit 1 << (n - 1): 4 marks softVersionCode_ (field 3) and 2048
     * marks systemId_ (field 12), so twelve of the 32 bits are used.
     */
    private int bitField0_;
    /**
     * Starts as the shared default instance, which mergeBase treats as nothing to merge into.
     */
    private UserLog$UserLogBase base_ = UserLog$UserLogBase.getDefaultInstance();
    /**
     * Holds either a String set by a caller or a ByteString read from the wire; the getter decodes
     * and caches it. The same holds for every other Object field here.
     */
    private Object softVersion_ = "";
    private long softVersionCode_;
    private Object locType_ = "";
    private Object loc_ = "";
    private long accuracy_;
    private long lac_;
    private long cellid_;
    private Object imsi_ = "";
    private Object bssid_ = "";
    private Object cells_ = "";
    private long systemId_;

    private UserLog$Location$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$Location$Builder(Object parent) {
    }

    /**
     * Every fresh builder in this file comes from here, including the empty target that clone
     * merges into.
     */
    static UserLog$Location$Builder create() {
        return new UserLog$Location$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_fieldAccessorTable;
    }

    @Override
    public UserLog$Location$Builder clear() {
        // Resets the base builder's state, including unknown fields, before setting every value
        // back to its default and every presence bit to zero.
        super.clear();
        base_ = UserLog$UserLogBase.getDefaultInstance();
        softVersion_ = "";
        softVersionCode_ = 0L;
        locType_ = "";
        loc_ = "";
        accuracy_ = 0L;
        lac_ = 0L;
        cellid_ = 0L;
        imsi_ = "";
        bssid_ = "";
        cells_ = "";
        systemId_ = 0L;
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$Location$Builder clone() {
        // Copies by building a partial message, so absent required fields do not throw, then
        // merging it into an empty builder. Because the merge copies only present fields, absent
        // values stay at their defaults in the copy.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$Location.getDescriptor();
    }

    @Override
    public UserLog$Location getDefaultInstanceForType() {
        return UserLog$Location.getDefaultInstance();
    }

    @Override
    public UserLog$Location build() {
        // Builds without checks first, then throws UninitializedMessageException if a required
        // field or the base's own required fields are absent.
        UserLog$Location result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Parse-path twin of build: the check is the same, but the failure is raised as
     * InvalidProtocolBufferException so parse callers deal with one checked exception type.
     */
    UserLog$Location buildParsed() throws InvalidProtocolBufferException {
        UserLog$Location result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$Location buildPartial() {
        // Values are copied whether present or not; only the rebuilt mask decides what the message
        // reports as set. For bitField0_ = 5 (base and softVersionCode), the checks give to = 1 |
        // 4 = 5.
        UserLog$Location result = new UserLog$Location(this);
        int from = bitField0_;
        int to = 0;
        if ((from & 1) == 1) {
            to |= 1;
        }
        result.base_ = base_;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.softVersion_ = softVersion_;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.softVersionCode_ = softVersionCode_;
        if ((from & 8) == 8) {
            to |= 8;
        }
        result.locType_ = locType_;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.loc_ = loc_;
        if ((from & 32) == 32) {
            to |= 32;
        }
        result.accuracy_ = accuracy_;
        if ((from & 64) == 64) {
            to |= 64;
        }
        result.lac_ = lac_;
        if ((from & 128) == 128) {
            to |= 128;
        }
        result.cellid_ = cellid_;
        if ((from & 256) == 256) {
            to |= 256;
        }
        result.imsi_ = imsi_;
        if ((from & 512) == 512) {
            to |= 512;
        }
        result.bssid_ = bssid_;
        if ((from & 1024) == 1024) {
            to |= 1024;
        }
        result.cells_ = cells_;
        if ((from & 2048) == 2048) {
            to |= 2048;
        }
        result.systemId_ = systemId_;
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$Location$Builder mergeFrom(Message other) {
        // A message of this same type takes the typed merge below; any other Message is merged by
        // the base class through its descriptor.
        if (other instanceof UserLog$Location) {
            return mergeFrom((UserLog$Location) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$Location$Builder mergeFrom(UserLog$Location other) {
        // Merging the shared default instance changes nothing, so it is skipped by an identity
        // check.
        if (other == UserLog$Location.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder; absent ones keep their current
        // value. The base is merged rather than replaced.
        if (other.hasBase()) {
            mergeBase(other.getBase());
        }
        if (other.hasSoftVersion()) {
            setSoftVersion(other.getSoftVersion());
        }
        if (other.hasSoftVersionCode()) {
            setSoftVersionCode(other.getSoftVersionCode());
        }
        if (other.hasLocType()) {
            setLocType(other.getLocType());
        }
        if (other.hasLoc()) {
            setLoc(other.getLoc());
        }
        if (other.hasAccuracy()) {
            setAccuracy(other.getAccuracy());
        }
        if (other.hasLac()) {
            setLac(other.getLac());
        }
        if (other.hasCellid()) {
            setCellid(other.getCellid());
        }
        if (other.hasImsi()) {
            setImsi(other.getImsi());
        }
        if (other.hasBssid()) {
            setBssid(other.getBssid());
        }
        if (other.hasCells()) {
            setCells(other.getCells());
        }
        if (other.hasSystemId()) {
            setSystemId(other.getSystemId());
        }
        // Unknown fields of other are merged into this builder's own rather than replacing them.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Required fields are base, softVersion, softVersionCode, locType and loc; the other seven
        // may be absent. A present base must also pass its own check.
        if (!hasBase()) {
            return false;
        }
        if (!hasSoftVersion()) {
            return false;
        }
        if (!hasSoftVersionCode()) {
            return false;
        }
        if (!hasLocType()) {
            return false;
        }
        if (!hasLoc()) {
            return false;
        }
        if (!getBase().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public UserLog$Location$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Starts from the unknown fields already held, so unrecognised fields accumulate across
        // several merges.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Each tag is field number << 3 | wire type: 10 is field 1 length-delimited, 24 is
            // field 3 varint, and 96 is field 12 varint.
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 marks the end of input; the gathered unknown fields are stored before
                // returning.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unrecognised tags are kept as unknown fields. parseUnknownField returns
                    // false on an end-group tag, which also ends this message.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                case 10: {
                    // A base that arrives more than once is merged into the one already held
                    // instead of replacing it. setBase then sets bit 1 itself, so this case does
                    // no bit handling.
                    UserLog$UserLogBase$Builder subBuilder = UserLog$UserLogBase.newBuilder();
                    if (hasBase()) {
                        subBuilder.mergeFrom(getBase());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    setBase(subBuilder.buildPartial());
                    break;
                }
                case 18: {
                    bitField0_ |= 2;
                    // Stored as raw bytes; decoding to String waits until getSoftVersion is
                    // called.
                    softVersion_ = input.readBytes();
                    break;
                }
                case 24: {
                    bitField0_ |= 4;
                    // Read as a varint, so negative values take ten bytes on the wire but are read
                    // back correctly.
                    softVersionCode_ = input.readInt64();
                    break;
                }
                case 34: {
                    bitField0_ |= 8;
                    locType_ = input.readBytes();
                    break;
                }
                case 42: {
                    bitField0_ |= 16;
                    loc_ = input.readBytes();
                    break;
                }
                case 48: {
                    bitField0_ |= 32;
                    accuracy_ = input.readInt64();
                    break;
                }
                case 56: {
                    bitField0_ |= 64;
                    lac_ = input.readInt64();
                    break;
                }
                case 64: {
                    bitField0_ |= 128;
                    cellid_ = input.readInt64();
                    break;
                }
                case 74: {
                    bitField0_ |= 256;
                    imsi_ = input.readBytes();
                    break;
                }
                case 82: {
                    bitField0_ |= 512;
                    bssid_ = input.readBytes();
                    break;
                }
                case 90: {
                    bitField0_ |= 1024;
                    cells_ = input.readBytes();
                    break;
                }
                case 96: {
                    bitField0_ |= 2048;
                    systemId_ = input.readInt64();
                    break;
                }
            }
        }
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
        // Returns the stored message itself, because no child builder exists for base.
        return base_;
    }

    public UserLog$Location$Builder setBase(UserLog$UserLogBase value) {
        // Null is rejected before any state changes, so a failed call leaves the bit and value
        // untouched.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        base_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder setBase(UserLog$UserLogBase$Builder builderForValue) {
        // build() throws if the given builder lacks required fields, whereas the parser stores a
        // partial base without checking.
        return setBase(builderForValue.build());
    }

    public UserLog$Location$Builder mergeBase(UserLog$UserLogBase value) {
        // The merge is field by field only when a non-default base is present; otherwise value
        // simply replaces it. Example: an existing base with only field A set, merged with a value
        // that has only field B set, ends with both A and B set.
        if ((bitField0_ & 1) == 1 && base_ != UserLog$UserLogBase.getDefaultInstance()) {
            base_ = UserLog$UserLogBase.newBuilder(base_).mergeFrom(value).buildPartial();
        } else {
            base_ = value;
        }
        bitField0_ |= 1;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearBase() {
        // Dropping the bit and restoring the shared default makes a later mergeBase replace rather
        // than merge.
        bitField0_ &= ~1;
        base_ = UserLog$UserLogBase.getDefaultInstance();
        onChanged();
        return this;
    }

    @Override
    public boolean hasSoftVersion() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public String getSoftVersion() {
        // After a parse the field is a ByteString. It is decoded as UTF-8 once and the String is
        // stored back, so later calls return the cached String directly.
        Object ref = softVersion_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            softVersion_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$Location$Builder setSoftVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        softVersion_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearSoftVersion() {
        bitField0_ &= ~2;
        // The value is reset from the message's default instance, and the presence bit is dropped
        // first.
        softVersion_ = UserLog$Location.getDefaultInstance().getSoftVersion();
        onChanged();
        return this;
    }

    @Override
    public boolean hasSoftVersionCode() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public long getSoftVersionCode() {
        return softVersionCode_;
    }

    public UserLog$Location$Builder setSoftVersionCode(long value) {
        // Any long is accepted, including 0. Presence comes from the bit, not the value, so
        // setting 0 still makes hasSoftVersionCode true.
        bitField0_ |= 4;
        softVersionCode_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearSoftVersionCode() {
        bitField0_ &= ~4;
        // Dropping the bit and zeroing the value means a merge from the built message skips this
        // field.
        softVersionCode_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasLocType() {
        // Bit 8 is field 4, one of the fields isInitialized requires.
        return (bitField0_ & 8) == 8;
    }

    @Override
    public String getLocType() {
        Object ref = locType_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            locType_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$Location$Builder setLocType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        locType_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearLocType() {
        bitField0_ &= ~8;
        locType_ = UserLog$Location.getDefaultInstance().getLocType();
        onChanged();
        return this;
    }

    @Override
    public boolean hasLoc() {
        // Bit 16 is field 5, the last of the five required fields.
        return (bitField0_ & 16) == 16;
    }

    @Override
    public String getLoc() {
        Object ref = loc_;
        // Like getSoftVersion, a parsed value is decoded once and the String replaces the bytes.
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            loc_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$Location$Builder setLoc(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        loc_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearLoc() {
        bitField0_ &= ~16;
        loc_ = UserLog$Location.getDefaultInstance().getLoc();
        onChanged();
        return this;
    }

    @Override
    public boolean hasAccuracy() {
        // Bit 32 is field 6, optional; build succeeds without it.
        return (bitField0_ & 32) == 32;
    }

    @Override
    public long getAccuracy() {
        return accuracy_;
    }

    public UserLog$Location$Builder setAccuracy(long value) {
        bitField0_ |= 32;
        accuracy_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearAccuracy() {
        bitField0_ &= ~32;
        accuracy_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasLac() {
        // Bit 64 is field 7, parsed from tag 56 = 7 << 3 | 0.
        return (bitField0_ & 64) == 64;
    }

    @Override
    public long getLac() {
        return lac_;
    }

    public UserLog$Location$Builder setLac(long value) {
        bitField0_ |= 64;
        lac_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearLac() {
        bitField0_ &= ~64;
        lac_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasCellid() {
        // Bit 128 is field 8, parsed from tag 64.
        return (bitField0_ & 128) == 128;
    }

    @Override
    public long getCellid() {
        return cellid_;
    }

    public UserLog$Location$Builder setCellid(long value) {
        bitField0_ |= 128;
        cellid_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearCellid() {
        bitField0_ &= ~128;
        cellid_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasImsi() {
        // Bit 256 is field 9, parsed from tag 74 = 9 << 3 | 2.
        return (bitField0_ & 256) == 256;
    }

    @Override
    public String getImsi() {
        Object ref = imsi_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            imsi_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$Location$Builder setImsi(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 256;
        imsi_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearImsi() {
        bitField0_ &= ~256;
        imsi_ = UserLog$Location.getDefaultInstance().getImsi();
        onChanged();
        return this;
    }

    @Override
    public boolean hasBssid() {
        // Bit 512 is field 10, parsed from tag 82.
        return (bitField0_ & 512) == 512;
    }

    @Override
    public String getBssid() {
        Object ref = bssid_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            bssid_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$Location$Builder setBssid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 512;
        bssid_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearBssid() {
        bitField0_ &= ~512;
        bssid_ = UserLog$Location.getDefaultInstance().getBssid();
        onChanged();
        return this;
    }

    @Override
    public boolean hasCells() {
        // Bit 1024 is field 11, parsed from tag 90.
        return (bitField0_ & 1024) == 1024;
    }

    @Override
    public String getCells() {
        Object ref = cells_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            cells_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$Location$Builder setCells(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1024;
        cells_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearCells() {
        bitField0_ &= ~1024;
        cells_ = UserLog$Location.getDefaultInstance().getCells();
        onChanged();
        return this;
    }

    @Override
    public boolean hasSystemId() {
        // Bit 2048 is field 12, the highest used in this builder, parsed from tag 96.
        return (bitField0_ & 2048) == 2048;
    }

    @Override
    public long getSystemId() {
        return systemId_;
    }

    public UserLog$Location$Builder setSystemId(long value) {
        bitField0_ |= 2048;
        systemId_ = value;
        onChanged();
        return this;
    }

    public UserLog$Location$Builder clearSystemId() {
        bitField0_ &= ~2048;
        // Zeroing without the bit leaves getSystemId at 0 but hasSystemId false, unlike
        // setSystemId(0).
        systemId_ = 0L;
        onChanged();
        return this;
    }
}
