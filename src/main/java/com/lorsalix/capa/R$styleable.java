/*
 * Describes the CapaLayout attribute set as an array of attribute IDs plus index constants into
 * that array.
 */
package com.lorsalix.capa;

public final class R$styleable {
  /**
   * These are the same eight IDs as R$attr, in the same order. Each CapaLayout_ constant below
   * indexes this array: for example, CapaLayout_cp_state = 7 selects the last entry, which is the
   * ID of cp_state.
   */
  public static final int[] CapaLayout = { 0x7f040161, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f040168 };

  public static final int CapaLayout_cp_anim_enable = 0;

  public static final int CapaLayout_cp_anim_in = 1;

  public static final int CapaLayout_cp_anim_out = 2;

  public static final int CapaLayout_cp_empty_layout = 3;

  public static final int CapaLayout_cp_error_layout = 4;

  public static final int CapaLayout_cp_load_layout = 5;

  public static final int CapaLayout_cp_network_error_layout = 6;

  public static final int CapaLayout_cp_state = 7;

  private R$styleable() {}
}
