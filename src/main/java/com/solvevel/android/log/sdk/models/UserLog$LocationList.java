/*
 * Wraps a repeated list of UserLog$Location messages under field 1 as an immutable protocol buffer
 * message. Each parse method starts a new UserLog$LocationList$Builder, merges the input and calls
 * buildParsed, and the accessors all read the single location_ list directly. Size and validity
 * are each worked out once over the elements and cached, and writeTo emits every element in list
 * order as its own field-1 record.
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
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

public final class UserLog$LocationList extends GeneratedMessage implements UserLog$LocationListOrBuilder {
    /**
     * Shared empty list message; the static block's initFields call gives it an immutable empty
     * list.
     */
    private static final UserLog$LocationList defaultInstance = new UserLog$LocationList(true);
    public static final int LOCATION_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Raw List whose elements are UserLog$Location; the getters cast each element on access. It
     * starts as Collections.emptyList, which rejects any add.
     */
    List location_;
    /**
     * Caches for isInitialized (-1 unknown, 0 false, 1 true) and getSerializedSize (-1 unknown);
     * neither is reset, so the list must not change after construction.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    UserLog$LocationList(UserLog$LocationList$Builder builder) {
        super(builder);
    }

    /**
     * Only for defaultInstance; location_ stays null until initFields runs.
     */
    private UserLog$LocationList(boolean noInit) {
    }

    public static UserLog$LocationList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public UserLog$LocationList getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_fieldAccessorTable;
    }

    public static UserLog$LocationList parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$LocationList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static UserLog$LocationList parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserLog$LocationList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static UserLog$LocationList parseFrom(InputStream input) throws IOException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$LocationList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }

    /**
     * Returns null rather than an empty list message when the stream is already at its end, so
     * callers must check for null.
     */
    public static UserLog$LocationList parseDelimitedFrom(InputStream input) throws IOException {
        UserLog$LocationList$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static UserLog$LocationList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        UserLog$LocationList$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    public static UserLog$LocationList parseFrom(CodedInputStream input) throws IOException {
        return ((UserLog$LocationList$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static UserLog$LocationList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    private void initFields() {
        this.location_ = Collections.emptyList();
    }

    public static UserLog$LocationList$Builder newBuilder() {
        return UserLog$LocationList$Builder.create();
    }

    @Override
    public UserLog$LocationList$Builder newBuilderForType() {
        return newBuilder();
    }

    public static UserLog$LocationList$Builder newBuilder(UserLog$LocationList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public UserLog$LocationList$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected UserLog$LocationList$Builder newBuilderForType(BuilderParent parent) {
        return new UserLog$LocationList$Builder(parent);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getLocationCount() minus one, as
     * List.get does.
     */
    @Override
    public UserLog$Location getLocation(int index) {
        return (UserLog$Location) this.location_.get(index);
    }

    @Override
    public int getLocationCount() {
        return this.location_.size();
    }

    /**
     * Returns the internal list itself, not a copy; the same object also backs
     * getLocationOrBuilderList.
     */
    @Override
    public List getLocationList() {
        return this.location_;
    }

    @Override
    public UserLog$LocationOrBuilder getLocationOrBuilder(int index) {
        return (UserLog$LocationOrBuilder) this.location_.get(index);
    }

    @Override
    public List getLocationOrBuilderList() {
        return this.location_;
    }

    /**
     * Adds, for each element, a tag byte for field 1, a varint length and the element's own size.
     * For example three locations of 20 bytes each give 3 × (1 + 1 + 20) = 66 bytes, and an empty
     * list gives 0 plus unknown fields.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.location_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, (MessageLite) this.location_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * An empty list counts as initialized; otherwise the first element whose isInitialized is
     * false makes the whole list false, and the answer is cached.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        }
        for (int i = 0; i < getLocationCount(); i++) {
            if (!getLocation(i).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Each element is written as a separate field-1 record, which is how a repeated message field
     * is encoded; wire order follows list order.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches every element's size first, so writeMessage can take each length
        // prefix from the cache.
        getSerializedSize();
        for (int i = 0; i < this.location_.size(); i++) {
            output.writeMessage(1, (MessageLite) this.location_.get(i));
        }
        getUnknownFields().writeTo(output);
    }
}
