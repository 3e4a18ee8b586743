/*
 * Holds the parsed protobuf schema for the user-log messages, along with the per-message
 * descriptors and accessor tables that protobuf reflection needs. The static initializer builds
 * everything when the class is first initialized: it passes a serialized schema to the protobuf
 * runtime, which builds a FileDescriptor and hands it to a DescriptorAssigner, and that assigner
 * fills the static fields here. getDescriptor then exposes the root to callers. In the shown code
 * no field is assigned outside that initialization path.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Final with a private constructor, so it serves only as a holder of statics and is never
 * instantiated.
 */
public final class UserLog {
    private UserLog() {
    }

    /**
     * The body is empty, so nothing is registered and the registry passed in comes back unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }

    /**
     * Each descriptor and accessor-table pair below is package-private so that DescriptorAssigner,
     * in the same package, can write it; all of them stay null until the static block runs and are
     * then set once.
     */
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_UserLogBase_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_UserLogBase_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_LoginInfo_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_LoginInfo_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_ActiveInfo_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_ExceptInfo_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_CustomInfo_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_CustomInfo_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_Location_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_Location_fieldAccessorTable;
    /**
     * The list types from here down are the ones the assigner reads at positions 6 to 10, in this
     * same order.
     */
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_LoginInfoList_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_ActiveInfoList_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_ExceptInfoList_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_CustomInfoList_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_LocationList_descriptor;
    static GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_LocationList_fieldAccessorTable;

    /**
     * Calling this from outside triggers UserLog's static block on first use, so such a caller
     * sees the built descriptor; the assigner's own calls happen while that block is still running
     * on the same thread, which is why it sets descriptor before calling this method.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Has no initializer, so the value DescriptorAssigner assigns while the static block runs is
     * the only one it ever receives.
     */
    static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized user_log.proto file descriptor
        String[] descriptorData = { "\n\016user_log.proto\022\033com.tordavik.log.sdk.m"
            + "odels\"l\n\013UserLogBase\022\014\n\004type\030\001 \002(\t\022\025\n\rse"
            + "rial_number\030\002 \002(\003\022\013\n\003key\030\003 \002(\t\022\017\n\007channe"
            + "l\030\004 \001(\t\022\014\n\004uuid\030\005 \002(\t\022\014\n\004time\030\006 \001(\001\"\374\002\n\t"
            + "LoginInfo\0226\n\004base\030\001 \002(\0132(.com.tordavik.l"
            + "og.sdk.models.UserLogBase\022\024\n\014soft_versio"
            + "n\030\002 \001(\t\022\031\n\021soft_version_code\030\003 \001(\003\022\022\n\nos"
            + "_version\030\004 \001(\t\022\024\n\014device_model\030\005 \001(\t\022\022\n\n"
            + "resolution\030\006 \001(\t\022\023\n\013sys_country\030\007 \001(\t\022\017\n"
            + "\007carrier\030\010 \001(\t\022\024\n\014connect_type\030\t \001(\t\022\027\n\017"
            + "connect_subtype\030\n \001(\t\022\016\n\006cellid\030\013 \001(\003\022\013\n"
            + "\003loc\030\014 \001(\t\022\014\n\004imsi\030\r \001(\t\022\r\n\005bssid\030\016 \001(\t\022"
            + "\013\n\003lac\030\017 \001(\003\022\016\n\006prison\030\020 \001(\010\022\016\n\006opengl\030\021"
            + " \001(\010\022\014\n\004imei\030\022 \001(\t\"\226\001\n\nActiveInfo\0226\n\004bas"
            + "e\030\001 \002(\0132(.com.tordavik.log.sdk.models.Us"
            + "erLogBase\022\022\n\nstart_time\030\002 \002(\001\022\020\n\010use_tim"
            + "e\030\003 \002(\003\022\023\n\013traffics_up\030\004 \002(\003\022\025\n\rtraffics"
            + "_down\030\005 \002(\003\"\233\001\n\nExceptInfo\0226\n\004base\030\001 \002(\013"
            + "2(.com.tordavik.log.sdk.models.UserLogBa"
            + "se\022\024\n\014soft_version\030\002 \002(\t\022\031\n\021soft_version"
            + "_code\030\003 \002(\003\022\025\n\rexception_log\030\004 \002(\t\022\r\n\005le"
            + "vel\030\005 \001(\t\"k\n\nCustomInfo\0226\n\004base\030\001 \002(\0132(."
            + "com.tordavik.log.sdk.models.UserLogBase\022"
            + "\024\n\014context_type\030\002 \002(\t\022\017\n\007context\030\003 \002(\t\"\200"
            + "\002\n\010Location\0226\n\004base\030\001 \002(\0132(.com.tordavik"
            + ".log.sdk.models.UserLogBase\022\024\n\014soft_vers"
            + "ion\030\002 \002(\t\022\031\n\021soft_version_code\030\003 \002(\003\022\020\n\010"
            + "loc_type\030\004 \002(\t\022\013\n\003loc\030\005 \002(\t\022\020\n\010accuracy\030"
            + "\006 \001(\003\022\013\n\003lac\030\007 \001(\003\022\016\n\006cellid\030\010 \001(\003\022\014\n\004im"
            + "si\030\t \001(\t\022\r\n\005bssid\030\n \001(\t\022\r\n\005cells\030\013 \001(\t\022\021"
            + "\n\tsystem_id\030\014 \001(\003\"F\n\rLoginInfoList\0225\n\005lo"
            + "gin\030\001 \003(\0132&.com.tordavik.log.sdk.models."
            + "LoginInfo\"I\n\016ActiveInfoList\0227\n\006active\030\001 "
            + "\003(\0132\'.com.tordavik.log.sdk.models.Active"
            + "Info\"I\n\016ExceptInfoList\0227\n\006except\030\001 \003(\0132\'"
            + ".com.tordavik.log.sdk.models.ExceptInfo\""
            + "I\n\016CustomInfoList\0227\n\006custom\030\001 \003(\0132\'.com."
            + "tordavik.log.sdk.models.CustomInfo\"G\n\014Lo"
            + "cationList\0227\n\010location\030\001 \003(\0132%.com.torda"
            + "vik.log.sdk.models.Location" };
        // The assigner is passed only as a callback and has no fields, so a fresh instance for the
        // one-time initialization is all that is needed.
        DescriptorAssigner assigner
                = new DescriptorAssigner();

        // The runtime joins the string pieces, parses them as a serialized file descriptor, builds
        // it against an empty dependency array, so no other schema file may be referenced, and
        // calls the assigner before returning; if parsing or assignment throws, the failure
        // surfaces as ExceptionInInitializerError and UserLog cannot be used afterwards.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData, new Descriptors.FileDescriptor[]{
                }, assigner);
    }

}
