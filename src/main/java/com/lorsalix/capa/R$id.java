/*
 * Holds eleven distinct integer view IDs as static constants for looking up views by ID. The
 * private constructor keeps the class from being instantiated, so the values are only read
 * statically.
 */
package com.lorsalix.capa;

public final class R$id {
  public static final int capa_iv_empty = 0x7f0a012b;

  public static final int capa_iv_error = 0x7f0a012c;

  public static final int capa_tv_empty = 0x7f0a012d;

  public static final int capa_tv_error = 0x7f0a012e;

  public static final int content = 0x7f0a01f3;

  public static final int empty = 0x7f0a0286;

  public static final int error = 0x7f0a0297;

  public static final int load = 0x7f0a0702;

  public static final int network_error = 0x7f0a07af;

  public static final int progressBar = 0x7f0a083b;

  public static final int tv_loading = 0x7f0a0c79;

  private R$id() {}
}
