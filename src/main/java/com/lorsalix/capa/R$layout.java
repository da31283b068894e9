/*
 * Holds four integer layout resource IDs as static constants, and the private constructor blocks
 * instances.
 */
package com.lorsalix.capa;

public final class R$layout {
  public static final int capa_empty_layout = 0x7f0d010f;

  public static final int capa_error_layout = 0x7f0d0110;

  public static final int capa_load_layout = 0x7f0d0111;

  public static final int capa_network_error_layout = 0x7f0d0112;

  private R$layout() {}
}
