/*
 * Wraps a repeated field, number 1, of the single-record message type in its own protobuf message.
 * The parse methods, builder factories and size caching follow the same pattern as the
 * single-record message. The size, write and initialization checks each walk the list in index
 * order and delegate to each element. An empty list encodes to nothing beyond unknown fields and
 * counts as initialized.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class UserLog$ActiveInfoList extends GeneratedMessage implements UserLog$ActiveInfoListOrBuilder {
    public static final int ACTIVE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    private static final UserLog$ActiveInfoList defaultInstance = new UserLog$ActiveInfoList(true);
    /**
     * Raw list that holds single-record messages; the indexed getters cast its elements back to
     * that type.
     */
    List active_;
    // -1 means not yet computed
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    UserLog$ActiveInfoList(UserLog$ActiveInfoList$Builder builder) {
        super(builder);
    }

    private UserLog$ActiveInfoList(boolean noInit) {}

    public static UserLog$ActiveInfoList getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_descriptor;
    }

    private void initFields() {
        // Starts from the shared immutable empty list, so the default instance reports a count of
        // 0.
        this.active_ = Collections.emptyList();
    }

    public static UserLog$ActiveInfoList$Builder newBuilder() {
        return UserLog$ActiveInfoList$Builder.create();
    }

    public static UserLog$ActiveInfoList$Builder newBuilder(UserLog$ActiveInfoList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static UserLog$ActiveInfoList parseDelimitedFrom(InputStream input) throws IOException {
        UserLog$ActiveInfoList$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static UserLog$ActiveInfoList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UserLog$ActiveInfoList$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    public static UserLog$ActiveInfoList parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(CodedInputStream input) throws IOException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(InputStream input) throws IOException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$ActiveInfoList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((UserLog$ActiveInfoList$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    @Override
    public UserLog$ActiveInfo getActive(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
        return (UserLog$ActiveInfo) this.active_.get(index);
    }

    @Override
    public int getActiveCount() {
        return this.active_.size();
    }

    @Override
    public List getActiveList() {
        // Returns the field itself rather than a copy.
        return this.active_;
    }

    @Override
    public UserLog$ActiveInfoOrBuilder getActiveOrBuilder(int index) {
        return (UserLog$ActiveInfoOrBuilder) this.active_.get(index);
    }

    /**
     * Returns the same list as getActiveList, since the elements are already message objects.
     */
    @Override
    public List getActiveOrBuilderList() {
        return this.active_;
    }

    @Override
    public UserLog$ActiveInfoList getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Each element costs a 1-byte tag, a varint length and its own serialized size. For example, a
     * 20-byte element adds 1 + 1 + 20 = 22. An empty list leaves only the unknown-field size, and
     * the total is cached as in the single-record message.
     */
    @Override
    public int getSerializedSize() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize == -1) {
            int size = 0;
            for (int i = 0; i < this.active_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, (MessageLite) this.active_.get(i));
            }
            memoizedSerializedSize = getUnknownFields().getSerializedSize() + size;
            this.memoizedSerializedSize = memoizedSerializedSize;
            return memoizedSerializedSize;
        }
        return memoizedSerializedSize;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_fieldAccessorTable;
    }

    /**
     * Returns false and caches 0 at the first element that is not initialized. Otherwise it caches
     * 1, which includes the empty list. Each element check uses that element's own cached answer.
     */
    @Override
    public final boolean isInitialized() {
        boolean initialized = false;
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == -1) {
            for (int i = 0; i < getActiveCount(); i++) {
                if (!getActive(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return initialized;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }
        if (memoizedIsInitialized == 1) {
            initialized = true;
        }
        return initialized;
    }

    @Override
    public UserLog$ActiveInfoList$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected UserLog$ActiveInfoList$Builder newBuilderForType(BuilderParent parent) {
        return new UserLog$ActiveInfoList$Builder(parent);
    }

    @Override
    public UserLog$ActiveInfoList$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches of every element first, so each writeMessage call finds its length
        // already computed.
        getSerializedSize();
        // Writes each element as a separate field-1 entry in list order, so parsing rebuilds the
        // same order.
        for (int i = 0; i < this.active_.size(); i++) {
            output.writeMessage(1, (MessageLite) this.active_.get(i));
        }
        getUnknownFields().writeTo(output);
    }
}
