/*
 * Wraps a repeated sequence of UserLog$CustomInfo records as protobuf field 1, with builder-backed
 * parsing and memoized size and initialization checks. The list counts as initialized only when
 * every element passes its own isInitialized. Each element is sized and written as a separate
 * length-prefixed field 1 entry. The default instance holds an empty list, and both list getters
 * return the internal list itself, so callers read the stored element objects directly.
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

public final class UserLog$CustomInfoList extends GeneratedMessage
  implements UserLog$CustomInfoListOrBuilder
{
  /**
   * Built once at class load and given an empty custom_ list.
   */
  private static final UserLog$CustomInfoList defaultInstance;
  public static final int CUSTOM_FIELD_NUMBER = 1;
  /**
   * Raw List of UserLog$CustomInfo elements; getCustom, writeTo and getSerializedSize cast each
   * element as they read it.
   */
  List custom_;
  /**
   * -1 means not yet computed, 0 means some element failed and 1 means all elements passed.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  private static final long serialVersionUID = 0L;

  UserLog$CustomInfoList(UserLog$CustomInfoList$Builder builder)
  {
    super(builder);
  }

  private UserLog$CustomInfoList(boolean noInit)
  {
  }

  public static UserLog$CustomInfoList getDefaultInstance()
  {
    return defaultInstance;
  }

  public UserLog$CustomInfoList getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_descriptor;
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_fieldAccessorTable;
  }

  public List getCustomList()
  {
    return this.custom_;
  }

  /**
   * Returns the same list as getCustomList, since each stored element is a finished message and so
   * also serves as its OrBuilder view.
   */
  public List getCustomOrBuilderList()
  {
    return this.custom_;
  }

  public int getCustomCount()
  {
    return this.custom_.size();
  }

  /**
   * The index must lie in 0 to getCustomCount() - 1, otherwise List.get throws
   * IndexOutOfBoundsException.
   */
  public UserLog$CustomInfo getCustom(int index)
  {
    return (UserLog$CustomInfo)this.custom_.get(index);
  }

  public UserLog$CustomInfoOrBuilder getCustomOrBuilder(int index)
  {
    return (UserLog$CustomInfoOrBuilder)this.custom_.get(index);
  }

  private void initFields()
  {
    // Collections.emptyList is shared and immutable, giving the default instance zero elements.
    this.custom_ = Collections.emptyList();
  }

  /**
   * Stops at the first element whose isInitialized is false; an empty list has nothing to check
   * and yields true.
   */
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    for (int i = 0; i < getCustomCount(); i++) {
      if (!getCustom(i).isInitialized()) {
        this.memoizedIsInitialized = 0;
        return false;
      }
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    // Repeated message fields are written as one tag-and-length entry per element, in list order,
    // so three elements produce three field 1 entries.
    for (int i = 0; i < this.custom_.size(); i++) {
      output.writeMessage(1, (MessageLite)this.custom_.get(i));
    }
    getUnknownFields().writeTo(output);
  }

  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Each element adds its tag, length prefix and body size; an empty list adds 0, leaving only
    // the unknown fields.
    for (int i = 0; i < this.custom_.size(); i++) {
      size += 
        CodedOutputStream.computeMessageSize(1, 
        (MessageLite)this.custom_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }

  protected Object writeReplace() throws java.io.ObjectStreamException
  {
    return super.writeReplace();
  }

  public static UserLog$CustomInfoList parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static UserLog$CustomInfoList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(data, extensionRegistry))
      .buildParsed();
  }

  public static UserLog$CustomInfoList parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static UserLog$CustomInfoList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(data, extensionRegistry))
      .buildParsed();
  }

  public static UserLog$CustomInfoList parseFrom(InputStream input)
    throws IOException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static UserLog$CustomInfoList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(input, extensionRegistry))
      .buildParsed();
  }

  /**
   * Returns null when no further delimited message was available in input.
   */
  public static UserLog$CustomInfoList parseDelimitedFrom(InputStream input)
    throws IOException
  {
    UserLog$CustomInfoList$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    }
    return null;
  }

  public static UserLog$CustomInfoList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    UserLog$CustomInfoList$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    }
    return null;
  }

  public static UserLog$CustomInfoList parseFrom(CodedInputStream input)
    throws IOException
  {
    return ((UserLog$CustomInfoList$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static UserLog$CustomInfoList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    // No cast is needed here because this mergeFrom overload already returns the concrete builder
    // type.
    return newBuilder().mergeFrom(input, extensionRegistry)
      .buildParsed();
  }

  public static UserLog$CustomInfoList$Builder newBuilder()
  {
    return UserLog$CustomInfoList$Builder.create();
  }

  public UserLog$CustomInfoList$Builder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Starts a builder holding the prototype's elements; toBuilder calls this with the current
   * message.
   */
  public static UserLog$CustomInfoList$Builder newBuilder(UserLog$CustomInfoList prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  public UserLog$CustomInfoList$Builder toBuilder()
  {
    return newBuilder(this);
  }

  protected UserLog$CustomInfoList$Builder newBuilderForType(BuilderParent parent)
  {
    UserLog$CustomInfoList$Builder builder = new UserLog$CustomInfoList$Builder(parent);
    return builder;
  }

  /**
   * Runs once at class load, so getDefaultInstance never returns null.
   */
  static
  {
    defaultInstance = new UserLog$CustomInfoList(true);
    defaultInstance.initFields();
  }
}
