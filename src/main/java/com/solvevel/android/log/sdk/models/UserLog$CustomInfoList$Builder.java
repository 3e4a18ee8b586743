/*
 * Gathers a repeated list of UserLog$CustomInfo messages and produces a UserLog$CustomInfoList
 * from it. Elements arrive through addCustom, setCustom, addAllCustom, merging another list, or
 * parsing field 1 off the wire. buildPartial gives the list it holds to the new message. Bit 1 of
 * bitField0_ tells whether custom_ is an ArrayList this builder may modify. ensureCustomIsMutable
 * copies before the first modification, and buildPartial clears the bit on hand-over, so edits
 * made through this builder after a build do not reach the built message.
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
 * Builder of UserLog$CustomInfoList; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$CustomInfoList$Builder extends GeneratedMessage.Builder<UserLog$CustomInfoList$Builder>
        implements UserLog$CustomInfoListOrBuilder {
    /**
     * Only bit 1 is used: set while custom_ is an ArrayList this builder owns, clear while custom_
     * is an empty, shared or unmodifiable list that must be copied before changing.
     */
    private int bitField0_;
    /**
     * Begins as the shared empty list, which ensureCustomIsMutable swaps for an ArrayList before
     * the first element goes in.
     */
    private List<UserLog$CustomInfo> custom_ = Collections.emptyList();

    private UserLog$CustomInfoList$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$CustomInfoList$Builder(Object parent) {
    }

    static UserLog$CustomInfoList$Builder create() {
        return new UserLog$CustomInfoList$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_fieldAccessorTable;
    }

    @Override
    public UserLog$CustomInfoList$Builder clear() {
        super.clear();
        // The list and bitField0_ are reset together, so a following add copies instead of writing
        // to the shared empty list.
        custom_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$CustomInfoList$Builder clone() {
        // buildPartial freezes this builder's list, so after cloning both the original and the
        // copy copy again before their next change.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$CustomInfoList.getDescriptor();
    }

    @Override
    public UserLog$CustomInfoList getDefaultInstanceForType() {
        return UserLog$CustomInfoList.getDefaultInstance();
    }

    @Override
    public UserLog$CustomInfoList build() {
        UserLog$CustomInfoList result = buildPartial();
        // An element lacking required fields makes this throw an unchecked
        // UninitializedMessageException; buildPartial does no such check.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    UserLog$CustomInfoList buildParsed() throws InvalidProtocolBufferException {
        UserLog$CustomInfoList result = buildPartial();
        if (!result.isInitialized()) {
            // Same check as build, reported as InvalidProtocolBufferException so parse callers
            // treat it as bad input.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$CustomInfoList buildPartial() {
        UserLog$CustomInfoList result = new UserLog$CustomInfoList(this);
        int from = bitField0_;
        int to = 0;
        // A list this builder owns is wrapped unmodifiable and bit 1 is cleared before result
        // shares it. A later addCustom then copies into a fresh ArrayList and leaves the built
        // message's list untouched.
        if ((bitField0_ & 1) == 1) {
            custom_ = Collections.unmodifiableList(custom_);
            bitField0_ &= ~1;
        }
        result.custom_ = custom_;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$CustomInfoList$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$CustomInfoList) {
            return mergeFrom((UserLog$CustomInfoList) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$CustomInfoList$Builder mergeFrom(UserLog$CustomInfoList other) {
        // The default instance has no elements and no unknown fields, so there is nothing to
        // merge.
        if (other == UserLog$CustomInfoList.getDefaultInstance()) {
            return this;
        }
        if (!other.custom_.isEmpty()) {
            // An empty builder adopts the other list without copying and clears bit 1, so the copy
            // is made only at the next change. Example: merging a 3-element list into an empty
            // builder shares it; merging one more element afterwards copies and gives a new
            // ArrayList of 4.
            if (custom_.isEmpty()) {
                custom_ = other.custom_;
                bitField0_ &= ~1;
            } else {
                ensureCustomIsMutable();
                custom_.addAll(other.custom_);
            }
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Holds for an empty list; otherwise each element must have its own required fields, which
        // for CustomInfo include base, contextType and context.
        for (int i = 0; i < getCustomCount(); i++) {
            if (!getCustom(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public UserLog$CustomInfoList$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Starts from the current unknown fields so that fields not defined here carry over
        // through the merge.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 marks the end of the input.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unrecognized tags are kept in unknownFields. A false return is the library's
                    // signal to stop, as for an end-group tag.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                // Tag 10 is field 1, length-delimited ((1 << 3) | 2). Each occurrence is parsed
                // into a new builder and appended. buildPartial admits an element without its
                // required fields, so the check is left to build or buildParsed.
                case 10: {
                    UserLog$CustomInfo$Builder subBuilder = UserLog$CustomInfo.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addCustom(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }

    private void ensureCustomIsMutable() {
        // Copies into a new ArrayList only on the first call after the list was shared or reset;
        // later calls reuse it.
        if ((bitField0_ & 1) != 1) {
            custom_ = new ArrayList<UserLog$CustomInfo>(custom_);
            bitField0_ |= 1;
        }
    }

    @Override
    public List<UserLog$CustomInfo> getCustomList() {
        // Read-only view; the builder's list cannot be changed through it.
        return Collections.unmodifiableList(custom_);
    }

    @Override
    public int getCustomCount() {
        return custom_.size();
    }

    @Override
    public UserLog$CustomInfo getCustom(int index) {
        return custom_.get(index);
    }

    @Override
    public UserLog$CustomInfoOrBuilder getCustomOrBuilder(int index) {
        return custom_.get(index);
    }

    @Override
    public List<? extends UserLog$CustomInfoOrBuilder> getCustomOrBuilderList() {
        return Collections.unmodifiableList(custom_);
    }

    public UserLog$CustomInfoList$Builder setCustom(int index, UserLog$CustomInfo value) {
        // Null is refused before any copy or change to the list.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureCustomIsMutable();
        // The index must be in 0 to getCustomCount() - 1, or IndexOutOfBoundsException is thrown
        // after the copy has been made.
        custom_.set(index, value);
        onChanged();
        return this;
    }

    public UserLog$CustomInfoList$Builder addCustom(UserLog$CustomInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureCustomIsMutable();
        custom_.add(value);
        onChanged();
        return this;
    }

    public UserLog$CustomInfoList$Builder addAllCustom(Iterable<? extends UserLog$CustomInfo> values) {
        ensureCustomIsMutable();
        // Appends the values in iteration order after the existing elements.
        GeneratedMessage.Builder.addAll(values, custom_);
        onChanged();
        return this;
    }

    public UserLog$CustomInfoList$Builder clearCustom() {
        // Reverting to the shared empty list and clearing bit 1 skips a copy; the next add begins
        // a new ArrayList.
        custom_ = Collections.emptyList();
        bitField0_ &= ~1;
        onChanged();
        return this;
    }
}
