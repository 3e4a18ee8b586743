/*
 * Assembles a UserLog$ActiveInfo message from a nested UserLogBase message, a double startTime and
 * three int64 counters, useTime, trafficsUp and trafficsDown, filled through setters or by
 * decoding wire data. Scalar setters overwrite a value and raise its presence bit, whereas base
 * can also be merged: mergeBase and the parser combine a new UserLogBase with the one already held
 * instead of replacing it. buildPartial copies all values and presence bits into the message, and
 * build and buildParsed further require all five fields and a complete base.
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
 * Builder of UserLog$ActiveInfo; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$ActiveInfo$Builder extends GeneratedMessage.Builder<UserLog$ActiveInfo$Builder>
        implements UserLog$ActiveInfoOrBuilder {
    private int bitField0_;
    /**
     * Starts as the UserLogBase default instance, so before base is set getBase returns that empty
     * instance rather than null.
     */
    private UserLog$UserLogBase base_ = UserLog$UserLogBase.getDefaultInstance();
    private double startTime_;
    private long useTime_;
    private long trafficsUp_;
    private long trafficsDown_;

    private UserLog$ActiveInfo$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$ActiveInfo$Builder(Object parent) {
    }

    static UserLog$ActiveInfo$Builder create() {
        return new UserLog$ActiveInfo$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_fieldAccessorTable;
    }

    @Override
    public UserLog$ActiveInfo$Builder clear() {
        super.clear();
        // Resets base to the default instance and zeroes the bits, so every has method turns
        // false.
        base_ = UserLog$UserLogBase.getDefaultInstance();
        startTime_ = 0.0D;
        useTime_ = 0L;
        trafficsUp_ = 0L;
        trafficsDown_ = 0L;
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$ActiveInfo$Builder clone() {
        // Only present fields are copied back; base goes through mergeBase, which just takes the
        // object because the new builder holds no base yet.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$ActiveInfo.getDescriptor();
    }

    @Override
    public UserLog$ActiveInfo getDefaultInstanceForType() {
        return UserLog$ActiveInfo.getDefaultInstance();
    }

    @Override
    public UserLog$ActiveInfo build() {
        // Throws UninitializedMessageException when a field is unset or base itself is incomplete.
        UserLog$ActiveInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    UserLog$ActiveInfo buildParsed() throws InvalidProtocolBufferException {
        UserLog$ActiveInfo result = buildPartial();
        if (!result.isInitialized()) {
            // Rethrown as InvalidProtocolBufferException so incomplete parsed input is reported as
            // a parse failure.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$ActiveInfo buildPartial() {
        // Every value is copied whether set or not, together with the unchanged presence bits.
        UserLog$ActiveInfo result = new UserLog$ActiveInfo(this);
        int from = bitField0_;
        int to = 0;
        if ((from & 1) == 1) {
            to |= 1;
        }
        result.base_ = base_;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.startTime_ = startTime_;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.useTime_ = useTime_;
        if ((from & 8) == 8) {
            to |= 8;
        }
        result.trafficsUp_ = trafficsUp_;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.trafficsDown_ = trafficsDown_;
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$ActiveInfo$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$ActiveInfo) {
            return mergeFrom((UserLog$ActiveInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$ActiveInfo$Builder mergeFrom(UserLog$ActiveInfo other) {
        if (other == UserLog$ActiveInfo.getDefaultInstance()) {
            return this;
        }
        if (other.hasBase()) {
            // base is merged into the current one rather than replaced, while the scalar fields
            // below are overwritten.
            mergeBase(other.getBase());
        }
        if (other.hasStartTime()) {
            setStartTime(other.getStartTime());
        }
        if (other.hasUseTime()) {
            setUseTime(other.getUseTime());
        }
        if (other.hasTrafficsUp()) {
            setTrafficsUp(other.getTrafficsUp());
        }
        if (other.hasTrafficsDown()) {
            setTrafficsDown(other.getTrafficsDown());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Presence of all five fields is checked first, then the nested base must pass its own
        // isInitialized.
        if (!hasBase()) {
            return false;
        }
        if (!hasStartTime()) {
            return false;
        }
        if (!hasUseTime()) {
            return false;
        }
        if (!hasTrafficsUp()) {
            return false;
        }
        if (!hasTrafficsDown()) {
            return false;
        }
        if (!getBase().isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public UserLog$ActiveInfo$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Tag 10 is field 1 as length-delimited data, 17 is field 2 (2 << 3 = 16) with wire
            // type 1, a 64-bit double, and 24, 32 and 40 are fields 3 to 5 as varints.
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
                case 10: {
                    // A repeated base on the wire merges with the one held: the sub-builder is
                    // seeded with the current base, the bytes are merged into it, and the combined
                    // result is stored.
                    UserLog$UserLogBase$Builder subBuilder = UserLog$UserLogBase.newBuilder();
                    if (hasBase()) {
                        subBuilder.mergeFrom(getBase());
                    }
                    input.readMessage(subBuilder, extensionRegistry);
                    // buildPartial lets an incomplete base through; isInitialized reports it
                    // later, and setBase raises bit 1.
                    setBase(subBuilder.buildPartial());
                    break;
                }
                case 17: {
                    bitField0_ |= 2;
                    startTime_ = input.readDouble();
                    break;
                }
                case 24: {
                    bitField0_ |= 4;
                    useTime_ = input.readInt64();
                    break;
                }
                case 32: {
                    bitField0_ |= 8;
                    trafficsUp_ = input.readInt64();
                    break;
                }
                case 40: {
                    bitField0_ |= 16;
                    trafficsDown_ = input.readInt64();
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
        // There are no child builders, so the stored message itself serves as the OrBuilder view.
        return base_;
    }

    public UserLog$ActiveInfo$Builder setBase(UserLog$UserLogBase value) {
        // Null is refused before the presence bit or value changes.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        base_ = value;
        onChanged();
        return this;
    }

    public UserLog$ActiveInfo$Builder setBase(UserLog$UserLogBase$Builder builderForValue) {
        // Calls build, so a UserLogBase builder missing required fields throws here instead of
        // storing a partial base.
        return setBase(builderForValue.build());
    }

    public UserLog$ActiveInfo$Builder mergeBase(UserLog$UserLogBase value) {
        // Merges only when a non-default base is already present: the stored base is copied into a
        // new builder and value is merged into it through UserLogBase's mergeFrom; otherwise value
        // is taken as is.
        if ((bitField0_ & 1) == 1 && base_ != UserLog$UserLogBase.getDefaultInstance()) {
            base_ = UserLog$UserLogBase.newBuilder(base_).mergeFrom(value).buildPartial();
        } else {
            base_ = value;
        }
        // The bit is raised in both branches, so base counts as present even after merging the
        // default instance.
        bitField0_ |= 1;
        onChanged();
        return this;
    }

    public UserLog$ActiveInfo$Builder clearBase() {
        bitField0_ &= ~1;
        // Restores the default instance rather than null, keeping getBase usable after clearing.
        base_ = UserLog$UserLogBase.getDefaultInstance();
        onChanged();
        return this;
    }

    @Override
    public boolean hasStartTime() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public double getStartTime() {
        return startTime_;
    }

    public UserLog$ActiveInfo$Builder setStartTime(double value) {
        bitField0_ |= 2;
        startTime_ = value;
        onChanged();
        return this;
    }

    public UserLog$ActiveInfo$Builder clearStartTime() {
        bitField0_ &= ~2;
        startTime_ = 0.0D;
        onChanged();
        return this;
    }

    @Override
    public boolean hasUseTime() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public long getUseTime() {
        return useTime_;
    }

    public UserLog$ActiveInfo$Builder setUseTime(long value) {
        // Any long is stored, including negatives; only the bit marks useTime as set.
        bitField0_ |= 4;
        useTime_ = value;
        onChanged();
        return this;
    }

    public UserLog$ActiveInfo$Builder clearUseTime() {
        bitField0_ &= ~4;
        useTime_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasTrafficsUp() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public long getTrafficsUp() {
        return trafficsUp_;
    }

    public UserLog$ActiveInfo$Builder setTrafficsUp(long value) {
        // Any long is stored as given; the bit, not a non-zero value, marks trafficsUp as set.
        bitField0_ |= 8;
        trafficsUp_ = value;
        onChanged();
        return this;
    }

    public UserLog$ActiveInfo$Builder clearTrafficsUp() {
        bitField0_ &= ~8;
        trafficsUp_ = 0L;
        onChanged();
        return this;
    }

    @Override
    public boolean hasTrafficsDown() {
        return (bitField0_ & 16) == 16;
    }

    @Override
    public long getTrafficsDown() {
        return trafficsDown_;
    }

    public UserLog$ActiveInfo$Builder setTrafficsDown(long value) {
        bitField0_ |= 16;
        trafficsDown_ = value;
        onChanged();
        return this;
    }

    public UserLog$ActiveInfo$Builder clearTrafficsDown() {
        // Dropping the bit makes isInitialized false until trafficsDown is set again.
        bitField0_ &= ~16;
        trafficsDown_ = 0L;
        onChanged();
        return this;
    }
}
