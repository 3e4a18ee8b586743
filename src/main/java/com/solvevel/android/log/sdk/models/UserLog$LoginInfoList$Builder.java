/*
 * Collects repeated LoginInfo entries and produces an immutable UserLog$LoginInfoList. The login_
 * list is copy-on-write, and bit 1 of bitField0_ is set only while login_ is an ArrayList this
 * builder owns and may edit in place. Every mutator calls ensureLoginIsMutable before touching the
 * list and onChanged after. buildPartial hands the list to the message and clears the bit, so a
 * later edit copies the list rather than changing a built message. Stream parsing appends each
 * field-1 entry and keeps every other field as an unknown field.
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
 * Builder of UserLog$LoginInfoList; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$LoginInfoList$Builder extends GeneratedMessage.Builder<UserLog$LoginInfoList$Builder>
        implements UserLog$LoginInfoListOrBuilder {
    /**
     * Only bit 1 is used here. When set, login_ is a private ArrayList; when clear, login_ may be
     * the shared empty list or a list shared with a message.
     */
    private int bitField0_;
    /**
     * Never changed in place until ensureLoginIsMutable has copied it.
     */
    private List<UserLog$LoginInfo> login_ = Collections.emptyList();

    private UserLog$LoginInfoList$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$LoginInfoList$Builder(Object parent) {
    }

    static UserLog$LoginInfoList$Builder create() {
        return new UserLog$LoginInfoList$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_fieldAccessorTable;
    }

    @Override
    public UserLog$LoginInfoList$Builder clear() {
        super.clear();
        login_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$LoginInfoList$Builder clone() {
        // buildPartial freezes the current list and clears the bit. The new builder starts empty,
        // so mergeFrom adopts that list without copying, and both builders share it until either
        // one edits and makes its own copy.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$LoginInfoList.getDescriptor();
    }

    @Override
    public UserLog$LoginInfoList getDefaultInstanceForType() {
        return UserLog$LoginInfoList.getDefaultInstance();
    }

    @Override
    public UserLog$LoginInfoList build() {
        UserLog$LoginInfoList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Makes the same check as build, but reports missing required fields as
     * InvalidProtocolBufferException, the exception that parse callers handle.
     */
    UserLog$LoginInfoList buildParsed() throws InvalidProtocolBufferException {
        UserLog$LoginInfoList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$LoginInfoList buildPartial() {
        UserLog$LoginInfoList result = new UserLog$LoginInfoList(this);
        int from = bitField0_;
        int to = 0;
        // Wrapping the list and clearing the bit means the message's list can't change through
        // this builder; the next add or set copies it first.
        if ((bitField0_ & 1) == 1) {
            login_ = Collections.unmodifiableList(login_);
            bitField0_ &= ~1;
        }
        result.login_ = login_;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$LoginInfoList$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$LoginInfoList) {
            return mergeFrom((UserLog$LoginInfoList) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$LoginInfoList$Builder mergeFrom(UserLog$LoginInfoList other) {
        // Merging the default instance adds nothing, so it returns early.
        if (other == UserLog$LoginInfoList.getDefaultInstance()) {
            return this;
        }
        if (!other.login_.isEmpty()) {
            // An empty builder adopts the other message's list as is, with the bit cleared.
            // Merging 3 entries into an empty builder shares that list, and adding a 4th then
            // copies it into a new ArrayList of 4.
            if (login_.isEmpty()) {
                login_ = other.login_;
                bitField0_ &= ~1;
            } else {
                ensureLoginIsMutable();
                login_.addAll(other.login_);
            }
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // An empty list counts as initialized; a single entry missing required fields makes the
        // whole list uninitialized.
        for (int i = 0; i < getLoginCount(); i++) {
            if (!getLogin(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public UserLog$LoginInfoList$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Starts from the fields already held, so repeated merges keep earlier unknown fields.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 marks the end of the input or of the enclosing length limit.
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                // Tag 10 is (1 << 3) | 2, field 1 with length-delimited wire type. Each occurrence
                // appends one entry, keeping stream order. buildPartial skips the required-field
                // check here, leaving it to build or buildParsed.
                case 10: {
                    UserLog$LoginInfo$Builder subBuilder = UserLog$LoginInfo.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addLogin(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }

    private void ensureLoginIsMutable() {
        if ((bitField0_ & 1) != 1) {
            // Copies whatever list is current (empty, adopted or frozen) so that edits never reach
            // a list another object holds.
            login_ = new ArrayList<UserLog$LoginInfo>(login_);
            bitField0_ |= 1;
        }
    }

    @Override
    public List<UserLog$LoginInfo> getLoginList() {
        // This is a read-only view: while the bit is set it shows later edits to this builder.
        return Collections.unmodifiableList(login_);
    }

    @Override
    public int getLoginCount() {
        return login_.size();
    }

    @Override
    public UserLog$LoginInfo getLogin(int index) {
        return login_.get(index);
    }

    @Override
    public UserLog$LoginInfoOrBuilder getLoginOrBuilder(int index) {
        return login_.get(index);
    }

    @Override
    public List<? extends UserLog$LoginInfoOrBuilder> getLoginOrBuilderList() {
        return Collections.unmodifiableList(login_);
    }

    public UserLog$LoginInfoList$Builder setLogin(int index, UserLog$LoginInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLoginIsMutable();
        login_.set(index, value);
        onChanged();
        return this;
    }

    public UserLog$LoginInfoList$Builder addLogin(UserLog$LoginInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLoginIsMutable();
        login_.add(value);
        onChanged();
        return this;
    }

    public UserLog$LoginInfoList$Builder addAllLogin(Iterable<? extends UserLog$LoginInfo> values) {
        // The list is copied and onChanged is called even when values is empty.
        ensureLoginIsMutable();
        GeneratedMessage.Builder.addAll(values, login_);
        onChanged();
        return this;
    }

    public UserLog$LoginInfoList$Builder clearLogin() {
        // The list is replaced rather than cleared, since it may still be held by a built message.
        login_ = Collections.emptyList();
        bitField0_ &= ~1;
        onChanged();
        return this;
    }
}
