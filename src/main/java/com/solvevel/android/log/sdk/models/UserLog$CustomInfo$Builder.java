/*
 * Holds the three fields of a UserLog$CustomInfo message while they are set, merged or parsed,
 * then copies them into a message on build: a nested UserLog$UserLogBase as field 1 and two
 * strings as fields 2 and 3. Bits 1, 2 and 4 of bitField0_ mark base_, contextType_ and context_
 * as present. The setters and parse cases set these bits, the clear methods drop them, and
 * buildPartial copies them to the message. isInitialized needs all three bits and an initialized
 * base, so build and buildParsed reject anything less. After parsing, the string fields hold raw
 * bytes that are decoded on first read.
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
 * Builder of UserLog$CustomInfo; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$CustomInfo$Builder extends GeneratedMessage.Builder<UserLog$CustomInfo$Builder>
        implements UserLog$CustomInfoOrBuilder {
    private int bitField0_;
    /**
     * Holds the default instance until a base is set or merged; the presence bit, not this value,
     * says whether base was given.
     */
    private UserLog$UserLogBase base_ = UserLog$UserLogBase.getDefaultInstance();
    /**
     * Declared Object because it holds a String after setContextType and a ByteString after
     * parsing; getContextType decodes the bytes and caches the result.
     */
    private Object contextType_ = "";
    private Object context_ = "";

    private UserLog$CustomInfo$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$CustomInfo$Builder(Object parent) {
    }

    static UserLog$CustomInfo$Builder create() {
        return new UserLog$CustomInfo$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_fieldAccessorTable;
    }

    @Override
    public UserLog$CustomInfo$Builder clear() {
        super.clear();
        base_ = UserLog$UserLogBase.getDefaultInstance();
        contextType_ = "";
        context_ = "";
        // Clearing every bit makes all three has-methods false, so build fails until the fields
        // are set again.
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$CustomInfo$Builder clone() {
        // Goes through a partial message, so a builder still missing required fields can be cloned
        // without throwing.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$CustomInfo.getDescriptor();
    }

    @Override
    public UserLog$CustomInfo getDefaultInstanceForType() {
        return UserLog$CustomInfo.getDefaultInstance();
    }

    @Override
    public UserLog$CustomInfo build() {
        UserLog$CustomInfo result = buildPartial();
        // Throws UninitializedMessageException unless base, contextType and context are all
        // present and base is itself initialized.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    UserLog$CustomInfo buildParsed() throws InvalidProtocolBufferException {
        UserLog$CustomInfo result = buildPartial();
        if (!result.isInitialized()) {
            // Same check as build, but raised as InvalidProtocolBufferException for parse callers.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$CustomInfo buildPartial() {
        UserLog$CustomInfo result = new UserLog$CustomInfo(this);
        int from = bitField0_;
        int to = 0;
        // Presence bits are copied one at a time, while every value is copied whether set or not.
        // Example: with base and context set, bitField0_ is 5, so to becomes 5. result then
        // carries the unset contextType_ value with hasContextType false.
        if ((from & 1) == 1) {
            to |= 1;
        }
        result.base_ = base_;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.contextType_ = contextType_;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.context_ = context_;
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$CustomInfo$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$CustomInfo) {
            return mergeFrom((UserLog$CustomInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$CustomInfo$Builder mergeFrom(UserLog$CustomInfo other) {
        if (other == UserLog$CustomInfo.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other are taken. Its base is merged into any existing base, and
        // each present string replaces this builder's.
        if (other.hasBase()) {
            mergeBase(other.getBase());
        }
        if (other.hasContextType()) {
            setContextType(other.getContextType());
        }
        if (other.hasContext()) {
            setContext(other.getContext());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // All three fields are required; any missing presence bit fails the check.
        if (!hasBase()) {
            return false;
        }
        if (!hasContextType()) {
            return false;
        }
        if (!hasContext()) {
            return false;
        }
        // The nested base must also have its own required fields.
        if (!getBase().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public UserLog$CustomInfo$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                // Tag 10 is field 1, length-delimited. A base that is already present is loaded
                // into the sub-builder first, so a repeated occurrence on the wire merges into it
                // instead of replacing it.
                case 10: {
                    UserLog$UserLogBase$Builder subBuilder = UserLog$UserLogBase.newBuilder();
                    if (hasBase()) {
                        subBuilder.mergeFrom(getBase());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    setBase(subBuilder.buildPartial());
                    break;
                }
                // Tags 18 and 26 are fields 2 and 3 ((2 << 3) | 2 and (3 << 3) | 2). The raw bytes
                // are stored as they are and decoded to UTF-8 only when read.
                case 18: {
                    bitField0_ |= 2;
                    contextType_ = input.readBytes();
                    break;
                }
                case 26: {
                    bitField0_ |= 4;
                    context_ = input.readBytes();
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
        return base_;
    }

    /**
     * Null is rejected; otherwise the value replaces base_ outright and bit 1 is set.
     */
    public UserLog$CustomInfo$Builder setBase(UserLog$UserLogBase value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        base_ = value;
        onChanged();
        return this;
    }

    public UserLog$CustomInfo$Builder setBase(UserLog$UserLogBase$Builder builderForValue) {
        // Calls build, so a base builder missing required fields throws
        // UninitializedMessageException here.
        return setBase(builderForValue.build());
    }

    public UserLog$CustomInfo$Builder mergeBase(UserLog$UserLogBase value) {
        // Field-by-field merging happens only when a non-default base is present; otherwise value
        // simply replaces base_. Example: merging a base that sets only some fields into an
        // earlier base keeps the earlier values of the fields it leaves unset.
        if ((bitField0_ & 1) == 1 && base_ != UserLog$UserLogBase.getDefaultInstance()) {
            base_ = UserLog$UserLogBase.newBuilder(base_).mergeFrom(value).buildPartial();
        } else {
            base_ = value;
        }
        // The bit is set in both branches, so merging even the default instance marks base as
        // present.
        bitField0_ |= 1;
        onChanged();
        return this;
    }

    public UserLog$CustomInfo$Builder clearBase() {
        // Dropping bit 1 makes hasBase false and isInitialized fail until a base is set again.
        bitField0_ &= ~1;
        base_ = UserLog$UserLogBase.getDefaultInstance();
        onChanged();
        return this;
    }

    @Override
    public boolean hasContextType() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public String getContextType() {
        Object ref = contextType_;
        // Parsed input leaves a ByteString here. It is decoded to a String once and stored back in
        // place of the bytes, so later reads skip the decoding.
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            contextType_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$CustomInfo$Builder setContextType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Setting the bit marks the field present even when value is empty.
        bitField0_ |= 2;
        contextType_ = value;
        onChanged();
        return this;
    }

    public UserLog$CustomInfo$Builder clearContextType() {
        bitField0_ &= ~2;
        // The value comes from the default instance and the presence bit is dropped, so
        // hasContextType returns false.
        contextType_ = UserLog$CustomInfo.getDefaultInstance().getContextType();
        onChanged();
        return this;
    }

    @Override
    public boolean hasContext() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public String getContext() {
        Object ref = context_;
        // Decodes and caches the parsed bytes the same way getContextType does.
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            context_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$CustomInfo$Builder setContext(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 4;
        context_ = value;
        onChanged();
        return this;
    }

    public UserLog$CustomInfo$Builder clearContext() {
        bitField0_ &= ~4;
        // The value comes from the default instance and bit 4 is dropped, so hasContext returns
        // false and the builder no longer passes isInitialized.
        context_ = UserLog$CustomInfo.getDefaultInstance().getContext();
        onChanged();
        return this;
    }
}
