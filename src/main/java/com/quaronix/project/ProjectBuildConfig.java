/*
 * Exposes compile-time build constants: a release build with DEBUG off, no flavor, and the
 * application id, version code and version name.
 */
package com.quaronix.project;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ProjectBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quaronix.project";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "4.7.1";
}
