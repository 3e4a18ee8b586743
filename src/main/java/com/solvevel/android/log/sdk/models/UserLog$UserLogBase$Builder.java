/*
 * Collects the six fields of a UserLogBase record (type, serial number, key, channel, uuid, time)
 * and turns them into a message. Values arrive through the setters or from the protobuf wire
 * format in mergeFrom(CodedInputStream), and each write also sets that field's presence bit in
 * bitField0_. buildPartial copies both the values and the bits into a new message. build and
 * buildParsed add the required-field check from isInitialized; the first throws the unchecked
 * exception, the second InvalidProtocolBufferException. Each String field holds either a String or
 * a ByteString, and its getter decodes it only when read.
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
 * Builder of UserLog$UserLogBase; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$UserLogBase$Builder extends GeneratedMessage.Builder<UserLog$UserLogBase$Builder>
        implements UserLog$UserLogBaseOrBuilder {
    /**
     * Presence mask: 1 type, 2 serialNumber, 4 key, 8 channel, 16 uuid, 32 time. A field counts as
     * set only by its bit, so setting an empty string or 0 still marks it present.
     */
    private int bitField0_;
    /**
     * Holds a String after setType or after a first getType, or else the raw ByteString read from
     * the wire until getType decodes it.
     */
    private Object type_ = "";
    private long serialNumber_;
    /**
     * Same String-or-ByteString scheme as type_.
     */
    private Object key_ = "";
    private Object channel_ = "";
    private Object uuid_ = "";
    private double time_;

    private UserLog$UserLogBase$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$UserLogBase$Builder(Object parent) {
    }

    static UserLog$UserLogBase$Builder create() {
        return new UserLog$UserLogBase$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_fieldAccessorTable;
    }

    @Override
    public UserLog$UserLogBase$Builder clear() {
        // Resetting the values alone would not make has*() return false; zeroing bitField0_
        // afterwards is what marks every field unset.
        super.clear();
        type_ = "";
        serialNumber_ = 0L;
        key_ = "";
        channel_ = "";
        uuid_ = "";
        time_ = 0.0D;
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$UserLogBase$Builder clone() {
        // buildPartial skips the required-field check, so a builder that still lacks type or key
        // can be cloned. mergeFrom then copies only the fields whose bits are set, plus the
        // unknown fields.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$UserLogBase.getDescriptor();
    }

    @Override
    public UserLog$UserLogBase getDefaultInstanceForType() {
        return UserLog$UserLogBase.getDefaultInstance();
    }

    @Override
    public UserLog$UserLogBase build() {
        UserLog$UserLogBase result = buildPartial();
        if (!result.isInitialized()) {
            // Fails when any of type, serialNumber, key or uuid is unset; the builder keeps its
            // state, so the caller can fill in the gap and build again.
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Same check as build, used on the parse path, where the failure is reported as the checked
     * InvalidProtocolBufferException.
     */
    UserLog$UserLogBase buildParsed() throws InvalidProtocolBufferException {
        UserLog$UserLogBase result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$UserLogBase buildPartial() {
        UserLog$UserLogBase result = new UserLog$UserLogBase(this);
        // Presence bits are copied one at a time, but every value is copied whether or not its bit
        // is set, so unset fields carry their defaults into the message. Example: bitField0_ = 5
        // (type and key set) gives to = 1 | 4 = 5; serialNumber_ 0 is still copied, but its bit
        // stays clear.
        int from = bitField0_;
        int to = 0;
        if ((from & 1) == 1) {
            to |= 1;
        }
        result.type_ = type_;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.serialNumber_ = serialNumber_;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.key_ = key_;
        if ((from & 8) == 8) {
            to |= 8;
        }
        result.channel_ = channel_;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.uuid_ = uuid_;
        if ((from & 32) == 32) {
            to |= 32;
        }
        result.time_ = time_;
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$UserLogBase$Builder mergeFrom(Message other) {
        // Another UserLogBase takes the field-by-field path below; any other message type goes
        // through the descriptor-based generic merge in the base class.
        if (other instanceof UserLog$UserLogBase) {
            return mergeFrom((UserLog$UserLogBase) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$UserLogBase$Builder mergeFrom(UserLog$UserLogBase other) {
        // Identity check against the shared default instance, which has no fields set, so merging
        // it would change nothing. Below, each field set in other overwrites the builder's value,
        // and fields unset in other keep what the builder had.
        if (other == UserLog$UserLogBase.getDefaultInstance()) {
            return this;
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasSerialNumber()) {
            setSerialNumber(other.getSerialNumber());
        }
        if (other.hasKey()) {
            setKey(other.getKey());
        }
        if (other.hasChannel()) {
            setChannel(other.getChannel());
        }
        if (other.hasUuid()) {
            setUuid(other.getUuid());
        }
        if (other.hasTime()) {
            setTime(other.getTime());
        }
        // The unknown fields of other are added to this builder's unknown fields rather than
        // replacing them.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Only type, serialNumber, key and uuid are required; channel and time may be absent.
        if (!hasType()) {
            return false;
        }
        if (!hasSerialNumber()) {
            return false;
        }
        if (!hasKey()) {
            return false;
        }
        if (!hasUuid()) {
            return false;
        }
        return true;
    }

    @Override
    public UserLog$UserLogBase$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Unknown tags are gathered into a copy of the current unknown fields, which is written
        // back when the loop returns on either exit.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Each tag is the field number shifted left three bits plus the wire type: 10 = field
            // 1 length-delimited, 16 = field 2 varint, 26, 34 and 42 = fields 3 to 5
            // length-delimited, 49 = field 6 fixed 64-bit. A field that appears twice keeps the
            // later value.
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends a normal parse.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // parseUnknownField returns false on an end-group tag, which also ends this
                    // message.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                case 10: {
                    bitField0_ |= 1;
                    // Kept as a ByteString without UTF-8 decoding; getType decodes it the first
                    // time it is read.
                    type_ = input.readBytes();
                    break;
                }
                case 16: {
                    bitField0_ |= 2;
                    serialNumber_ = input.readInt64();
                    break;
                }
                case 26: {
                    bitField0_ |= 4;
                    key_ = input.readBytes();
                    break;
                }
                case 34: {
                    bitField0_ |= 8;
                    channel_ = input.readBytes();
                    break;
                }
                case 42: {
                    bitField0_ |= 16;
                    uuid_ = input.readBytes();
                    break;
                }
                case 49: {
                    bitField0_ |= 32;
                    time_ = input.readDouble();
                    break;
                }
            }
        }
    }

    @Override
    public boolean hasType() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public String getType() {
        // Decodes a ByteString read from the wire once and caches the String in type_, so every
        // later call takes the instanceof String branch.
        Object ref = type_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            type_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$UserLogBase$Builder setType(String value) {
        // null is rejected before the bit is set, so a failed call leaves the builder unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        type_ = value;
        onChanged();
        return this;
    }

    public UserLog$UserLogBase$Builder clearType() {
        bitField0_ &= ~1;
        // Both the bit and the value are reset, so a later build or merge sees the field as unset.
        type_ = UserLog$UserLogBase.getDefaultInstance().getType();
        onChanged();
        return this;
    }

    @Override
    public boolean hasSerialNumber() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public long getSerialNumber() {
        return serialNumber_;
    }

    public UserLog$UserLogBase$Builder setSerialNumber(long value) {
        // Any long, including 0, marks the field present and satisfies that requirement in
        // isInitialized.
        bitField0_ |= 2;
        serialNumber_ = value;
        onChanged();
        return this;
    }

    public UserLog$UserLogBase$Builder clearSerialNumber() {
        bitField0_ &= ~2;
        serialNumber_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasKey() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public String getKey() {
        // Same decode-once-and-cache as getType.
        Object ref = key_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            key_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$UserLogBase$Builder setKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        key_ = value;
        onChanged();
        return this;
    }

    public UserLog$UserLogBase$Builder clearKey() {
        bitField0_ &= ~4;
        key_ = UserLog$UserLogBase.getDefaultInstance().getKey();
        onChanged();
        return this;
    }

    @Override
    public boolean hasChannel() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public String getChannel() {
        // Same decode-once-and-cache as getType.
        Object ref = channel_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            channel_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$UserLogBase$Builder setChannel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        channel_ = value;
        onChanged();
        return this;
    }

    public UserLog$UserLogBase$Builder clearChannel() {
        bitField0_ &= ~8;
        channel_ = UserLog$UserLogBase.getDefaultInstance().getChannel();
        onChanged();
        return this;
    }

    @Override
    public boolean hasUuid() {
        return (bitField0_ & 16) == 16;
    }

    @Override
    public String getUuid() {
        // Same decode-once-and-cache as getType.
        Object ref = uuid_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            uuid_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$UserLogBase$Builder setUuid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        uuid_ = value;
        onChanged();
        return this;
    }

    public UserLog$UserLogBase$Builder clearUuid() {
        bitField0_ &= ~16;
        uuid_ = UserLog$UserLogBase.getDefaultInstance().getUuid();
        onChanged();
        return this;
    }

    @Override
    public boolean hasTime() {
        return (bitField0_ & 32) == 32;
    }

    @Override
    public double getTime() {
        return time_;
    }

    public UserLog$UserLogBase$Builder setTime(double value) {
        // Any double, including 0.0, marks time present; time is not required by isInitialized.
        bitField0_ |= 32;
        time_ = value;
        onChanged();
        return this;
    }

    public UserLog$UserLogBase$Builder clearTime() {
        bitField0_ &= ~32;
        time_ = 0.0D;
        onChanged();
        return this;
    }
}
