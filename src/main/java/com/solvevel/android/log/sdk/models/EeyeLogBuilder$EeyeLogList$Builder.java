/*
 * Assembles an EeyeLogList message from three required scalar fields, key, uuid and version, plus
 * an ordered list of EeyeLog records, filled by setters or by decoding wire data. The scalar
 * fields use presence bits 1, 2 and 4 as in the message, but bit 8 means something else: it marks
 * eeyeLog_ as a private ArrayList this builder may change in place. buildPartial hands the list to
 * the message as an unmodifiable wrapper and drops bit 8, and ensureEeyeLogIsMutable copies the
 * list before the next change, so a built message never sees later edits. build and buildParsed
 * also require every listed EeyeLog to be complete.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of EeyeLogBuilder$EeyeLogList; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class EeyeLogBuilder$EeyeLogList$Builder extends GeneratedMessage.Builder<EeyeLogBuilder$EeyeLogList$Builder>
        implements EeyeLogBuilder$EeyeLogListOrBuilder {
    private int bitField0_;
    /**
     * Like uuid_, holds a String or the ByteString read off the wire until its getter decodes it.
     */
    private Object key_ = "";
    private Object uuid_ = "";
    private int version_;
    /**
     * Starts as the shared immutable empty list; a private ArrayList replaces it only when
     * ensureEeyeLogIsMutable sets bit 8.
     */
    private List<EeyeLogBuilder$EeyeLog> eeyeLog_ = Collections.emptyList();

    private EeyeLogBuilder$EeyeLogList$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    EeyeLogBuilder$EeyeLogList$Builder(Object parent) {
    }

    static EeyeLogBuilder$EeyeLogList$Builder create() {
        return new EeyeLogBuilder$EeyeLogList$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return EeyeLogBuilder.internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_fieldAccessorTable;
    }

    @Override
    public EeyeLogBuilder$EeyeLogList$Builder clear() {
        super.clear();
        // Bit 8 is dropped together with the others, so the fresh empty list is not treated as
        // owned and the first add copies it into an ArrayList.
        key_ = "";
        uuid_ = "";
        version_ = 0;
        eeyeLog_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public EeyeLogBuilder$EeyeLogList$Builder clone() {
        // Since buildPartial freezes the list, the clone and this builder then hold the same
        // unmodifiable list, and each copies it before its own first change.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return EeyeLogBuilder$EeyeLogList.getDescriptor();
    }

    @Override
    public EeyeLogBuilder$EeyeLogList getDefaultInstanceForType() {
        return EeyeLogBuilder$EeyeLogList.getDefaultInstance();
    }

    @Override
    public EeyeLogBuilder$EeyeLogList build() {
        EeyeLogBuilder$EeyeLogList result = buildPartial();
        // Fails when key, uuid or version is unset, or when any listed EeyeLog lacks one of its
        // own required fields.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    EeyeLogBuilder$EeyeLogList buildParsed() throws InvalidProtocolBufferException {
        EeyeLogBuilder$EeyeLogList result = buildPartial();
        if (!result.isInitialized()) {
            // The unchecked failure is rethrown as an InvalidProtocolBufferException so that
            // incomplete parsed input is reported as a parse failure.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public EeyeLogBuilder$EeyeLogList buildPartial() {
        EeyeLogBuilder$EeyeLogList result = new EeyeLogBuilder$EeyeLogList(this);
        int from = bitField0_;
        int to = 0;
        if ((from & 1) == 1) {
            to |= 1;
        }
        result.key_ = key_;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.uuid_ = uuid_;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.version_ = version_;
        // Bit 8 is the ownership flag: the list is frozen and the flag dropped, so the builder
        // must copy before changing it again.
        if ((bitField0_ & 8) == 8) {
            eeyeLog_ = Collections.unmodifiableList(eeyeLog_);
            bitField0_ &= ~8;
        }
        result.eeyeLog_ = eeyeLog_;
        // Only the three scalar presence bits reach the message; the list needs none, since an
        // empty list simply means no records.
        result.bitField0_ = to;
        onBuilt();
        return result;
    }

    @Override
    public EeyeLogBuilder$EeyeLogList$Builder mergeFrom(Message other) {
        if (other instanceof EeyeLogBuilder$EeyeLogList) {
            return mergeFrom((EeyeLogBuilder$EeyeLogList) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder mergeFrom(EeyeLogBuilder$EeyeLogList other) {
        // The shared default instance has no field set and no records, so merging it would change
        // nothing.
        if (other == EeyeLogBuilder$EeyeLogList.getDefaultInstance()) {
            return this;
        }
        if (other.hasKey()) {
            setKey(other.getKey());
        }
        if (other.hasUuid()) {
            setUuid(other.getUuid());
        }
        if (other.hasVersion()) {
            setVersion(other.getVersion());
        }
        // Records are appended after this builder's own, unlike the scalar fields, which are
        // overwritten. Example: this holds [a, b] and other holds [c]; the result is [a, b, c].
        if (!other.eeyeLog_.isEmpty()) {
            if (eeyeLog_.isEmpty()) {
                // With no records of its own, the builder adopts other's list object and marks it
                // not owned, so a later add copies it first and other's list is never changed.
                eeyeLog_ = other.eeyeLog_;
                bitField0_ &= ~8;
            } else {
                ensureEeyeLogIsMutable();
                eeyeLog_.addAll(other.eeyeLog_);
            }
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        if (!hasKey()) {
            return false;
        }
        if (!hasUuid()) {
            return false;
        }
        if (!hasVersion()) {
            return false;
        }
        // An empty list passes; elements are checked in order and the first incomplete one fails
        // the whole builder.
        for (int i = 0; i < getEeyeLogCount(); i++) {
            if (!getEeyeLog(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public EeyeLogBuilder$EeyeLogList$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Seeded with the unknown fields already held, so they survive parsing more input into
        // this builder.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Tags 10, 18 and 34 are fields 1, 2 and 4 as length-delimited data, and 24 is field 3
            // as a varint.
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
                    bitField0_ |= 1;
                    key_ = input.readBytes();
                    break;
                }
                case 18: {
                    bitField0_ |= 2;
                    uuid_ = input.readBytes();
                    break;
                }
                case 24: {
                    bitField0_ |= 4;
                    version_ = input.readInt32();
                    break;
                }
                case 34: {
                    // Each tag 34 adds one more record, in wire order; buildPartial lets an
                    // incomplete record in here, and isInitialized catches it later, for example
                    // in buildParsed.
                    EeyeLogBuilder$EeyeLog$Builder subBuilder = EeyeLogBuilder$EeyeLog.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addEeyeLog(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }

    @Override
    public boolean hasKey() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public String getKey() {
        Object ref = key_;
        if (!(ref instanceof String)) {
            // Decodes as UTF-8 once and caches the String, so later calls skip the decoding.
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            key_ = s;
            return s;
        }
        return (String) ref;
    }

    public EeyeLogBuilder$EeyeLogList$Builder setKey(String value) {
        // Null is refused before the presence bit or value changes.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 1;
        key_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder clearKey() {
        bitField0_ &= ~1;
        // Takes the message type's own default key rather than a literal.
        key_ = EeyeLogBuilder$EeyeLogList.getDefaultInstance().getKey();
        onChanged();
        return this;
    }

    @Override
    public boolean hasUuid() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public String getUuid() {
        Object ref = uuid_;
        if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            uuid_ = s;
            return s;
        }
        return (String) ref;
    }

    public EeyeLogBuilder$EeyeLogList$Builder setUuid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 2;
        uuid_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder clearUuid() {
        bitField0_ &= ~2;
        uuid_ = EeyeLogBuilder$EeyeLogList.getDefaultInstance().getUuid();
        onChanged();
        return this;
    }

    @Override
    public boolean hasVersion() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public int getVersion() {
        return version_;
    }

    public EeyeLogBuilder$EeyeLogList$Builder setVersion(int value) {
        // Any int, including 0, counts as set once this bit is raised.
        bitField0_ |= 4;
        version_ = value;
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder clearVersion() {
        bitField0_ &= ~4;
        version_ = 0;
        onChanged();
        return this;
    }

    private void ensureEeyeLogIsMutable() {
        // Copies whenever the list is not owned, that is the shared empty list, a list frozen by
        // buildPartial, or one adopted from another message; once owned, changes go straight to
        // the ArrayList.
        if ((bitField0_ & 8) != 8) {
            eeyeLog_ = new ArrayList<EeyeLogBuilder$EeyeLog>(eeyeLog_);
            bitField0_ |= 8;
        }
    }

    @Override
    public List<EeyeLogBuilder$EeyeLog> getEeyeLogList() {
        // A read-only wrapper of the current list object: in-place changes while the builder owns
        // that list show through it, but changes made after a later copy do not.
        return Collections.unmodifiableList(eeyeLog_);
    }

    @Override
    public int getEeyeLogCount() {
        return eeyeLog_.size();
    }

    @Override
    public EeyeLogBuilder$EeyeLog getEeyeLog(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getEeyeLogCount() - 1.
        return eeyeLog_.get(index);
    }

    @Override
    public EeyeLogBuilder$EeyeLogOrBuilder getEeyeLogOrBuilder(int index) {
        // The stored messages already implement the OrBuilder interface, so the element is
        // returned as is.
        return eeyeLog_.get(index);
    }

    @Override
    public List<? extends EeyeLogBuilder$EeyeLogOrBuilder> getEeyeLogOrBuilderList() {
        return Collections.unmodifiableList(eeyeLog_);
    }

    public EeyeLogBuilder$EeyeLogList$Builder setEeyeLog(int index, EeyeLogBuilder$EeyeLog value) {
        // Only replaces an existing slot; the index must be below getEeyeLogCount, since set on a
        // list does not grow it.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureEeyeLogIsMutable();
        eeyeLog_.set(index, value);
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder addEeyeLog(EeyeLogBuilder$EeyeLog value) {
        // Null is refused before the list is copied or changed.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureEeyeLogIsMutable();
        eeyeLog_.add(value);
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder addAllEeyeLog(Iterable<? extends EeyeLogBuilder$EeyeLog> values) {
        ensureEeyeLogIsMutable();
        // The list is made owned first so the values go into this builder's own copy, never into a
        // shared or frozen list.
        GeneratedMessage.Builder.addAll(values, eeyeLog_);
        onChanged();
        return this;
    }

    public EeyeLogBuilder$EeyeLogList$Builder clearEeyeLog() {
        // Switches back to the shared empty list instead of emptying the current one, which a
        // built message may still reference.
        eeyeLog_ = Collections.emptyList();
        bitField0_ &= ~8;
        onChanged();
        return this;
    }
}
