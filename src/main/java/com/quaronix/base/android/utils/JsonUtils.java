/*
 * Thin wrappers over two shared Gson instances. The Exposed variants read and write only fields
 * marked @Expose, while the plain variants use every field.
 */
package com.quaronix.base.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
	private static final Gson EXPOSE_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	private static final Gson GSON = new GsonBuilder().create();

	public static String toExposedJson(Object object) {
		return EXPOSE_GSON.toJson(object);
	}

	public static <T> T fromExposedJson(Class<T> clazz, String jsonString) {
		return EXPOSE_GSON.fromJson(jsonString, clazz);
	}

	/**
	 * type must be a full generic list type, such as one built with TypeToken; a raw List class
	 * would give untyped elements.
	 */
	public static <T, E> List<T> listFromExposedJson(Type type, String jsonString) {
		return EXPOSE_GSON.fromJson(jsonString, type);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(Class<T> clazz, String jsonString) {
		return GSON.fromJson(jsonString, clazz);
	}

	public static <T, E> List<T> listFromJson(Type type, String jsonString) {
		return GSON.fromJson(jsonString, type);
	}

}
