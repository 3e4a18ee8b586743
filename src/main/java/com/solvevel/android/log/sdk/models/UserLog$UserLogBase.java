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

/**
 * Log header message with six optional-on-the-wire fields, of which type, serialNumber, key and
 * uuid are required by isInitialized.
 */
public final class UserLog$UserLogBase extends GeneratedMessage
        implements UserLog$UserLogBaseOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 4;
    public static final int KEY_FIELD_NUMBER = 3;
    public static final int SERIAL_NUMBER_FIELD_NUMBER = 2;
    public static final int TIME_FIELD_NUMBER = 6;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int UUID_FIELD_NUMBER = 5;
    private static final UserLog$UserLogBase defaultInstance;
    private static final long serialVersionUID = 0;
    /**
     * Presence bits: 1 type, 2 serialNumber, 4 key, 8 channel, 0x10 uuid, 0x20 time.
     */
    int bitField0_;
    /**
     * String fields hold either a String or a ByteString and are converted lazily in whichever
     * direction is asked for; the result replaces the stored value.
     */
    Object channel_;
    Object key_;
    long serialNumber_;
    double time_;
    Object type_;

    static {
        defaultInstance = new UserLog$UserLogBase(true);
        defaultInstance.initFields();
    }

    Object uuid_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;

    UserLog$UserLogBase(UserLog$UserLogBase$Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    private UserLog$UserLogBase(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Caches the UTF-8 encoding so later size and write calls reuse the same bytes.
     */
    private ByteString getChannelBytes() {
        Object value = channel_;
        if (!(value instanceof String)) {
            return (ByteString) value;
        } else {
            ByteString bytestring = ByteString.copyFromUtf8((String) value);
            channel_ = bytestring;
            return bytestring;
        }
    }

    public static UserLog$UserLogBase getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_descriptor;
    }

    private ByteString getKeyBytes() {
        Object value = key_;
        if (!(value instanceof String)) {
            return (ByteString) value;
        } else {
            ByteString bytestring = ByteString.copyFromUtf8((String) value);
            key_ = bytestring;
            return bytestring;
        }
    }

    private ByteString getTypeBytes() {
        Object value = type_;
        if (!(value instanceof String)) {
            return (ByteString) value;
        } else {
            ByteString bytestring = ByteString.copyFromUtf8((String) value);
            type_ = bytestring;
            return bytestring;
        }
    }

    private ByteString getUuidBytes() {
        Object value = uuid_;
        if (!(value instanceof String)) {
            return (ByteString) value;
        } else {
            ByteString bytestring = ByteString.copyFromUtf8((String) value);
            uuid_ = bytestring;
            return bytestring;
        }
    }

    /**
     * Defaults returned by the getters while a field's presence bit is clear; they are not
     * serialized.
     */
    private void initFields() {
        type_ = "";
        serialNumber_ = 0L;
        key_ = "";
        channel_ = "";
        uuid_ = "";
        time_ = 0.0D;
    }

    public static UserLog$UserLogBase$Builder newBuilder() {
        return UserLog$UserLogBase$Builder.create();
    }

    public static UserLog$UserLogBase$Builder newBuilder(UserLog$UserLogBase prototype) {
        return newBuilder()
                .mergeFrom(prototype);
    }

    /**
     * Returns null when the stream has no further message, instead of throwing.
     */
    public static UserLog$UserLogBase parseDelimitedFrom(InputStream inputstream)
            throws IOException {
        UserLog$UserLogBase$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(inputstream)) {
            return builder
                    .buildParsed();
        }
        return null;
    }

    public static UserLog$UserLogBase parseDelimitedFrom(InputStream inputstream,
                                                         ExtensionRegistryLite extensionregistrylite)
            throws IOException {
        UserLog$UserLogBase$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(inputstream, extensionregistrylite)) {
            return builder
                    .buildParsed();
        }
        return null;
    }

    public static UserLog$UserLogBase parseFrom(ByteString bytestring)
            throws InvalidProtocolBufferException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(bytestring))
                .buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(ByteString bytestring,
                                                ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(bytestring, extensionregistrylite))
                .buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(CodedInputStream codedinputstream)
            throws IOException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(codedinputstream))
                .buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(CodedInputStream codedinputstream,
                                                ExtensionRegistryLite extensionregistrylite)
            throws IOException {
        return newBuilder().mergeFrom(codedinputstream, extensionregistrylite).buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(InputStream inputstream)
            throws IOException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(inputstream))
                .buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(InputStream inputstream,
                                                ExtensionRegistryLite extensionregistrylite)
            throws IOException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(inputstream, extensionregistrylite))
                .buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(byte[] bytes)
            throws InvalidProtocolBufferException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(bytes))
                .buildParsed();
    }

    public static UserLog$UserLogBase parseFrom(byte[] bytes, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException {
        return ((UserLog$UserLogBase$Builder) newBuilder()
                .mergeFrom(bytes, extensionregistrylite))
                .buildParsed();
    }

    @Override
    public String getChannel() {
        // Decodes the bytes on every call until they prove to be valid UTF-8; only valid text is
        // cached, so the original bytes survive for re-serialization.
        Object value = channel_;
        if (value instanceof String)
            return (String) value;
        ByteString bytestring = (ByteString) value;
        String s = bytestring.toStringUtf8();
        if (Internal.isValidUtf8(bytestring))
            channel_ = s;
        return s;
    }

    @Override
    public UserLog$UserLogBase getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public String getKey() {
        Object value = key_;
        if (value instanceof String)
            return (String) value;
        ByteString bytestring = (ByteString) value;
        String s = bytestring.toStringUtf8();
        if (Internal.isValidUtf8(bytestring))
            key_ = s;
        return s;
    }

    @Override
    public long getSerialNumber() {
        return serialNumber_;
    }

    /**
     * Only fields whose presence bit is set contribute, so a field set to its default value is
     * still written. The first branch assigns rather than adds because j is still 0 there.
     */
    @Override
    public int getSerializedSize() {
        int i = memoizedSerializedSize;
        if (i != -1)
            return i;
        int j = 0;
        if ((bitField0_ & 1) == 1)
            j = 0 + CodedOutputStream.computeBytesSize(1, getTypeBytes());
        if ((bitField0_ & 2) == 2)
            j += CodedOutputStream.computeInt64Size(2, serialNumber_);
        if ((bitField0_ & 4) == 4)
            j += CodedOutputStream.computeBytesSize(3, getKeyBytes());
        if ((bitField0_ & 8) == 8)
            j += CodedOutputStream.computeBytesSize(4, getChannelBytes());
        // 0x10 and 16 are the same mask, written two ways.
        if ((bitField0_ & 0x10) == 16)
            j += CodedOutputStream.computeBytesSize(5, getUuidBytes());
        if ((bitField0_ & 0x20) == 32)
            j += CodedOutputStream.computeDoubleSize(6, time_);
        j += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = j;
        return j;
    }

    @Override
    public double getTime() {
        return time_;
    }

    @Override
    public String getType() {
        Object value = type_;
        if (value instanceof String)
            return (String) value;
        ByteString bytestring = (ByteString) value;
        String s = bytestring.toStringUtf8();
        if (Internal.isValidUtf8(bytestring))
            type_ = s;
        return s;
    }

    @Override
    public String getUuid() {
        Object value = uuid_;
        if (value instanceof String)
            return (String) value;
        ByteString bytestring = (ByteString) value;
        String s = bytestring.toStringUtf8();
        if (Internal.isValidUtf8(bytestring))
            uuid_ = s;
        return s;
    }

    @Override
    public boolean hasChannel() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public boolean hasKey() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public boolean hasSerialNumber() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public boolean hasTime() {
        return (bitField0_ & 0x20) == 32;
    }

    @Override
    public boolean hasType() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public boolean hasUuid() {
        return (bitField0_ & 0x10) == 16;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_fieldAccessorTable;
    }

    /**
     * Checked in the order type, serialNumber, key, uuid; channel and time are optional, and the
     * first missing field sets the cached result to false.
     */
    @Override
    public final boolean isInitialized() {
        byte initialized = memoizedIsInitialized;
        if (initialized != -1)
            return initialized == 1;
        if (!hasType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasSerialNumber()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasKey()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasUuid()) {
            memoizedIsInitialized = 0;
            return false;
        } else {
            memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    protected UserLog$UserLogBase$Builder newBuilderForType(BuilderParent builderparent) {
        return new UserLog$UserLogBase$Builder(builderparent);
    }

    @Override
    public UserLog$UserLogBase$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public UserLog$UserLogBase$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream codedoutputstream)
            throws IOException {
        // Computed first so the size cache is filled and string fields are already converted to
        // bytes before writing.
        getSerializedSize();
        // Fields are written in ascending field-number order, the same order the size was computed
        // in.
        if ((bitField0_ & 1) == 1)
            codedoutputstream.writeBytes(1, getTypeBytes());
        if ((bitField0_ & 2) == 2)
            codedoutputstream.writeInt64(2, serialNumber_);
        if ((bitField0_ & 4) == 4)
            codedoutputstream.writeBytes(3, getKeyBytes());
        if ((bitField0_ & 8) == 8)
            codedoutputstream.writeBytes(4, getChannelBytes());
        if ((bitField0_ & 0x10) == 16)
            codedoutputstream.writeBytes(5, getUuidBytes());
        if ((bitField0_ & 0x20) == 32)
            codedoutputstream.writeDouble(6, time_);
        getUnknownFields().writeTo(codedoutputstream);
    }
}
