/*
 * Holds the five ExceptInfo fields while they are set, merged or parsed, and turns them into an
 * immutable UserLog$ExceptInfo. Presence lives in bitField0_: bit 1 base, 2 softVersion, 4
 * softVersionCode, 8 exceptionLog, 16 level. Setters and the parse loop turn a bit on and store
 * the value. clear methods turn it off and restore the default. buildPartial copies values and
 * bits into a new message, and build or buildParsed then reject a result that lacks any of base,
 * softVersion, softVersionCode or exceptionLog. mergeFrom overwrites scalars and merges base, so
 * callers can combine a prototype with later changes in any order.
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
 * Builder of UserLog$ExceptInfo; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$ExceptInfo$Builder extends GeneratedMessage.Builder<UserLog$ExceptInfo$Builder>
        implements UserLog$ExceptInfoOrBuilder {
    /**
     * Presence mask that every has/set/clear method reads or writes, one bit per field. For
     * example, 11 (1+2+8) means base, softVersion and exceptionLog are set, but softVersionCode
     * and level are not.
     */
    private int bitField0_;
    /**
     * Starts as the shared default base rather than null, so getBase always returns a usable
     * message even when bit 1 is off.
     */
    private UserLog$UserLogBase base_ = UserLog$UserLogBase.getDefaultInstance();
    /**
     * Holds either a String, from setSoftVersion or a default, or a ByteString, from parsing, and
     * the getter converts lazily. exceptionLog_ and level_ below follow the same rule.
     */
    private Object softVersion_ = "";
    private long softVersionCode_;
    private Object exceptionLog_ = "";
    private Object level_ = "";

    private UserLog$ExceptInfo$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$ExceptInfo$Builder(Object parent) {
    }

    /**
     * Only factory for a fresh builder; the message's newBuilder calls it, and clone uses it.
     */
    static UserLog$ExceptInfo$Builder create() {
        return new UserLog$ExceptInfo$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_fieldAccessorTable;
    }

    @Override
    public UserLog$ExceptInfo$Builder clear() {
        // The superclass reset comes first, and then every field goes back to the value it had at
        // construction, so a cleared builder is the same as a new one.
        super.clear();
        base_ = UserLog$UserLogBase.getDefaultInstance();
        softVersion_ = "";
        softVersionCode_ = 0L;
        exceptionLog_ = "";
        level_ = "";
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$ExceptInfo$Builder clone() {
        // Copies by building a partial message and merging it into a new builder, so only fields
        // whose bits are on carry over to the clone.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$ExceptInfo.getDescriptor();
    }

    @Override
    public UserLog$ExceptInfo getDefaultInstanceForType() {
        return UserLog$ExceptInfo.getDefaultInstance();
    }

    @Override
    public UserLog$ExceptInfo build() {
        // Fails with an unchecked exception when a required field is missing. For example, a
        // builder whose mask is 11 lacks softVersionCode and throws here.
        UserLog$ExceptInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Same check as build, but raised as InvalidProtocolBufferException, so the message's
     * parseFrom methods report missing required fields as a parse error.
     */
    UserLog$ExceptInfo buildParsed() throws InvalidProtocolBufferException {
        UserLog$ExceptInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$ExceptInfo buildPartial() {
        // Never checks required fields, so it can return a message that build would reject.
        UserLog$ExceptInfo result = new UserLog$ExceptInfo(this);
        // Copies the presence bits one at a time into the new message's mask, so the has-methods
        // give the same answers on both sides.
        int from = bitField0_;
        int to = 0;
        if ((from & 1) == 1) {
            to |= 1;
        }
        // The value is copied whether or not its bit is on; an unset field carries its default (or
        // last cleared) value, which the message ignores because its bit is off.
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
        result.exceptionLog_ = exceptionLog_;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.level_ = level_;
        result.bitField0_ = to;
        // Informs the superclass that a message was built from this builder's state.
        onBuilt();
        return result;
    }

    @Override
    public UserLog$ExceptInfo$Builder mergeFrom(Message other) {
        // Messages of this exact type take the typed, field-by-field path; any other Message falls
        // back to the superclass's descriptor-based merge.
        if (other instanceof UserLog$ExceptInfo) {
            return mergeFrom((UserLog$ExceptInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$ExceptInfo$Builder mergeFrom(UserLog$ExceptInfo other) {
        // Reference comparison only: merging the shared default instance changes nothing and skips
        // even the unknown-field merge.
        if (other == UserLog$ExceptInfo.getDefaultInstance()) {
            return this;
        }
        if (other.hasBase()) {
            // base is merged, not replaced, so subfields of an existing base survive unless the
            // other message sets them.
            mergeBase(other.getBase());
        }
        if (other.hasSoftVersion()) {
            // Scalars and strings from other simply overwrite the values here; a field unset in
            // other leaves this builder's value untouched.
            setSoftVersion(other.getSoftVersion());
        }
        if (other.hasSoftVersionCode()) {
            setSoftVersionCode(other.getSoftVersionCode());
        }
        if (other.hasExceptionLog()) {
            setExceptionLog(other.getExceptionLog());
        }
        if (other.hasLevel()) {
            setLevel(other.getLevel());
        }
        // Fields this schema does not know, kept from parsing, are carried over too.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // level is optional and is never checked. The other four fields must be present, and base
        // must itself be complete.
        if (!hasBase()) {
            return false;
        }
        if (!hasSoftVersion()) {
            return false;
        }
        if (!hasSoftVersionCode()) {
            return false;
        }
        if (!hasExceptionLog()) {
            return false;
        }
        if (!getBase().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public UserLog$ExceptInfo$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Starts from the unknown fields already held, so repeated parsing into one builder
        // accumulates unknown data instead of discarding it.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Tags combine field number and wire type as number*8+type: 10 is field 1
            // length-delimited, 18 field 2, 24 field 3 as a varint, 34 field 4 and 42 field 5.
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted; the collected unknown fields are stored and
                // parsing ends.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unrecognised tags are saved as unknown fields; a false return (an end-group
                    // tag) also ends this message's parse.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                case 10: {
                    // A base that is already present is used as the starting point, so a field 1
                    // that appears twice is merged rather than overwritten.
                    UserLog$UserLogBase$Builder subBuilder = UserLog$UserLogBase.newBuilder();
                    if (hasBase()) {
                        subBuilder.mergeFrom(getBase());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    // buildPartial is used so an incomplete nested base does not fail here;
                    // completeness is checked later by isInitialized.
                    setBase(subBuilder.buildPartial());
                    break;
                }
                case 18: {
                    bitField0_ |= 2;
                    // Raw bytes are stored unconverted; getSoftVersion decodes them as UTF-8 on
                    // first access.
                    softVersion_ = input.readBytes();
                    break;
                }
                case 24: {
                    bitField0_ |= 4;
                    // Decoded as a varint int64, which matches wire type 0 in tag 24.
                    softVersionCode_ = input.readInt64();
                    break;
                }
                case 34: {
                    bitField0_ |= 8;
                    exceptionLog_ = input.readBytes();
                    break;
                }
                case 42: {
                    bitField0_ |= 16;
                    level_ = input.readBytes();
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
     * Rejects null so base_ always refers to a real message; setting a value marks field 1
     * present.
     */
    public UserLog$ExceptInfo$Builder setBase(UserLog$UserLogBase value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        base_ = value;
        onChanged();
        return this;
    }

    public UserLog$ExceptInfo$Builder setBase(UserLog$UserLogBase$Builder builderForValue) {
        // build is used, so an incomplete nested builder throws here instead of being stored.
        return setBase(builderForValue.build());
    }

    public UserLog$ExceptInfo$Builder mergeBase(UserLog$UserLogBase value) {
        // Merges only when a non-default base is already present. Otherwise the incoming value is
        // stored as is, and in both cases bit 1 is set afterwards.
        if ((bitField0_ & 1) == 1 && base_ != UserLog$UserLogBase.getDefaultInstance()) {
            base_ = UserLog$UserLogBase.newBuilder(base_).mergeFrom(value).buildPartial();
        } else {
            base_ = value;
        }
        bitField0_ |= 1;
        onChanged();
        return this;
    }

    public UserLog$ExceptInfo$Builder clearBase() {
        // Turns the bit off and puts back the shared default, so getBase stays non-null.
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
        // Decodes stored bytes as UTF-8 and replaces them with the String, so later calls return
        // the cached String directly.
        Object ref = softVersion_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            softVersion_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$ExceptInfo$Builder setSoftVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        softVersion_ = value;
        onChanged();
        return this;
    }

    public UserLog$ExceptInfo$Builder clearSoftVersion() {
        bitField0_ &= ~2;
        // Resets to the default instance's value, which initFields sets to the empty string.
        softVersion_ = UserLog$ExceptInfo.getDefaultInstance().getSoftVersion();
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

    public UserLog$ExceptInfo$Builder setSoftVersionCode(long value) {
        // No null check because the value is primitive; any long, including 0, marks the field
        // present, so presence does not depend on the value.
        bitField0_ |= 4;
        softVersionCode_ = value;
        onChanged();
        return this;
    }

    public UserLog$ExceptInfo$Builder clearSoftVersionCode() {
        bitField0_ &= ~4;
        softVersionCode_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasExceptionLog() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public String getExceptionLog() {
        Object ref = exceptionLog_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            exceptionLog_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$ExceptInfo$Builder setExceptionLog(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 8;
        exceptionLog_ = value;
        onChanged();
        return this;
    }

    /**
     * Clears bit 8 and restores the default's empty string, leaving the message incomplete until
     * exceptionLog is set again.
     */
    public UserLog$ExceptInfo$Builder clearExceptionLog() {
        bitField0_ &= ~8;
        exceptionLog_ = UserLog$ExceptInfo.getDefaultInstance().getExceptionLog();
        onChanged();
        return this;
    }

    @Override
    public boolean hasLevel() {
        return (bitField0_ & 16) == 16;
    }

    @Override
    public String getLevel() {
        Object ref = level_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            level_ = s;
            return s;
        }
        return (String) ref;
    }

    public UserLog$ExceptInfo$Builder setLevel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 16;
        level_ = value;
        onChanged();
        return this;
    }

    /**
     * level is optional, so clearing it does not affect isInitialized.
     */
    public UserLog$ExceptInfo$Builder clearLevel() {
        bitField0_ &= ~16;
        level_ = UserLog$ExceptInfo.getDefaultInstance().getLevel();
        onChanged();
        return this;
    }
}
