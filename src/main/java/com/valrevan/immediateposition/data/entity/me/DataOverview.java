/*
 * Declares an empty class with no fields or methods.
 */
package com.valrevan.immediateposition.data.entity.me;

public class DataOverview {

}
