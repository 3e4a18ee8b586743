/*
 * Holds one immutable protobuf record with three required fields: a nested UserLog$UserLogBase, a
 * context type string and a context string. Instances come from builders made by newBuilder or
 * toBuilder, and every parseFrom and parseDelimitedFrom overload merges its input into a fresh
 * builder and then calls buildParsed. Presence is tracked in bitField0_, and that one bit set
 * gates the has methods, getSerializedSize and writeTo alike, so a field whose bit is clear is
 * neither counted nor written. The two strings are stored as either String or ByteString and
 * switch form lazily on access. Serialized size and the initialization check are each computed
 * once and memoized.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class UserLog$CustomInfo extends GeneratedMessage
  implements UserLog$CustomInfoOrBuilder
{
  /**
   * Shared empty instance, built by the static block with the noInit constructor followed by
   * initFields.
   */
  private static final UserLog$CustomInfo defaultInstance;
  public static final int BASE_FIELD_NUMBER = 1;
  /**
   * Nested base record, written as field 1 only when bit 0x1 of bitField0_ is set.
   */
  UserLog$UserLogBase base_;
  public static final int CONTEXT_TYPE_FIELD_NUMBER = 2;
  /**
   * Holds a String or a ByteString, depending on which of getContextType and getContextTypeBytes
   * ran last.
   */
  Object contextType_;
  public static final int CONTEXT_FIELD_NUMBER = 3;
  Object context_;
  /**
   * Presence bits are 0x1 for base, 0x2 for contextType and 0x4 for context; for example a value
   * of 5 means base and context are present and contextType is absent.
   */
  int bitField0_;
  /**
   * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Cache for getSerializedSize, where -1 means not yet computed; it stays valid because no method
   * here changes field contents, only their String or ByteString form.
   */
  private int memoizedSerializedSize = -1;
  private static final long serialVersionUID = 0L;

  UserLog$CustomInfo(UserLog$CustomInfo$Builder builder)
  {
    super(builder);
  }

  /**
   * Leaves every field unset; it is used only by the static block, which then calls initFields.
   */
  private UserLog$CustomInfo(boolean noInit)
  {
  }

  public static UserLog$CustomInfo getDefaultInstance()
  {
    return defaultInstance;
  }

  public UserLog$CustomInfo getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_descriptor;
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_fieldAccessorTable;
  }

  public boolean hasBase()
  {
    return (this.bitField0_ & 0x1) == 1;
  }

  public UserLog$UserLogBase getBase()
  {
    return this.base_;
  }

  public UserLog$UserLogBaseOrBuilder getBaseOrBuilder()
  {
    return this.base_;
  }

  public boolean hasContextType()
  {
    return (this.bitField0_ & 0x2) == 2;
  }

  /**
   * Decodes stored bytes as UTF-8 and caches the String only if the bytes are valid UTF-8, so
   * malformed input keeps its original bytes for reserialization and is decoded again on each
   * call.
   */
  public String getContextType()
  {
    Object ref = this.contextType_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (Internal.isValidUtf8(bs)) {
      this.contextType_ = s;
    }
    return s;
  }

  /**
   * Converts a cached String to UTF-8 bytes and stores them in place, so later size and write
   * passes reuse the encoded form.
   */
  private ByteString getContextTypeBytes()
  {
    Object ref = this.contextType_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.contextType_ = b;
      return b;
    }
    return (ByteString)ref;
  }

  public boolean hasContext()
  {
    return (this.bitField0_ & 0x4) == 4;
  }

  /**
   * Same lazy decode and caching as getContextType, applied to field 3.
   */
  public String getContext()
  {
    Object ref = this.context_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (Internal.isValidUtf8(bs)) {
      this.context_ = s;
    }
    return s;
  }

  private ByteString getContextBytes()
  {
    Object ref = this.context_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.context_ = b;
      return b;
    }
    return (ByteString)ref;
  }

  /**
   * Sets defaults: the base's default instance and empty strings for both text fields.
   */
  private void initFields()
  {
    this.base_ = UserLog$UserLogBase.getDefaultInstance();
    this.contextType_ = "";
    this.context_ = "";
  }

  /**
   * All three fields are required, and the nested base must itself be initialized; the first
   * failing check caches 0. For example, base present but bit 0x2 clear stops at the contextType
   * check and returns false.
   */
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    if (!hasBase()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasContextType()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasContext()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!getBase().isInitialized()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Computes and memoizes sizes before writing, since base_ is written length-prefixed and that
    // prefix needs its serialized size.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeMessage(1, this.base_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBytes(2, getContextTypeBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeBytes(3, getContextBytes());
    }
    // Unknown fields kept from parsing are written after the known ones, so they survive a round
    // trip.
    getUnknownFields().writeTo(output);
  }

  /**
   * Adds the tag plus length-prefixed payload of each present field, then the unknown fields, and
   * stores the total.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      size += CodedOutputStream.computeMessageSize(1, this.base_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      size += CodedOutputStream.computeBytesSize(2, getContextTypeBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      size += CodedOutputStream.computeBytesSize(3, getContextBytes());
    }
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }

  protected Object writeReplace() throws java.io.ObjectStreamException
  {
    return super.writeReplace();
  }

  public static UserLog$CustomInfo parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    // Every parse overload follows this shape, so all input forms end in the same buildParsed
    // step.
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static UserLog$CustomInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(data, extensionRegistry))
      .buildParsed();
  }

  public static UserLog$CustomInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static UserLog$CustomInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(data, extensionRegistry))
      .buildParsed();
  }

  public static UserLog$CustomInfo parseFrom(InputStream input)
    throws IOException
  {
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static UserLog$CustomInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(input, extensionRegistry))
      .buildParsed();
  }

  /**
   * Reads one length-delimited message and returns null when mergeDelimitedFrom reports false,
   * meaning the stream ended before another message began.
   */
  public static UserLog$CustomInfo parseDelimitedFrom(InputStream input)
    throws IOException
  {
    UserLog$CustomInfo$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    }
    return null;
  }

  public static UserLog$CustomInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    UserLog$CustomInfo$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    }
    return null;
  }

  public static UserLog$CustomInfo parseFrom(CodedInputStream input)
    throws IOException
  {
    return ((UserLog$CustomInfo$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static UserLog$CustomInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return newBuilder().mergeFrom(input, extensionRegistry)
      .buildParsed();
  }

  public static UserLog$CustomInfo$Builder newBuilder()
  {
    return UserLog$CustomInfo$Builder.create();
  }

  public UserLog$CustomInfo$Builder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Copies the prototype's fields into a fresh builder; toBuilder uses this to start an editable
   * copy of this message.
   */
  public static UserLog$CustomInfo$Builder newBuilder(UserLog$CustomInfo prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  public UserLog$CustomInfo$Builder toBuilder()
  {
    return newBuilder(this);
  }

  /**
   * Used by the protobuf runtime when this message is edited as a nested field inside a parent
   * builder.
   */
  protected UserLog$CustomInfo$Builder newBuilderForType(BuilderParent parent)
  {
    UserLog$CustomInfo$Builder builder = new UserLog$CustomInfo$Builder(parent);
    return builder;
  }

  /**
   * Runs once at class load, so getDefaultInstance never returns null.
   */
  static
  {
    defaultInstance = new UserLog$CustomInfo(true);
    defaultInstance.initFields();
  }
}
