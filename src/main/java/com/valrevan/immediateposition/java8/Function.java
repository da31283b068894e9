/*
 * Single-method interface mapping a T input to an R result.
 */
package com.valrevan.immediateposition.java8;

public interface Function<T,R> {
    R apply(T t);
}
