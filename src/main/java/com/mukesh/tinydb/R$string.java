/*
 * Holds a single integer string resource ID, and the class cannot be instantiated.
 */
package com.mukesh.tinydb;

public final class R$string {
  public static final int app_name = 0x7f1200e1;

  private R$string() {}
}
