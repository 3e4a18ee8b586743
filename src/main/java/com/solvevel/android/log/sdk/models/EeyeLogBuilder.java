/*
 * Builds the protobuf file descriptor for both message types and keeps the per-message descriptors
 * and reflection accessor tables that the message classes return. Everything is set once in the
 * static initializer: the serialized descriptor data is parsed, and the assigner callback then
 * stores the root and derives the two message descriptors and tables from it. Message classes
 * reach these through static fields, so their first access triggers this class's initialization.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class EeyeLogBuilder {
	private EeyeLogBuilder() {
	}

	/**
	 * These are null until the static initializer's assigner runs, and are only read through the
	 * message classes' getDescriptor and internalGetFieldAccessorTable.
	 */
	static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_EeyeLog_descriptor;
	static
			GeneratedMessage.FieldAccessorTable internal_static_com_solvevel_android_log_sdk_models_EeyeLog_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_descriptor;
	static
			GeneratedMessage.FieldAccessorTable internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static Descriptors.FileDescriptor descriptor;
	static {
		// The serialized file descriptor declares both message types, their fields, tags and
		// labels. Its field order and tags must stay aligned with the FIELD_NUMBER constants and
		// with the encoding in the message classes.
		String[] descriptorData = { "\n\016eeye_log.proto\022#com.solvevel.android.l"
				+ "og.sdk.models\"\223\001\n\007EeyeLog\022\n\n\002id\030\001 \002(\t\022\014\n"
				+ "\004auto\030\002 \002(\005\022\013\n\003dir\030\003 \002(\005\022\r\n\005speed\030\004 \002(\005\022"
				+ "\024\n\014operate_type\030\005 \002(\005\022\024\n\014operate_time\030\006 "
				+ "\002(\001\022\014\n\004type\030\007 \002(\005\022\013\n\003lat\030\010 \002(\001\022\013\n\003lon\030\t "
				+ "\002(\001\"y\n\013EeyeLogList\022\013\n\003key\030\001 \002(\t\022\014\n\004uuid\030"
				+ "\002 \002(\t\022\017\n\007version\030\003 \002(\005\022>\n\010eeye_log\030\004 \003(\013"
				+ "2,.com.solvevel.android.log.sdk.models.E"
				+ "eyeLogB\020B\016EeyeLogBuilder" };
		// Wires the message descriptors and accessor tables once the file descriptor is built
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				// Index 0 and index 1 follow the order in which the message types appear in the
				// descriptor data, so reordering them there would swap these assignments.
				internal_static_com_solvevel_android_log_sdk_models_EeyeLog_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// The library locates accessors by reflection from these names, for example getLat
				// and hasLat from "Lat", so renaming a getter or has-method breaks the table.
				internal_static_com_solvevel_android_log_sdk_models_EeyeLog_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_solvevel_android_log_sdk_models_EeyeLog_descriptor,
						new String[] { "Id", "Auto", "Dir", "Speed",
								"OperateType", "OperateTime", "Type", "Lat",
								"Lon", }, EeyeLogBuilder$EeyeLog.class,
						EeyeLogBuilder$EeyeLog$Builder.class);
				internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_solvevel_android_log_sdk_models_EeyeLogList_descriptor,
						new String[] { "Key", "Uuid", "Version", "EeyeLog", },
						EeyeLogBuilder$EeyeLogList.class,
						EeyeLogBuilder$EeyeLogList$Builder.class);
				// Returning null tells the library that the file registers no extensions.
				return null;
			}
		};
		// Built with an empty dependency array, since the descriptor data refers only to its own
		// types; the assigner runs once the root is constructed.
		Descriptors.FileDescriptor
				.internalBuildGeneratedFileFrom(descriptorData,
						new Descriptors.FileDescriptor[] {},
						assigner);
	}
	
	/**
	 * Intentionally empty, because the file declares no extensions to add to the registry.
	 */
	public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }
}
