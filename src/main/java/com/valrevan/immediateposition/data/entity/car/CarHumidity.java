/*
 * Declares a class with no fields or methods, so instances hold no state.
 */
package com.valrevan.immediateposition.data.entity.car;

public class CarHumidity {

}
