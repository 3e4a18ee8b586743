/*
 * Collects UserLog$ExceptInfo entries into the repeated except field and builds an immutable
 * UserLog$ExceptInfoList. The list is copy-on-write: bit 1 of bitField0_ is on only while except_
 * is a private ArrayList this builder may change. ensureExceptIsMutable makes that copy before any
 * set or add. buildPartial wraps the list as unmodifiable and clears the bit, so a built message
 * never sees later edits. mergeFrom may borrow another message's list without copying, relying on
 * the same bit to force a copy before any change.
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
 * Builder of UserLog$ExceptInfoList; presence of each field is one bit of bitField0_, in field-number order.
 */
public final class UserLog$ExceptInfoList$Builder extends GeneratedMessage.Builder<UserLog$ExceptInfoList$Builder>
        implements UserLog$ExceptInfoListOrBuilder {
    /**
     * Only bit 1 is used: on means except_ is a private mutable copy, off means it is shared or
     * immutable and must be copied before any change.
     */
    private int bitField0_;
    /**
     * Starts as the shared immutable empty list, so no copy is made until the first add.
     */
    private List<UserLog$ExceptInfo> except_ = Collections.emptyList();

    private UserLog$ExceptInfoList$Builder() {
    }

    /**
     * Used by the message for builders made on behalf of a parent builder. This builder keeps its
     * nested messages as values, so there are no child builders to report changes to the parent.
     */
    UserLog$ExceptInfoList$Builder(Object parent) {
    }

    static UserLog$ExceptInfoList$Builder create() {
        return new UserLog$ExceptInfoList$Builder();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_fieldAccessorTable;
    }

    @Override
    public UserLog$ExceptInfoList$Builder clear() {
        super.clear();
        except_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public UserLog$ExceptInfoList$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return UserLog$ExceptInfoList.getDescriptor();
    }

    @Override
    public UserLog$ExceptInfoList getDefaultInstanceForType() {
        return UserLog$ExceptInfoList.getDefaultInstance();
    }

    @Override
    public UserLog$ExceptInfoList build() {
        UserLog$ExceptInfoList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    UserLog$ExceptInfoList buildParsed() throws InvalidProtocolBufferException {
        UserLog$ExceptInfoList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public UserLog$ExceptInfoList buildPartial() {
        UserLog$ExceptInfoList result = new UserLog$ExceptInfoList(this);
        int from = bitField0_;
        int to = 0;
        // The list is frozen and ownership passes to the message; clearing the bit makes the next
        // add copy into a new ArrayList instead of changing the built message.
        if ((bitField0_ & 1) == 1) {
            except_ = Collections.unmodifiableList(except_);
            bitField0_ &= ~1;
        }
        // Entries are not checked; build and buildParsed check afterwards that every entry has its
        // required fields.
        result.except_ = except_;
        onBuilt();
        return result;
    }

    @Override
    public UserLog$ExceptInfoList$Builder mergeFrom(Message other) {
        if (other instanceof UserLog$ExceptInfoList) {
            return mergeFrom((UserLog$ExceptInfoList) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UserLog$ExceptInfoList$Builder mergeFrom(UserLog$ExceptInfoList other) {
        if (other == UserLog$ExceptInfoList.getDefaultInstance()) {
            return this;
        }
        // An empty incoming list changes nothing, not even the changed notice.
        if (!other.except_.isEmpty()) {
            if (except_.isEmpty()) {
                // When this builder holds nothing, it borrows the other message's list without
                // copying; the bit is cleared so any later edit copies it first.
                except_ = other.except_;
                bitField0_ &= ~1;
            } else {
                // Otherwise this builder's list is copied if it is shared, and the other entries
                // are appended after its own, keeping both orders.
                ensureExceptIsMutable();
                except_.addAll(other.except_);
            }
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Complete only when every entry is complete; an empty list counts as complete.
        for (int i = 0; i < getExceptCount(); i++) {
            if (!getExcept(i).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public UserLog$ExceptInfoList$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                case 10: {
                    // Each field 1 occurrence (tag 10 = 1*8+2) is parsed into a new entry and
                    // appended, so entries keep their order on the wire.
                    UserLog$ExceptInfo$Builder subBuilder = UserLog$ExceptInfo.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    // buildPartial lets an entry without its required fields through here;
                    // buildParsed rejects it afterwards through isInitialized.
                    addExcept(subBuilder.buildPartial());
                    break;
                }
            }
        }
    }

    private void ensureExceptIsMutable() {
        if ((bitField0_ & 1) != 1) {
            // Copies the current contents, whether the empty list, a frozen list or a borrowed
            // one, into an ArrayList owned by this builder.
            except_ = new ArrayList<UserLog$ExceptInfo>(except_);
            bitField0_ |= 1;
        }
    }

    @Override
    public List<UserLog$ExceptInfo> getExceptList() {
        // A read-only view, so callers cannot bypass the copy-on-write bookkeeping; later adds
        // show through it when the list is owned.
        return Collections.unmodifiableList(except_);
    }

    @Override
    public int getExceptCount() {
        return except_.size();
    }

    @Override
    public UserLog$ExceptInfo getExcept(int index) {
        return except_.get(index);
    }

    @Override
    public UserLog$ExceptInfoOrBuilder getExceptOrBuilder(int index) {
        return except_.get(index);
    }

    @Override
    public List<? extends UserLog$ExceptInfoOrBuilder> getExceptOrBuilderList() {
        return Collections.unmodifiableList(except_);
    }

    public UserLog$ExceptInfoList$Builder setExcept(int index, UserLog$ExceptInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureExceptIsMutable();
        // Replaces an entry in place; an out-of-range index fails through the ArrayList.
        except_.set(index, value);
        onChanged();
        return this;
    }

    public UserLog$ExceptInfoList$Builder addExcept(UserLog$ExceptInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureExceptIsMutable();
        except_.add(value);
        onChanged();
        return this;
    }

    public UserLog$ExceptInfoList$Builder addAllExcept(Iterable<? extends UserLog$ExceptInfo> values) {
        ensureExceptIsMutable();
        // Appends the values in iteration order after making sure the list is this builder's own
        // copy.
        GeneratedMessage.Builder.addAll(values, except_);
        onChanged();
        return this;
    }

    public UserLog$ExceptInfoList$Builder clearExcept() {
        // Goes back to the shared empty list rather than clearing it in place, since except_ may
        // belong to a built or merged message.
        except_ = Collections.emptyList();
        bitField0_ &= ~1;
        onChanged();
        return this;
    }
}
