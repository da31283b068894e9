/*
 * Declares an empty type with no fields or methods.
 */
package com.valrevan.immediateposition.data.entity.config;

public class GeoKeyList {

}
