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

/**
 * Message holding a repeated field 1 of login records; instances are immutable once built and
 * cache their size and initialization result.
 */
public final class UserLog$LoginInfoList extends GeneratedMessage
        implements UserLog$LoginInfoListOrBuilder {
    public static final int LOGIN_FIELD_NUMBER = 1;
    private static final UserLog$LoginInfoList defaultInstance;
    private static final long serialVersionUID = 0;
    /**
     * Cached result of getSerializedSize; -1 means not yet computed.
     */
    private int memoizedSerializedSize;

    static {
        // The shared default instance skips the builder and gets its empty list from initFields,
        // so getDefaultInstance never returns a null list.
        defaultInstance = new UserLog$LoginInfoList(true);
        defaultInstance.initFields();
    }

    List login_;
    /**
     * Tri-state cache for isInitialized: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;

    UserLog$LoginInfoList(UserLog$LoginInfoList$Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    private UserLog$LoginInfoList(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    public static UserLog$LoginInfoList getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_descriptor;
    }

    private void initFields() {
        login_ = Collections.emptyList();
    }

    public static UserLog$LoginInfoList$Builder newBuilder() {
        return UserLog$LoginInfoList$Builder.create();
    }

    public static UserLog$LoginInfoList$Builder newBuilder(UserLog$LoginInfoList prototype) {
        return newBuilder()
                .mergeFrom(prototype);
    }

    /**
     * Returns null when the stream is already at its end before a length prefix is read, rather
     * than throwing.
     */
    public static UserLog$LoginInfoList parseDelimitedFrom(InputStream inputstream)
            throws IOException {
        UserLog$LoginInfoList$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(inputstream)) {
            return builder
                    .buildParsed();
        }
        return null;
    }

    public static UserLog$LoginInfoList parseDelimitedFrom(InputStream inputstream,
                                                           ExtensionRegistryLite extensionregistrylite)
            throws IOException {
        UserLog$LoginInfoList$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(inputstream, extensionregistrylite)) {
            return builder
                    .buildParsed();
        }
        return null;
    }

    /**
     * buildParsed rejects input that is missing required fields in any nested login record.
     */
    public static UserLog$LoginInfoList parseFrom(ByteString bytestring)
            throws InvalidProtocolBufferException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(bytestring))
                .buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(ByteString bytestring,
                                                  ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(bytestring, extensionregistrylite))
                .buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(CodedInputStream codedinputstream)
            throws IOException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(codedinputstream))
                .buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(CodedInputStream codedinputstream,
                                                  ExtensionRegistryLite extensionregistrylite)
            throws IOException {
        return newBuilder().mergeFrom(codedinputstream, extensionregistrylite).buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(InputStream inputstream)
            throws IOException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(inputstream))
                .buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(InputStream inputstream,
                                                  ExtensionRegistryLite extensionregistrylite)
            throws IOException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(inputstream, extensionregistrylite))
                .buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(byte[] bytes)
            throws InvalidProtocolBufferException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(bytes))
                .buildParsed();
    }

    public static UserLog$LoginInfoList parseFrom(byte[] bytes,
                                                  ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException {
        return ((UserLog$LoginInfoList$Builder) newBuilder()
                .mergeFrom(bytes, extensionregistrylite))
                .buildParsed();
    }

    @Override
    public UserLog$LoginInfoList getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public UserLog$LoginInfo getLogin(int i) {
        return (UserLog$LoginInfo) login_.get(i);
    }

    @Override
    public int getLoginCount() {
        return login_.size();
    }

    @Override
    public List getLoginList() {
        // Returns the internal list itself; callers must not modify it.
        return login_;
    }

    @Override
    public UserLog$LoginInfoOrBuilder getLoginOrBuilder(int i) {
        return (UserLog$LoginInfoOrBuilder) login_.get(i);
    }

    @Override
    public List getLoginOrBuilderList() {
        return login_;
    }

    /**
     * Sum of each entry's tagged, length-prefixed size plus unknown fields; computed once, since
     * the message cannot change after it is built.
     */
    @Override
    public int getSerializedSize() {
        int i = memoizedSerializedSize;
        if (i != -1)
            return i;
        int j = 0;
        // An empty list adds nothing, so an empty message with no unknown fields has size 0.
        for (int k = 0; k < login_.size(); k++)
            j += CodedOutputStream
                    .computeMessageSize(1, (MessageLite) login_.get(k));

        j += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = j;
        return j;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_fieldAccessorTable;
    }

    /**
     * True only when every login entry is initialized; an empty list is initialized.
     */
    @Override
    public final boolean isInitialized() {
        byte initialized = memoizedIsInitialized;
        if (initialized != -1) {
            return initialized == 1;
        }
        for (int i = 0; i < getLoginCount(); i++) {
            if (!getLogin(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    protected UserLog$LoginInfoList$Builder newBuilderForType(BuilderParent builderparent) {
        return new UserLog$LoginInfoList$Builder(builderparent);
    }

    @Override
    public UserLog$LoginInfoList$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public UserLog$LoginInfoList$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream codedoutputstream)
            throws IOException {
        // Fills the size cache before writing, because the nested length prefixes are taken from
        // cached sizes.
        getSerializedSize();
        for (int i = 0; i < login_.size(); i++)
            codedoutputstream
                    .writeMessage(1, (MessageLite) login_.get(i));

        // Unknown fields read during parsing are written back unchanged, after the known fields.
        getUnknownFields().writeTo(codedoutputstream);
    }
}
