/*
 * Binds each message type of the UserLog schema to the Java classes that serve it, acting as the
 * callback the protobuf runtime calls once the file descriptor is built. UserLog's static
 * initializer hands an instance of this class to
 * Descriptors.FileDescriptor.internalBuildGeneratedFileFrom, which parses the schema and then
 * calls assignDescriptors with the result. The method stores that root on UserLog, then walks the
 * message types by position, caching each one's descriptor and a FieldAccessorTable in UserLog's
 * package-private static fields. All of this runs during UserLog's class initialization, so those
 * fields are filled before code outside that initialization can read them.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds no state, and the shown code creates a single instance of it, inside UserLog's static
 * block.
 */
class DescriptorAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    /**
     * Called by the protobuf runtime with the fully built schema descriptor; every statement below
     * writes a UserLog static, and returning null tells the runtime there is no extension registry
     * to re-parse the descriptor with.
     */
    @Override
    public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
        // This store must come first: every later step reads the root back through
        // UserLog.getDescriptor(), which would still return null and cause a NullPointerException
        // if this line were moved down.
        UserLog.descriptor = root;
        // Message types are fetched by position, so index 0 must be the first message declared in
        // the schema; reordering the schema without updating these indices would pair descriptors
        // with the wrong classes.
        UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(0);
        // FieldAccessorTable matches these camel-case names, in order, to the descriptor's fields
        // and resolves reflective accessors for them on the message and builder classes; a name
        // with no matching accessor makes construction throw, which aborts UserLog's class
        // initialization.
        UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_UserLogBase_descriptor,
                new String[]{"Type", "SerialNumber", "Key", "Channel", "Uuid", "Time",},
                UserLog$UserLogBase.class,
                UserLog$UserLogBase$Builder.class);
        // Same pattern at index 1; the name array has 18 entries, and its length and order must
        // match the fields of this message type exactly.
        UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(1);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfo_descriptor,
                new String[]{
                "Base", "SoftVersion", "SoftVersionCode", "OsVersion", "DeviceModel", "Resolution", "SysCountry", "Carrier", "ConnectType", "ConnectSubtype", "Cellid", "Loc", "Imsi", "Bssid", "Lac", "Prison", "Opengl", "Imei",},
                UserLog$LoginInfo.class,
                UserLog$LoginInfo$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(2);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_descriptor,
                new String[]{"Base", "StartTime", "UseTime", "TrafficsUp", "TrafficsDown",},
                UserLog$ActiveInfo.class,
                UserLog$ActiveInfo$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(3);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_descriptor,
                new String[]{"Base", "SoftVersion", "SoftVersionCode", "ExceptionLog", "Level",},
                UserLog$ExceptInfo.class,
                UserLog$ExceptInfo$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(4);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfo_descriptor,
                new String[]{"Base", "ContextType", "Context",},
                UserLog$CustomInfo.class,
                UserLog$CustomInfo$Builder.class);
        // Index 5 takes twelve names; the field order here differs from LoginInfo's even where
        // names repeat, so arrays cannot be shared between types.
        UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(5);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_Location_descriptor,
                new String[]{
                "Base", "SoftVersion", "SoftVersionCode", "LocType", "Loc", "Accuracy", "Lac", "Cellid", "Imsi", "Bssid", "Cells", "SystemId",},
                UserLog$Location.class,
                UserLog$Location$Builder.class);
        // Indices 6 to 10 each map to a type with a single field, so each of these tables gets a
        // one-element name array.
        UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(6);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_descriptor,
                new String[]{"Login",},
                UserLog$LoginInfoList.class,
                UserLog$LoginInfoList$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(7);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_descriptor,
                new String[]{"Active",},
                UserLog$ActiveInfoList.class,
                UserLog$ActiveInfoList$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(8);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_descriptor,
                new String[]{"Except",},
                UserLog$ExceptInfoList.class,
                UserLog$ExceptInfoList$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(9);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_descriptor,
                new String[]{"Custom",},
                UserLog$CustomInfoList.class,
                UserLog$CustomInfoList$Builder.class);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_descriptor =
                UserLog.getDescriptor().getMessageTypes().get(10);
        UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                UserLog.internal_static_com_solvevel_android_log_sdk_models_LocationList_descriptor,
                new String[]{"Location",},
                UserLog$LocationList.class,
                UserLog$LocationList$Builder.class);
        // Null means no extensions need registering, so the runtime keeps the descriptor exactly
        // as it was built.
        return null;
    }
}
