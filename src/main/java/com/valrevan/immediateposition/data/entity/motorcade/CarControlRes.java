/*
 * Holds only an int resCode, which is 0 until set.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class CarControlRes {
    public int resCode;
}
