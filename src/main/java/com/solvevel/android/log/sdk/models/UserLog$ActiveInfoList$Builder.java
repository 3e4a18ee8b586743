/*
 * Collects a repeated list of UserLog$ActiveInfo messages and turns it into a
 * UserLog$ActiveInfoList. Elements come in through addActive, setActive, addAllActive, merging
 * another list, or parsing field 1 from the wire, and buildPartial hands the current list to the
 * new message. Bit 1 of bitField0_ records whether active_ is an ArrayList this builder may
 * change. ensureActiveIsMutable copies before the first change, and buildPartial clears the bit
 * when it hands the list over, so a built message is not affected by later edits made through this
 * builder.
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
 * Builder of UserLog$ActiveInfoList; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$ActiveInfoList$Builder extends GeneratedMessage.Builder<UserLog$ActiveInfoList$Builder>
        implements UserLog$ActiveInfoListOrBuilder {
    /**
     * Only bit 1 is used here. It is set while active_ is a mutable ArrayList owned by this
     * builder, and clear while active_ is an empty, shared or unmodifiable list that has to be
     * copied before any change.
     */
    private int bitField0_;
    /**
     * Starts as the shared empty list; ensureActiveIsMutable replaces it before the first element
     * is stored.
     */
    private List<UserLog$ActiveInfo> active_ = Collections.emptyList();

    private UserLog$ActiveInfoList$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$ActiveInfoList$Builder(Object parent) {
    }

    static UserLog$ActiveInfoList$Builder create() {
        return new UserLog$ActiveInfoList$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_fieldAccessorTable;
    }

    @Override
    public UserLog$ActiveInfoList$Builder clear() {
        super.clear();
        // The list and bitField0_ are both reset, so the next add copies into a new ArrayList
        // instead of writing to the shared empty list.
        active_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$ActiveInfoList$Builder clone() {
        // buildPartial freezes this builder's list, so after cloning both builders copy before
        // their next change and neither sees the other's edits.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$ActiveInfoList.getDescriptor();
    }

    @Override
    public UserLog$ActiveInfoList getDefaultInstanceForType() {
        return UserLog$ActiveInfoList.getDefaultInstance();
    }

    @Override
    public UserLog$ActiveInfoList build() {
        UserLog$ActiveInfoList result = buildPartial();
        // An element missing required fields makes this throw an unchecked
        // UninitializedMessageException; buildPartial skips the check.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    UserLog$ActiveInfoList buildParsed() throws InvalidProtocolBufferException {
        UserLog$ActiveInfoList result = buildPartial();
        if (!result.isInitialized()) {
            // Same check as build, but raised as InvalidProtocolBufferException so parse callers
            // treat it as bad input.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$ActiveInfoList buildPartial() {
        UserLog$ActiveInfoList result = new UserLog$ActiveInfoList(this);
        int from = bitField0_;
        int to = 0;
        // When the builder owns a mutable list, the list is wrapped unmodifiable and bit 1 is
        // cleared before result shares it. A later addActive then copies into a fresh ArrayList
        // and leaves the built message's list alone.
        if ((bitField0_ & 1) == 1) {
            active_ = Collections.unmodifiableList(active_);
            bitField0_ &= ~1;
        }
        result.active_ = active_;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$ActiveInfoList$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$ActiveInfoList) {
            return mergeFrom((UserLog$ActiveInfoList) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$ActiveInfoList$Builder mergeFrom(UserLog$ActiveInfoList other) {
        // The default instance has no elements and no unknown fields, so merging it would change
        // nothing.
        if (other == UserLog$ActiveInfoList.getDefaultInstance()) {
            return this;
        }
        if (!other.active_.isEmpty()) {
            // With no elements of its own, the builder adopts the other list without copying and
            // clears bit 1, so the first later change copies it. Example: merging a 2-element list
            // into an empty builder shares that list; merging a second 2-element list then copies
            // and gives a new ArrayList of 4.
            if (active_.isEmpty()) {
                active_ = other.active_;
                bitField0_ &= ~1;
            } else {
                ensureActiveIsMutable();
                active_.addAll(other.active_);
            }
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // An empty list counts as initialized; otherwise every element must have its own required
        // fields.
        for (int i = 0; i < getActiveCount(); i++) {
            if (!getActive(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public UserLog$ActiveInfoList$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Seeded with the current unknown fields, so fields this message does not define survive
        // the merge.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has ended.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unrecognized tags go into unknownFields. A false return is the library's
                    // signal to stop, as for an end-group tag.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2). Each
                // occurrence is parsed into a fresh builder and appended. buildPartial lets an
                // element without its required fields through, so that check falls to build or
                // buildParsed.
                case 10: {
                    UserLog$ActiveInfo$Builder subBuilder = UserLog$ActiveInfo.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addActive(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }

    private void ensureActiveIsMutable() {
        // Copies the current list into a new ArrayList once; later calls see bit 1 set and reuse
        // the copy.
        if ((bitField0_ & 1) != 1) {
            active_ = new ArrayList<UserLog$ActiveInfo>(active_);
            bitField0_ |= 1;
        }
    }

    @Override
    public List<UserLog$ActiveInfo> getActiveList() {
        // Read-only view, so callers cannot add or remove elements through it.
        return Collections.unmodifiableList(active_);
    }

    @Override
    public int getActiveCount() {
        return active_.size();
    }

    @Override
    public UserLog$ActiveInfo getActive(int index) {
        return active_.get(index);
    }

    @Override
    public UserLog$ActiveInfoOrBuilder getActiveOrBuilder(int index) {
        return active_.get(index);
    }

    @Override
    public List<? extends UserLog$ActiveInfoOrBuilder> getActiveOrBuilderList() {
        return Collections.unmodifiableList(active_);
    }

    public UserLog$ActiveInfoList$Builder setActive(int index, UserLog$ActiveInfo value) {
        // Null is rejected before the list is copied or changed.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureActiveIsMutable();
        // The index must lie in 0 to getActiveCount() - 1, or the list throws
        // IndexOutOfBoundsException. By then the copy has already been made and bit 1 is set.
        active_.set(index, value);
        onChanged();
        return this;
    }

    public UserLog$ActiveInfoList$Builder addActive(UserLog$ActiveInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureActiveIsMutable();
        active_.add(value);
        onChanged();
        return this;
    }

    public UserLog$ActiveInfoList$Builder addAllActive(Iterable<? extends UserLog$ActiveInfo> values) {
        ensureActiveIsMutable();
        // Appends the values in iteration order after the builder's existing elements.
        GeneratedMessage.Builder.addAll(values, active_);
        onChanged();
        return this;
    }

    public UserLog$ActiveInfoList$Builder clearActive() {
        // Going back to the shared empty list and clearing bit 1 avoids a copy; the next add
        // starts a new ArrayList.
        active_ = Collections.emptyList();
        bitField0_ &= ~1;
        onChanged();
        return this;
    }
}
