package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;

import java.io.IOException;

/**
 * Immutable message for the LoginInfo record. Each field has a presence bit in bitField0_, a
 * has/get pair and a field-number constant. Once built, its state does not change, which is what
 * lets isInitialized and getSerializedSize cache their results.
 */
public final class UserLog$LoginInfo extends GeneratedMessage
        implements UserLog$LoginInfoOrBuilder {
    // Construct using newBuilder()
    UserLog$LoginInfo(UserLog$LoginInfo$Builder builder) {
        // The builder supplies the field values and presence bits; this class only reads them.
        super(builder);
    }

    /**
     * Used only for the shared default instance. Its fields stay unset until initFields runs in
     * the static block.
     */
    private UserLog$LoginInfo(boolean noInit) {
    }

    /**
     * One shared default instance, set up once in the static initializer and returned by both
     * default-instance getters.
     */
    private static final UserLog$LoginInfo defaultInstance;

    public static UserLog$LoginInfo getDefaultInstance() {
        return defaultInstance;
    }

    public UserLog$LoginInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        // The descriptor and accessor table live in the UserLog outer class. Reflection-based
        // access goes through them, so the field numbers here must match that descriptor.
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_fieldAccessorTable;
    }

    /**
     * Presence bits. Field number n uses bit n-1. For example, base (1) is 0x00000001, lac (15) is
     * 0x00004000 and imei (18) is 0x00020000. Adding a field means taking the next free bit and
     * checking it the same way in writeTo and getSerializedSize.
     */
    int bitField0_;
    // required .com.solvevel.android.log.sdk.models.UserLogBase base = 1;
    public static final int BASE_FIELD_NUMBER = 1;
    /**
     * Only required field. isInitialized fails while its bit is clear or while the nested message
     * is itself incomplete.
     */
    UserLog$UserLogBase base_;

    public boolean hasBase() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public UserLog$UserLogBase getBase() {
        return base_;
    }

    public UserLog$UserLogBaseOrBuilder getBaseOrBuilder() {
        return base_;
    }

    // optional string soft_version = 2;
    public static final int SOFT_VERSION_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Parsing can leave raw bytes here, and the getters
     * switch it to whichever form was last asked for. The same layout applies to every string
     * field below.
     */
    java.lang.Object softVersion_;

    public boolean hasSoftVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Decodes lazily. The decoded String replaces the bytes only if they are valid UTF-8. Invalid
     * input is decoded again on every call, and the original bytes stay in place so serialization
     * writes them back unchanged.
     */
    public String getSoftVersion() {
        Object ref = softVersion_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                softVersion_ = s;
            }
            return s;
        }
    }

    /**
     * Converts a cached String to UTF-8 bytes once and keeps the ByteString. writeTo and
     * getSerializedSize then reuse it instead of encoding twice. A later getSoftVersion call
     * switches the field back to a String.
     */
    private
    ByteString getSoftVersionBytes() {
        Object ref = softVersion_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            softVersion_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional int64 soft_version_code = 3;
    public static final int SOFT_VERSION_CODE_FIELD_NUMBER = 3;
    /**
     * For this and the other int64 fields, writeInt64 uses a plain varint. Negative values
     * therefore take ten bytes on the wire.
     */
    long softVersionCode_;

    public boolean hasSoftVersionCode() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public long getSoftVersionCode() {
        return softVersionCode_;
    }

    // optional string os_version = 4;
    public static final int OS_VERSION_FIELD_NUMBER = 4;
    java.lang.Object osVersion_;

    public boolean hasOsVersion() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public String getOsVersion() {
        Object ref = osVersion_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                osVersion_ = s;
            }
            return s;
        }
    }

    private
    ByteString getOsVersionBytes() {
        Object ref = osVersion_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            osVersion_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string device_model = 5;
    public static final int DEVICE_MODEL_FIELD_NUMBER = 5;
    java.lang.Object deviceModel_;

    public boolean hasDeviceModel() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public String getDeviceModel() {
        Object ref = deviceModel_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                deviceModel_ = s;
            }
            return s;
        }
    }

    private
    ByteString getDeviceModelBytes() {
        Object ref = deviceModel_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            deviceModel_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string resolution = 6;
    public static final int RESOLUTION_FIELD_NUMBER = 6;
    java.lang.Object resolution_;

    public boolean hasResolution() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public String getResolution() {
        Object ref = resolution_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                resolution_ = s;
            }
            return s;
        }
    }

    private
    ByteString getResolutionBytes() {
        Object ref = resolution_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            resolution_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string sys_country = 7;
    public static final int SYS_COUNTRY_FIELD_NUMBER = 7;
    java.lang.Object sysCountry_;

    public boolean hasSysCountry() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public String getSysCountry() {
        Object ref = sysCountry_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                sysCountry_ = s;
            }
            return s;
        }
    }

    private
    ByteString getSysCountryBytes() {
        Object ref = sysCountry_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            sysCountry_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string carrier = 8;
    public static final int CARRIER_FIELD_NUMBER = 8;
    java.lang.Object carrier_;

    public boolean hasCarrier() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public String getCarrier() {
        Object ref = carrier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                carrier_ = s;
            }
            return s;
        }
    }

    private
    ByteString getCarrierBytes() {
        Object ref = carrier_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            carrier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string connect_type = 9;
    public static final int CONNECT_TYPE_FIELD_NUMBER = 9;
    java.lang.Object connectType_;

    public boolean hasConnectType() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public String getConnectType() {
        Object ref = connectType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                connectType_ = s;
            }
            return s;
        }
    }

    private
    ByteString getConnectTypeBytes() {
        Object ref = connectType_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            connectType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string connect_subtype = 10;
    public static final int CONNECT_SUBTYPE_FIELD_NUMBER = 10;
    java.lang.Object connectSubtype_;

    public boolean hasConnectSubtype() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    public String getConnectSubtype() {
        Object ref = connectSubtype_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                connectSubtype_ = s;
            }
            return s;
        }
    }

    private
    ByteString getConnectSubtypeBytes() {
        Object ref = connectSubtype_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            connectSubtype_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional int64 cellid = 11;
    public static final int CELLID_FIELD_NUMBER = 11;
    long cellid_;

    public boolean hasCellid() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    public long getCellid() {
        return cellid_;
    }

    // optional string loc = 12;
    public static final int LOC_FIELD_NUMBER = 12;
    java.lang.Object loc_;

    public boolean hasLoc() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    public String getLoc() {
        Object ref = loc_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                loc_ = s;
            }
            return s;
        }
    }

    private
    ByteString getLocBytes() {
        Object ref = loc_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            loc_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string imsi = 13;
    public static final int IMSI_FIELD_NUMBER = 13;
    java.lang.Object imsi_;

    public boolean hasImsi() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    public String getImsi() {
        Object ref = imsi_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                imsi_ = s;
            }
            return s;
        }
    }

    private
    ByteString getImsiBytes() {
        Object ref = imsi_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            imsi_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string bssid = 14;
    public static final int BSSID_FIELD_NUMBER = 14;
    java.lang.Object bssid_;

    public boolean hasBssid() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
    }

    public String getBssid() {
        Object ref = bssid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                bssid_ = s;
            }
            return s;
        }
    }

    private
    ByteString getBssidBytes() {
        Object ref = bssid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            bssid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional int64 lac = 15;
    public static final int LAC_FIELD_NUMBER = 15;
    long lac_;

    public boolean hasLac() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
    }

    public long getLac() {
        return lac_;
    }

    // optional bool prison = 16;
    public static final int PRISON_FIELD_NUMBER = 16;
    /**
     * Defaults to false. hasPrison tells an explicit false apart from an unset field.
     */
    boolean prison_;

    public boolean hasPrison() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
    }

    public boolean getPrison() {
        return prison_;
    }

    // optional bool opengl = 17;
    public static final int OPENGL_FIELD_NUMBER = 17;
    boolean opengl_;

    public boolean hasOpengl() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
    }

    public boolean getOpengl() {
        return opengl_;
    }

    // optional string imei = 18;
    public static final int IMEI_FIELD_NUMBER = 18;
    java.lang.Object imei_;

    public boolean hasImei() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
    }

    public String getImei() {
        Object ref = imei_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                imei_ = s;
            }
            return s;
        }
    }

    private
    ByteString getImeiBytes() {
        Object ref = imei_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            imei_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Proto defaults: the base default instance, empty strings, 0L and false. Only the default
     * instance calls this here. hasX still reports false for every field, because these
     * assignments never touch bitField0_.
     */
    private void initFields() {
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
    }

    /**
     * Tri-state cache: -1 means not yet computed, 0 means missing required data, 1 means complete.
     * A byte is used so the unknown state can be told apart from a cached false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The only requirement checked is the required base field, recursively. All other fields are
     * optional, so their absence never fails this check.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        if (!hasBase()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // A base that is present but has its own required fields missing also makes this message
        // incomplete.
        if (!getBase().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes set fields in ascending field-number order, then any unknown fields kept from
     * parsing. The branches must match getSerializedSize exactly, or the size computed for an
     * enclosing message will disagree with the bytes actually written.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and caches sizes before any bytes go out. writeMessage prefixes the nested base
        // with its length, and that length comes from this size pass.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeMessage(1, base_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getSoftVersionBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt64(3, softVersionCode_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, getOsVersionBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeBytes(5, getDeviceModelBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeBytes(6, getResolutionBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeBytes(7, getSysCountryBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeBytes(8, getCarrierBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBytes(9, getConnectTypeBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.writeBytes(10, getConnectSubtypeBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            output.writeInt64(11, cellid_);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            output.writeBytes(12, getLocBytes());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            output.writeBytes(13, getImsiBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            output.writeBytes(14, getBssidBytes());
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            output.writeInt64(15, lac_);
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            output.writeBool(16, prison_);
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            output.writeBool(17, opengl_);
        }
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
            output.writeBytes(18, getImeiBytes());
        }
        // Fields that were not recognised during parsing are written back out, so unknown data
        // survives a read-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed. A real size is never negative, so the sentinel cannot clash with a
     * cached value.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Safe to cache only because the message is immutable. Each set field adds its tag plus
     * payload; for example, a set opengl (field 17) costs a two-byte tag plus one byte of value.
     * The string branches also convert the cached values to ByteString as a side effect.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, base_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(2, getSoftVersionBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(3, softVersionCode_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(4, getOsVersionBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(5, getDeviceModelBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(6, getResolutionBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(7, getSysCountryBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(8, getCarrierBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(9, getConnectTypeBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(10, getConnectSubtypeBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(11, cellid_);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(12, getLocBytes());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(13, getImsiBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(14, getBssidBytes());
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(15, lac_);
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(16, prison_);
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(17, opengl_);
        }
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(18, getImeiBytes());
        }
        // Unknown fields count toward the size because writeTo emits them too.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Defers Java serialization to the protobuf base class, which replaces this object with a
     * serialized form. serialVersionUID stays 0L for that reason.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Every parseFrom overload merges into a fresh builder and finishes with buildParsed. Data
     * that is malformed or lacks the required base is reported through the declared exception
     * rather than returned as a partial message.
     */
    public static UserLog$LoginInfo parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static UserLog$LoginInfo parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                .buildParsed();
    }

    public static UserLog$LoginInfo parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static UserLog$LoginInfo parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                .buildParsed();
    }

    public static UserLog$LoginInfo parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static UserLog$LoginInfo parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    /**
     * Reads one length-prefixed message. Returns null when mergeDelimitedFrom reports that no
     * message was available, so callers reading a stream of records must check for null to detect
     * the end.
     */
    public static UserLog$LoginInfo parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        UserLog$LoginInfo$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    /**
     * Same as the overload above, but with an extension registry. It also returns null when no
     * message is available.
     */
    public static UserLog$LoginInfo parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        UserLog$LoginInfo$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static UserLog$LoginInfo parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static UserLog$LoginInfo parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    public static UserLog$LoginInfo$Builder newBuilder() {
        return UserLog$LoginInfo$Builder.create();
    }

    public UserLog$LoginInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies every set field of the prototype into a new builder; the prototype itself is not
     * changed.
     */
    public static UserLog$LoginInfo$Builder newBuilder(UserLog$LoginInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Changing the result has no effect on this message, since this instance stays immutable.
     */
    public UserLog$LoginInfo$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Used when this message is edited as a nested field. The parent lets the nested builder
     * notify the enclosing builder of changes.
     */
    @java.lang.Override
    protected UserLog$LoginInfo$Builder newBuilderForType(
            BuilderParent parent) {
        UserLog$LoginInfo$Builder builder = new UserLog$LoginInfo$Builder(parent);
        return builder;
    }

    static {
        // Built through the no-init constructor and then given defaults. Nothing here sets
        // bitField0_, so the default instance reports every field as unset and isInitialized
        // returns false for it.
        defaultInstance = new UserLog$LoginInfo(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.solvevel.android.log.sdk.models.LoginInfo)
}
