package com.pellato;

public final class Manifest {

  public static final class permission {
    /**
     * Same as PACKAGE_NAME plus a dot, so the permission resolves to
     * com.pellato.permission.JPUSH_MESSAGE.
     */
    private static final String PREFIX = "com.pellato.";


    public static final String JPUSH_MESSAGE = PREFIX + "permission.JPUSH_MESSAGE";
  }

}
