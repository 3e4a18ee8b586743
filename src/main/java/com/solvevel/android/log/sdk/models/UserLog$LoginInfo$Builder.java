/*
 * Mutable builder for a login record: a nested base message plus seventeen string, long and
 * boolean fields. Setters and the wire parser store a value and set its presence bit. buildPartial
 * copies all values and bits into the message, and build also requires the base, the only required
 * field, to be present and itself initialized. String fields stay as raw ByteString after parsing
 * until their getter decodes and caches them. Merging copies only the fields present in the
 * source, and merges the base field by field when both sides hold one.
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
 * Builder of UserLog$LoginInfo; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$LoginInfo$Builder extends GeneratedMessage.Builder<UserLog$LoginInfo$Builder>
        implements UserLog$LoginInfoOrBuilder {
    /**
     * Field n uses bit 1 << (n - 1). The highest bit is 131072 = 1 << 17 for imei_ (field 18), so
     * 18 of the 32 bits are in use.
     */
    private int bitField0_;
    /**
     * Starts as the shared default instance, which mergeBase treats as empty and replaces
     * outright.
     */
    private UserLog$UserLogBase base_ = UserLog$UserLogBase.getDefaultInstance();
    /**
     * Holds a String set by a caller or a ByteString from the parser; every Object field here
     * follows the same rule.
     */
    private Object softVersion_ = "";
    private long softVersionCode_;
    private Object osVersion_ = "";
    private Object deviceModel_ = "";
    private Object resolution_ = "";
    private Object sysCountry_ = "";
    private Object carrier_ = "";
    private Object connectType_ = "";
    private Object connectSubtype_ = "";
    private long cellid_;
    private Object loc_ = "";
    private Object imsi_ = "";
    private Object bssid_ = "";
    private long lac_;
    /**
     * Boolean fields default to false; only their bits tell an explicit false from an unset field.
     */
    private boolean prison_;
    private boolean opengl_;
    private Object imei_ = "";

    private UserLog$LoginInfo$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$LoginInfo$Builder(Object parent) {
    }

    static UserLog$LoginInfo$Builder create() {
        return new UserLog$LoginInfo$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_fieldAccessorTable;
    }

    @Override
    public UserLog$LoginInfo$Builder clear() {
        // Resets the base builder's unknown fields, then all eighteen values, then the mask.
        super.clear();
        base_ = UserLog$UserLogBase.getDefaultInstance();
        softVersion_ = "";
        softVersionCode_ = 0L;
        osVersion_ = "";
        deviceModel_ = "";
        resolution_ = "";
        sysCountry_ = "";
        carrier_ = "";
        connectType_ = "";
        connectSubtype_ = "";
        cellid_ = 0L;
        loc_ = "";
        imsi_ = "";
        bssid_ = "";
        lac_ = 0L;
        prison_ = false;
        opengl_ = false;
        imei_ = "";
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$LoginInfo$Builder clone() {
        // Copies through a partial build, so a builder without a base can still be cloned; only
        // present fields reach the copy.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$LoginInfo.getDescriptor();
    }

    @Override
    public UserLog$LoginInfo getDefaultInstanceForType() {
        return UserLog$LoginInfo.getDefaultInstance();
    }

    @Override
    public UserLog$LoginInfo build() {
        // Throws UninitializedMessageException when the base is absent or its own required fields
        // are missing.
        UserLog$LoginInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Used on parse paths, where the same failure must surface as InvalidProtocolBufferException.
     */
    UserLog$LoginInfo buildParsed() throws InvalidProtocolBufferException {
        UserLog$LoginInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$LoginInfo buildPartial() {
        // Every value is copied, present or not, and the mask is rebuilt bit for bit. For
        // bitField0_ = 32769 (base and prison), to ends as 1 | 32768 = 32769, so only those two
        // report as set.
        UserLog$LoginInfo result = new UserLog$LoginInfo(this);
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
        result.osVersion_ = osVersion_;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.deviceModel_ = deviceModel_;
        if ((from & 32) == 32) {
            to |= 32;
        }
        result.resolution_ = resolution_;
        if ((from & 64) == 64) {
            to |= 64;
        }
        result.sysCountry_ = sysCountry_;
        if ((from & 128) == 128) {
            to |= 128;
        }
        result.carrier_ = carrier_;
        if ((from & 256) == 256) {
            to |= 256;
        }
        result.connectType_ = connectType_;
        if ((from & 512) == 512) {
            to |= 512;
        }
        result.connectSubtype_ = connectSubtype_;
        if ((from & 1024) == 1024) {
            to |= 1024;
        }
        result.cellid_ = cellid_;
        if ((from & 2048) == 2048) {
            to |= 2048;
        }
        result.loc_ = loc_;
        if ((from & 4096) == 4096) {
            to |= 4096;
        }
        result.imsi_ = imsi_;
        if ((from & 8192) == 8192) {
            to |= 8192;
        }
        result.bssid_ = bssid_;
        if ((from & 16384) == 16384) {
            to |= 16384;
        }
        result.lac_ = lac_;
        if ((from & 32768) == 32768) {
            to |= 32768;
        }
        result.prison_ = prison_;
        if ((from & 65536) == 65536) {
            to |= 65536;
        }
        result.opengl_ = opengl_;
        if ((from & 131072) == 131072) {
            to |= 131072;
        }
        result.imei_ = imei_;
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$LoginInfo$Builder mergeFrom(Message other) {
        // Same-type messages take the typed merge below; other Message types go to the base
        // class's descriptor-driven merge.
        if (other instanceof UserLog$LoginInfo) {
            return mergeFrom((UserLog$LoginInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$LoginInfo$Builder mergeFrom(UserLog$LoginInfo other) {
        // The shared default has no fields to contribute, so it is skipped by identity.
        if (other == UserLog$LoginInfo.getDefaultInstance()) {
            return this;
        }
        // Each present field in other overwrites this builder's value; absent ones leave it alone.
        // The base is merged, not replaced.
        if (other.hasBase()) {
            mergeBase(other.getBase());
        }
        if (other.hasSoftVersion()) {
            setSoftVersion(other.getSoftVersion());
        }
        if (other.hasSoftVersionCode()) {
            setSoftVersionCode(other.getSoftVersionCode());
        }
        if (other.hasOsVersion()) {
            setOsVersion(other.getOsVersion());
        }
        if (other.hasDeviceModel()) {
            setDeviceModel(other.getDeviceModel());
        }
        if (other.hasResolution()) {
            setResolution(other.getResolution());
        }
        if (other.hasSysCountry()) {
            setSysCountry(other.getSysCountry());
        }
        if (other.hasCarrier()) {
            setCarrier(other.getCarrier());
        }
        if (other.hasConnectType()) {
            setConnectType(other.getConnectType());
        }
        if (other.hasConnectSubtype()) {
            setConnectSubtype(other.getConnectSubtype());
        }
        if (other.hasCellid()) {
            setCellid(other.getCellid());
        }
        if (other.hasLoc()) {
            setLoc(other.getLoc());
        }
        if (other.hasImsi()) {
            setImsi(other.getImsi());
        }
        if (other.hasBssid()) {
            setBssid(other.getBssid());
        }
        if (other.hasLac()) {
            setLac(other.getLac());
        }
        // A present false in other overwrites a true here, while an absent prison leaves the
        // current value.
        if (other.hasPrison()) {
            setPrison(other.getPrison());
        }
        if (other.hasOpengl()) {
            setOpengl(other.getOpengl());
        }
        if (other.hasImei()) {
            setImei(other.getImei());
        }
        // Unknown fields are merged into those already held.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Only the base is required; a builder with no other field set still builds.
        if (!hasBase()) {
            return false;
        }
        if (!getBase().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public UserLog$LoginInfo$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Starts from the unknown fields already held, so unrecognised fields survive repeated
        // parsing.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Tags are field number << 3 | wire type: 88 = 11 << 3 | 0 is cellid as a varint, and
            // 146 = 18 << 3 | 2 is imei as bytes.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unknown tags are stored; an end-group tag makes this return false and ends
                    // the message.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                case 10: {
                    // A repeated base occurrence merges into the held base; setBase then sets bit
                    // 1.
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
                    // Kept as bytes until getSoftVersion decodes them.
                    softVersion_ = input.readBytes();
                    break;
                }
                case 24: {
                    bitField0_ |= 4;
                    softVersionCode_ = input.readInt64();
                    break;
                }
                case 34: {
                    bitField0_ |= 8;
                    osVersion_ = input.readBytes();
                    break;
                }
                case 42: {
                    bitField0_ |= 16;
                    deviceModel_ = input.readBytes();
                    break;
                }
                case 50: {
                    bitField0_ |= 32;
                    resolution_ = input.readBytes();
                    break;
                }
                case 58: {
                    bitField0_ |= 64;
                    sysCountry_ = input.readBytes();
                    break;
                }
                case 66: {
                    bitField0_ |= 128;
                    carrier_ = input.readBytes();
                    break;
                }
                case 74: {
                    bitField0_ |= 256;
                    connectType_ = input.readBytes();
                    break;
                }
                case 82: {
                    bitField0_ |= 512;
                    connectSubtype_ = input.readBytes();
                    break;
                }
                case 88: {
                    bitField0_ |= 1024;
                    cellid_ = input.readInt64();
                    break;
                }
                case 98: {
                    bitField0_ |= 2048;
                    loc_ = input.readBytes();
                    break;
                }
                case 106: {
                    bitField0_ |= 4096;
                    imsi_ = input.readBytes();
                    break;
                }
                case 114: {
                    bitField0_ |= 8192;
                    bssid_ = input.readBytes();
                    break;
                }
                case 120: {
                    bitField0_ |= 16384;
                    lac_ = input.readInt64();
                    break;
                }
                // Tag 128 = 16 << 3 | 0. It takes two bytes on the wire but arrives here as one
                // int.
                case 128: {
                    bitField0_ |= 32768;
                    // Any nonzero varint reads as true.
                    prison_ = input.readBool();
                    break;
                }
                case 136: {
                    bitField0_ |= 65536;
                    opengl_ = input.readBool();
                    break;
                }
                case 146: {
                    bitField0_ |= 131072;
                    imei_ = input.readBytes();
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
        // Returns the stored message, since base has no child builder.
        return base_;
    }

    public UserLog$LoginInfo$Builder setBase(UserLog$UserLogBase value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        base_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder setBase(UserLog$UserLogBase$Builder builderForValue) {
        // build() throws if the given builder lacks required fields, unlike the parser's partial
        // base.
        return setBase(builderForValue.build());
    }

    public UserLog$LoginInfo$Builder mergeBase(UserLog$UserLogBase value) {
        // The base is merged field by field only when a non-default one is present; otherwise
        // value replaces it.
        if ((bitField0_ & 1) == 1 && base_ != UserLog$UserLogBase.getDefaultInstance()) {
            base_ = UserLog$UserLogBase.newBuilder(base_).mergeFrom(value).buildPartial();
        } else {
            base_ = value;
        }
        bitField0_ |= 1;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearBase() {
        // Restoring the default together with clearing the bit makes the next mergeBase a plain
        // replacement.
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
        // A parsed ByteString is decoded as UTF-8 once, and the String replaces it for later
        // calls.
        Object ref = softVersion_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            softVersion_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setSoftVersion(String value) {
        // Null is rejected before any change, so bit and value stay as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        softVersion_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearSoftVersion() {
        bitField0_ &= ~2;
        // The value comes from the message's default instance, and the bit is cleared.
        softVersion_ = UserLog$LoginInfo.getDefaultInstance().getSoftVersion();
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

    public UserLog$LoginInfo$Builder setSoftVersionCode(long value) {
        // Presence is the bit, so setting 0 still makes hasSoftVersionCode true.
        bitField0_ |= 4;
        softVersionCode_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearSoftVersionCode() {
        bitField0_ &= ~4;
        softVersionCode_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasOsVersion() {
        // Bit 8 is field 4, parsed from tag 34.
        return (bitField0_ & 8) == 8;
    }

    @Override
    public String getOsVersion() {
        Object ref = osVersion_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            osVersion_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setOsVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        osVersion_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearOsVersion() {
        bitField0_ &= ~8;
        osVersion_ = UserLog$LoginInfo.getDefaultInstance().getOsVersion();
        onChanged();
        return this;
    }

    @Override
    public boolean hasDeviceModel() {
        // Bit 16 is field 5, parsed from tag 42.
        return (bitField0_ & 16) == 16;
    }

    @Override
    public String getDeviceModel() {
        Object ref = deviceModel_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            deviceModel_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setDeviceModel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        deviceModel_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearDeviceModel() {
        bitField0_ &= ~16;
        deviceModel_ = UserLog$LoginInfo.getDefaultInstance().getDeviceModel();
        onChanged();
        return this;
    }

    @Override
    public boolean hasResolution() {
        // Bit 32 is field 6, parsed from tag 50.
        return (bitField0_ & 32) == 32;
    }

    @Override
    public String getResolution() {
        Object ref = resolution_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            resolution_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setResolution(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 32;
        resolution_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearResolution() {
        bitField0_ &= ~32;
        resolution_ = UserLog$LoginInfo.getDefaultInstance().getResolution();
        onChanged();
        return this;
    }

    @Override
    public boolean hasSysCountry() {
        // Bit 64 is field 7, parsed from tag 58.
        return (bitField0_ & 64) == 64;
    }

    @Override
    public String getSysCountry() {
        Object ref = sysCountry_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            sysCountry_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setSysCountry(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 64;
        sysCountry_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearSysCountry() {
        bitField0_ &= ~64;
        sysCountry_ = UserLog$LoginInfo.getDefaultInstance().getSysCountry();
        onChanged();
        return this;
    }

    @Override
    public boolean hasCarrier() {
        // Bit 128 is field 8, parsed from tag 66.
        return (bitField0_ & 128) == 128;
    }

    @Override
    public String getCarrier() {
        Object ref = carrier_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            carrier_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setCarrier(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 128;
        carrier_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearCarrier() {
        bitField0_ &= ~128;
        carrier_ = UserLog$LoginInfo.getDefaultInstance().getCarrier();
        onChanged();
        return this;
    }

    @Override
    public boolean hasConnectType() {
        // Bit 256 is field 9, parsed from tag 74.
        return (bitField0_ & 256) == 256;
    }

    @Override
    public String getConnectType() {
        Object ref = connectType_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            connectType_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setConnectType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 256;
        connectType_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearConnectType() {
        bitField0_ &= ~256;
        connectType_ = UserLog$LoginInfo.getDefaultInstance().getConnectType();
        onChanged();
        return this;
    }

    @Override
    public boolean hasConnectSubtype() {
        // Bit 512 is field 10, parsed from tag 82.
        return (bitField0_ & 512) == 512;
    }

    @Override
    public String getConnectSubtype() {
        Object ref = connectSubtype_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            connectSubtype_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setConnectSubtype(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 512;
        connectSubtype_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearConnectSubtype() {
        bitField0_ &= ~512;
        connectSubtype_ = UserLog$LoginInfo.getDefaultInstance().getConnectSubtype();
        onChanged();
        return this;
    }

    @Override
    public boolean hasCellid() {
        // Bit 1024 is field 11. The same name uses bit 128 and field 8 in the location builder, so
        // the numbers are not shared between messages.
        return (bitField0_ & 1024) == 1024;
    }

    @Override
    public long getCellid() {
        return cellid_;
    }

    public UserLog$LoginInfo$Builder setCellid(long value) {
        bitField0_ |= 1024;
        cellid_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearCellid() {
        bitField0_ &= ~1024;
        cellid_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasLoc() {
        // Bit 2048 is field 12, parsed from tag 98.
        return (bitField0_ & 2048) == 2048;
    }

    @Override
    public String getLoc() {
        Object ref = loc_;
        // Like every string getter here, a parsed value is decoded once and cached.
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            loc_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setLoc(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2048;
        loc_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearLoc() {
        bitField0_ &= ~2048;
        loc_ = UserLog$LoginInfo.getDefaultInstance().getLoc();
        onChanged();
        return this;
    }

    @Override
    public boolean hasImsi() {
        // Bit 4096 is field 13, parsed from tag 106.
        return (bitField0_ & 4096) == 4096;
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

    public UserLog$LoginInfo$Builder setImsi(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4096;
        imsi_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearImsi() {
        bitField0_ &= ~4096;
        imsi_ = UserLog$LoginInfo.getDefaultInstance().getImsi();
        onChanged();
        return this;
    }

    @Override
    public boolean hasBssid() {
        // Bit 8192 is field 14, parsed from tag 114.
        return (bitField0_ & 8192) == 8192;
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

    public UserLog$LoginInfo$Builder setBssid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8192;
        bssid_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearBssid() {
        bitField0_ &= ~8192;
        bssid_ = UserLog$LoginInfo.getDefaultInstance().getBssid();
        onChanged();
        return this;
    }

    @Override
    public boolean hasLac() {
        // Bit 16384 is field 15, a varint parsed from tag 120.
        return (bitField0_ & 16384) == 16384;
    }

    @Override
    public long getLac() {
        return lac_;
    }

    public UserLog$LoginInfo$Builder setLac(long value) {
        bitField0_ |= 16384;
        lac_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearLac() {
        bitField0_ &= ~16384;
        lac_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasPrison() {
        // Bit 32768 is field 16, parsed from tag 128.
        return (bitField0_ & 32768) == 32768;
    }

    @Override
    public boolean getPrison() {
        return prison_;
    }

    public UserLog$LoginInfo$Builder setPrison(boolean value) {
        bitField0_ |= 32768;
        // Setting false still marks the field present, so hasPrison becomes true while getPrison
        // stays false.
        prison_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearPrison() {
        bitField0_ &= ~32768;
        // Clearing both resets to false and drops the bit, so hasPrison can tell this apart from
        // an explicit false.
        prison_ = false;
        onChanged();
        return this;
    }

    @Override
    public boolean hasOpengl() {
        // Bit 65536 is field 17, parsed from tag 136 = 17 << 3 | 0.
        return (bitField0_ & 65536) == 65536;
    }

    @Override
    public boolean getOpengl() {
        return opengl_;
    }

    public UserLog$LoginInfo$Builder setOpengl(boolean value) {
        bitField0_ |= 65536;
        opengl_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearOpengl() {
        bitField0_ &= ~65536;
        opengl_ = false;
        onChanged();
        return this;
    }

    @Override
    public boolean hasImei() {
        // Bit 131072 is field 18, the highest bit used, parsed from tag 146.
        return (bitField0_ & 131072) == 131072;
    }

    @Override
    public String getImei() {
        // Like the other string getters, bytes are decoded to UTF-8 on first read and cached.
        Object ref = imei_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            imei_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$LoginInfo$Builder setImei(String value) {
        // Null throws before the bit is set, leaving hasImei unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 131072;
        imei_ = value;
        onChanged();
        return this;
    }

    public UserLog$LoginInfo$Builder clearImei() {
        bitField0_ &= ~131072;
        // The default comes from the message's default instance, and clearing the bit makes merges
        // skip imei.
        imei_ = UserLog$LoginInfo.getDefaultInstance().getImei();
        onChanged();
        return this;
    }
}
