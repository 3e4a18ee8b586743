/*
 * Immutable list message whose only content is the repeated field 1, each entry a
 * UserLog$ExceptInfo. The builder's buildPartial sets except_ to its frozen list, and initFields
 * gives the default instance an empty one. Size and write both walk the list in order and then add
 * the unknown fields, and isInitialized requires each entry to be complete. The parse entry points
 * go through a new builder and buildParsed, and newBuilder(prototype) or toBuilder reverse that.
 * Validity and size are memoised, since the list cannot change after construction.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * List wrapper holding the repeated except field.
 */
public final class UserLog$ExceptInfoList extends GeneratedMessage implements UserLog$ExceptInfoListOrBuilder {
    public static final int EXCEPT_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    private static final UserLog$ExceptInfoList defaultInstance = new UserLog$ExceptInfoList(true);
    int bitField0_;
    /**
     * Raw List holding UserLog$ExceptInfo entries; the casts in the getters rely on the builder
     * putting only that type in it.
     */
    List except_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    UserLog$ExceptInfoList(UserLog$ExceptInfoList$Builder builder) {
        super(builder);
    }

    private UserLog$ExceptInfoList(boolean noInit) {
    }

    public static UserLog$ExceptInfoList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public UserLog$ExceptInfoList getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_fieldAccessorTable;
    }

    private void initFields() {
        // The default instance gets an empty immutable list, so its count is 0 and its getters
        // never see null.
        except_ = Collections.emptyList();
    }

    @Override
    public List<UserLog$ExceptInfo> getExceptList() {
        // Returned directly without another wrapper; the builder has already made it unmodifiable,
        // or it is the shared empty list.
        return except_;
    }

    @Override
    public List<? extends UserLog$ExceptInfoOrBuilder> getExceptOrBuilderList() {
        return except_;
    }

    @Override
    public int getExceptCount() {
        return except_.size();
    }

    @Override
    public UserLog$ExceptInfo getExcept(int index) {
        return (UserLog$ExceptInfo) except_.get(index);
    }

    @Override
    public UserLog$ExceptInfoOrBuilder getExceptOrBuilder(int index) {
        return (UserLog$ExceptInfoOrBuilder) except_.get(index);
    }

    @Override
    public final boolean isInitialized() {
        // Cached after the first walk over the entries: 1 for complete, 0 for incomplete, -1 for
        // not yet checked.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // Stops at the first incomplete entry; with no entries the loop never runs and the message
        // is complete.
        for (int i = 0; i < getExceptCount(); i++) {
            if (!getExcept(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size cache before writing, as each entry's length prefix depends on sizes
        // computed there.
        getSerializedSize();
        // Each entry is written as its own field 1 record in list order, so a parser appending
        // entries one by one rebuilds the same order.
        for (int i = 0; i < except_.size(); i++) {
            output.writeMessage(1, (UserLog$ExceptInfo) except_.get(i));
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each entry adds its tag, its length prefix and its own serialised size. An empty list
        // adds nothing.
        for (int i = 0; i < except_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, (UserLog$ExceptInfo) except_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static UserLog$ExceptInfoList parseFrom(ByteString data) throws InvalidProtocolBufferException {
        // Parses through a new builder; buildParsed fails if any entry lacks a required field.
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(InputStream input) throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(CodedInputStream input) throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static UserLog$ExceptInfoList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$ExceptInfoList parseDelimitedFrom(InputStream input) throws IOException {
        UserLog$ExceptInfoList$Builder builder = newBuilder();
        // Returns null when the stream is already at its end, and otherwise reads one
        // length-prefixed message.
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static UserLog$ExceptInfoList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UserLog$ExceptInfoList$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    public static UserLog$ExceptInfoList$Builder newBuilder() {
        return UserLog$ExceptInfoList$Builder.create();
    }

    public static UserLog$ExceptInfoList$Builder newBuilder(UserLog$ExceptInfoList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public UserLog$ExceptInfoList$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected UserLog$ExceptInfoList$Builder newBuilderForType(BuilderParent parent) {
        return new UserLog$ExceptInfoList$Builder(parent);
    }

    @Override
    public UserLog$ExceptInfoList$Builder toBuilder() {
        return newBuilder(this);
    }
}
