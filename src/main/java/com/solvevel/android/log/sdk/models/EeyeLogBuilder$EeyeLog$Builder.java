/*
 * Collects the nine fields of one EeyeLog record, either through the typed setters or by decoding
 * protobuf wire data in mergeFrom(CodedInputStream), and turns them into an immutable
 * EeyeLogBuilder$EeyeLog. Each setter stores its value, raises that field's presence bit and calls
 * onChanged, and each clear method lowers the bit and restores the default value. buildPartial
 * copies every value and the presence bits into the message, while build and buildParsed also
 * demand that all nine fields are present. The id field may hold either a String or the ByteString
 * read off the wire until getId first decodes it.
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
 * Builder of EeyeLogBuilder$EeyeLog; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class EeyeLogBuilder$EeyeLog$Builder extends GeneratedMessage.Builder<EeyeLogBuilder$EeyeLog$Builder>
        implements EeyeLogBuilder$EeyeLogOrBuilder {
    private int bitField0_;
    /**
     * Holds a String after setId or getId, or a protobuf ByteString right after parsing, which
     * getId converts lazily.
     */
    private Object id_ = "";
    private int auto_;
    private int dir_;
    private int speed_;
    private int operateType_;
    private double operateTime_;
    private int type_;
    private double lat_;
    private double lon_;

    private EeyeLogBuilder$EeyeLog$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    EeyeLogBuilder$EeyeLog$Builder(Object parent) {
    }

    static EeyeLogBuilder$EeyeLog$Builder create() {
        // A new builder starts with every presence bit clear and every value at its default.
        return new EeyeLogBuilder$EeyeLog$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLog_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLog_fieldAccessorTable;
    }

    @Override
    public EeyeLogBuilder$EeyeLog$Builder clear() {
        // Zeroing bitField0_ below makes every has method false, so isInitialized fails until all
        // nine fields are set again.
        super.clear();
        id_ = "";
        auto_ = 0;
        dir_ = 0;
        speed_ = 0;
        operateType_ = 0;
        operateTime_ = 0.0D;
        type_ = 0;
        lat_ = 0.0D;
        lon_ = 0.0D;
        bitField0_ = 0;
        return this;
    }

    @Override
    public EeyeLogBuilder$EeyeLog$Builder clone() {
        // Round-trips through a built message: buildPartial snapshots the values, and mergeFrom
        // copies back only the fields whose presence bit is set, so the copy has the same values
        // and bits and later changes to either builder do not reach the other.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return EeyeLogBuilder$EeyeLog.getDescriptor();
    }

    @Override
    public EeyeLogBuilder$EeyeLog getDefaultInstanceForType() {
        return EeyeLogBuilder$EeyeLog.getDefaultInstance();
    }

    @Override
    public EeyeLogBuilder$EeyeLog build() {
        // A builder given everything except lon still yields a message from buildPartial, but
        // fails here with an UninitializedMessageException.
        EeyeLogBuilder$EeyeLog result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    EeyeLogBuilder$EeyeLog buildParsed() throws InvalidProtocolBufferException {
        EeyeLogBuilder$EeyeLog result = buildPartial();
        if (!result.isInitialized()) {
            // Same check as build, but the unchecked UninitializedMessageException is turned into
            // an InvalidProtocolBufferException, so parsing code reports incomplete input as a
            // parse failure.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public EeyeLogBuilder$EeyeLog buildPartial() {
        // All values are copied whether set or not, so an unset field arrives as its default, and
        // only the has methods of the result tell set from unset.
        EeyeLogBuilder$EeyeLog result = new EeyeLogBuilder$EeyeLog(this);
        // Builder and message use the same bit layout, so each presence bit is carried over
        // unchanged.
        int from = bitField0_;
        int to = 0;
        if ((from & 1) == 1) {
            to |= 1;
        }
        result.id_ = id_;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.auto_ = auto_;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.dir_ = dir_;
        if ((from & 8) == 8) {
            to |= 8;
        }
        result.speed_ = speed_;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.operateType_ = operateType_;
        if ((from & 32) == 32) {
            to |= 32;
        }
        result.operateTime_ = operateTime_;
        if ((from & 64) == 64) {
            to |= 64;
        }
        result.type_ = type_;
        if ((from & 128) == 128) {
            to |= 128;
        }
        result.lat_ = lat_;
        if ((from & 256) == 256) {
            to |= 256;
        }
        result.lon_ = lon_;
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public EeyeLogBuilder$EeyeLog$Builder mergeFrom(Message other) {
        // Messages of this type take the typed path below; any other Message is merged field by
        // field through its descriptor in the superclass.
        if (other instanceof EeyeLogBuilder$EeyeLog) {
            return mergeFrom((EeyeLogBuilder$EeyeLog) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder mergeFrom(EeyeLogBuilder$EeyeLog other) {
        // The shared default instance has no field set, so merging it would change nothing.
        if (other == EeyeLogBuilder$EeyeLog.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder. Example: this has speed 5 and dir
        // 3, other has only speed 7; afterwards speed is 7 and dir is still 3.
        if (other.hasId()) {
            setId(other.getId());
        }
        if (other.hasAuto()) {
            setAuto(other.getAuto());
        }
        if (other.hasDir()) {
            setDir(other.getDir());
        }
        if (other.hasSpeed()) {
            setSpeed(other.getSpeed());
        }
        if (other.hasOperateType()) {
            setOperateType(other.getOperateType());
        }
        if (other.hasOperateTime()) {
            setOperateTime(other.getOperateTime());
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasLat()) {
            setLat(other.getLat());
        }
        if (other.hasLon()) {
            setLon(other.getLon());
        }
        // Other's unknown fields are merged into the ones this builder already holds rather than
        // replacing them.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // All nine fields are required, and the first missing one makes the builder incomplete.
        if (!hasId()) {
            return false;
        }
        if (!hasAuto()) {
            return false;
        }
        if (!hasDir()) {
            return false;
        }
        if (!hasSpeed()) {
            return false;
        }
        if (!hasOperateType()) {
            return false;
        }
        if (!hasOperateTime()) {
            return false;
        }
        if (!hasType()) {
            return false;
        }
        if (!hasLat()) {
            return false;
        }
        if (!hasLon()) {
            return false;
        }
        return true;
    }

    @Override
    public EeyeLogBuilder$EeyeLog$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Seeded with the unknown fields already held, so parsing into a non-empty builder keeps
        // them and adds any new ones.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Each tag is the field number shifted left by three, ORed with the wire type; for
            // example 49 is field 6 (6 << 3 = 48) with wire type 1, a 64-bit double, and 16 is
            // field 2 as a varint.
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted; the collected unknown fields are stored
                // before returning.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unrecognised tags are kept as unknown fields; false means an end-group tag
                    // was read, which also ends this message.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                case 10: {
                    // A field that appears twice on the wire is simply overwritten, so the last
                    // occurrence wins.
                    bitField0_ |= 1;
                    // Stored undecoded; getId turns the bytes into a String on first access.
                    id_ = input.readBytes();
                    break;
                }
                case 16: {
                    bitField0_ |= 2;
                    auto_ = input.readInt32();
                    break;
                }
                case 24: {
                    bitField0_ |= 4;
                    dir_ = input.readInt32();
                    break;
                }
                case 32: {
                    bitField0_ |= 8;
                    speed_ = input.readInt32();
                    break;
                }
                case 40: {
                    bitField0_ |= 16;
                    operateType_ = input.readInt32();
                    break;
                }
                case 49: {
                    bitField0_ |= 32;
                    operateTime_ = input.readDouble();
                    break;
                }
                case 56: {
                    bitField0_ |= 64;
                    type_ = input.readInt32();
                    break;
                }
                case 65: {
                    bitField0_ |= 128;
                    lat_ = input.readDouble();
                    break;
                }
                case 73: {
                    bitField0_ |= 256;
                    lon_ = input.readDouble();
                    break;
                }
            }
        }
    }

    @Override
    public boolean hasId() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public String getId() {
        // Decodes as UTF-8 once and caches the String back in id_, so later calls skip the
        // decoding.
        Object ref = id_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            id_ = s;
            return s;
        }
        return (String) ref;
    }

    public EeyeLogBuilder$EeyeLog$Builder setId(String value) {
        // Null is refused before any state changes, so a failed call leaves the presence bit and
        // old value as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        id_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearId() {
        bitField0_ &= ~1;
        // Takes the message type's own default id rather than a literal, so the two stay in step.
        id_ = EeyeLogBuilder$EeyeLog.getDefaultInstance().getId();
        onChanged();
        return this;
    }

    @Override
    public boolean hasAuto() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public int getAuto() {
        return auto_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setAuto(int value) {
        // Any int is accepted, including 0; the bit, not the value, marks auto as set, so
        // setAuto(0) differs from never calling it.
        bitField0_ |= 2;
        auto_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearAuto() {
        bitField0_ &= ~2;
        // With the bit dropped, hasAuto turns false and build throws until auto is set again.
        auto_ = 0;
        onChanged();
        return this;
    }

    @Override
    public boolean hasDir() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public int getDir() {
        return dir_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setDir(int value) {
        bitField0_ |= 4;
        dir_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearDir() {
        bitField0_ &= ~4;
        dir_ = 0;
        onChanged();
        return this;
    }

    @Override
    public boolean hasSpeed() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public int getSpeed() {
        return speed_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setSpeed(int value) {
        bitField0_ |= 8;
        speed_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearSpeed() {
        bitField0_ &= ~8;
        speed_ = 0;
        onChanged();
        return this;
    }

    @Override
    public boolean hasOperateType() {
        return (bitField0_ & 16) == 16;
    }

    @Override
    public int getOperateType() {
        return operateType_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setOperateType(int value) {
        bitField0_ |= 16;
        operateType_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearOperateType() {
        bitField0_ &= ~16;
        operateType_ = 0;
        onChanged();
        return this;
    }

    @Override
    public boolean hasOperateTime() {
        return (bitField0_ & 32) == 32;
    }

    @Override
    public double getOperateTime() {
        return operateTime_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setOperateTime(double value) {
        // NaN and infinities are stored as given; no range is checked.
        bitField0_ |= 32;
        operateTime_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearOperateTime() {
        bitField0_ &= ~32;
        operateTime_ = 0.0D;
        onChanged();
        return this;
    }

    @Override
    public boolean hasType() {
        return (bitField0_ & 64) == 64;
    }

    @Override
    public int getType() {
        return type_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setType(int value) {
        bitField0_ |= 64;
        type_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearType() {
        bitField0_ &= ~64;
        type_ = 0;
        onChanged();
        return this;
    }

    @Override
    public boolean hasLat() {
        return (bitField0_ & 128) == 128;
    }

    @Override
    public double getLat() {
        return lat_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setLat(double value) {
        // Any double is stored as given, with no range check.
        bitField0_ |= 128;
        lat_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearLat() {
        bitField0_ &= ~128;
        lat_ = 0.0D;
        onChanged();
        return this;
    }

    @Override
    public boolean hasLon() {
        return (bitField0_ & 256) == 256;
    }

    @Override
    public double getLon() {
        return lon_;
    }

    public EeyeLogBuilder$EeyeLog$Builder setLon(double value) {
        bitField0_ |= 256;
        lon_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLog$Builder clearLon() {
        // Dropping the lon bit is enough to make isInitialized false again.
        bitField0_ &= ~256;
        lon_ = 0.0D;
        onChanged();
        return this;
    }
}
