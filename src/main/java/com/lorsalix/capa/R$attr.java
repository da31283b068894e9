/*
 * Holds integer IDs for eight view attributes as static constants. The same values appear in this
 * order in R$styleable.CapaLayout, so each position here matches an index constant there.
 */
package com.lorsalix.capa;

public final class R$attr {
  public static final int cp_anim_enable = 0x7f040161;

  public static final int cp_anim_in = 0x7f040162;

  public static final int cp_anim_out = 0x7f040163;

  public static final int cp_empty_layout = 0x7f040164;

  public static final int cp_error_layout = 0x7f040165;

  public static final int cp_load_layout = 0x7f040166;

  public static final int cp_network_error_layout = 0x7f040167;

  public static final int cp_state = 0x7f040168;

  private R$attr() {}
}
