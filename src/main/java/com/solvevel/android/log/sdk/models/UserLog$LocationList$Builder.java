/*
 * Mutable builder for a list of location records, filled by add and set calls or by parsing
 * repeated field 1. The list is copy-on-write: bit 1 of bitField0_ says the builder owns a private
 * ArrayList. While that bit is clear, the list may be the shared empty list or one also held by a
 * built or merged message. ensureLocationIsMutable copies before any write, and buildPartial hands
 * the current list to the message and clears the bit, so the next change makes a copy instead of
 * altering the message's list.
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
 * Builder of UserLog$LocationList; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$LocationList$Builder extends GeneratedMessage.Builder<UserLog$LocationList$Builder>
        implements UserLog$LocationListOrBuilder {
    /**
     * Only bit 1 is used: it is set while location_ is a private ArrayList that this builder may
     * modify in place.
     */
    private int bitField0_;
    /**
     * The immutable shared empty list, kept until the first write replaces it with a copy.
     */
    private List<UserLog$Location> location_ = Collections.emptyList();

    private UserLog$LocationList$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$LocationList$Builder(Object parent) {
    }

    static UserLog$LocationList$Builder create() {
        return new UserLog$LocationList$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_fieldAccessorTable;
    }

    @Override
    public UserLog$LocationList$Builder clear() {
        super.clear();
        // Points back at the shared empty list; the old list is left as it was for any message
        // that holds it.
        location_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$LocationList$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$LocationList.getDescriptor();
    }

    @Override
    public UserLog$LocationList getDefaultInstanceForType() {
        return UserLog$LocationList.getDefaultInstance();
    }

    @Override
    public UserLog$LocationList build() {
        UserLog$LocationList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    UserLog$LocationList buildParsed() throws InvalidProtocolBufferException {
        UserLog$LocationList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$LocationList buildPartial() {
        UserLog$LocationList result = new UserLog$LocationList(this);
        int from = bitField0_;
        int to = 0;
        // The list is wrapped read-only before it is shared, and the ownership bit is cleared so
        // later adds copy first rather than change the built message.
        if ((bitField0_ & 1) == 1) {
            location_ = Collections.unmodifiableList(location_);
            bitField0_ &= ~1;
        }
        result.location_ = location_;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$LocationList$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$LocationList) {
            return mergeFrom((UserLog$LocationList) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$LocationList$Builder mergeFrom(UserLog$LocationList other) {
        // Merging the shared default instance changes nothing and is skipped.
        if (other == UserLog$LocationList.getDefaultInstance()) {
            return this;
        }
        if (!other.location_.isEmpty()) {
            // An empty builder adopts other's list without copying, and the cleared bit forces a
            // copy on the next write. Otherwise other's entries are appended after the current
            // ones, keeping order.
            if (location_.isEmpty()) {
                location_ = other.location_;
                bitField0_ &= ~1;
            } else {
                ensureLocationIsMutable();
                location_.addAll(other.location_);
            }
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // The list is valid only if every element has its required fields; an empty list passes.
        for (int i = 0; i < getLocationCount(); i++) {
            if (!getLocation(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public UserLog$LocationList$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                // Each occurrence of tag 10 (field 1, length-delimited) is one element, parsed
                // into a fresh builder and appended. buildPartial skips the element's
                // required-field check, which isInitialized performs later.
                case 10: {
                    UserLog$Location$Builder subBuilder = UserLog$Location.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addLocation(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }

    private void ensureLocationIsMutable() {
        // A copy is made at most once per ownership period: after buildPartial with n elements,
        // the first add copies n into a new ArrayList and sets the bit, and later adds write
        // directly.
        if ((bitField0_ & 1) != 1) {
            location_ = new ArrayList<UserLog$Location>(location_);
            bitField0_ |= 1;
        }
    }

    @Override
    public List<UserLog$Location> getLocationList() {
        // A read-only view over the current list; once a copy replaces location_, the view no
        // longer sees later changes.
        return Collections.unmodifiableList(location_);
    }

    @Override
    public int getLocationCount() {
        return location_.size();
    }

    @Override
    public UserLog$Location getLocation(int index) {
        // An index outside 0 to count - 1 throws IndexOutOfBoundsException, including any index on
        // the empty list.
        return location_.get(index);
    }

    @Override
    public UserLog$LocationOrBuilder getLocationOrBuilder(int index) {
        return location_.get(index);
    }

    @Override
    public List<? extends UserLog$LocationOrBuilder> getLocationOrBuilderList() {
        return Collections.unmodifiableList(location_);
    }

    public UserLog$LocationList$Builder setLocation(int index, UserLog$Location value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLocationIsMutable();
        // Replaces the element in place; the list size is unchanged, and an index out of range
        // throws.
        location_.set(index, value);
        onChanged();
        return this;
    }

    public UserLog$LocationList$Builder addLocation(UserLog$Location value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLocationIsMutable();
        location_.add(value);
        onChanged();
        return this;
    }

    public UserLog$LocationList$Builder addAllLocation(Iterable<? extends UserLog$Location> values) {
        ensureLocationIsMutable();
        // Appends the elements of values in iteration order, after the current entries.
        GeneratedMessage.Builder.addAll(values, location_);
        onChanged();
        return this;
    }

    public UserLog$LocationList$Builder clearLocation() {
        // The bit is dropped along with the list, so the next add starts a new copy from the empty
        // list.
        location_ = Collections.emptyList();
        bitField0_ &= ~1;
        onChanged();
        return this;
    }
}
