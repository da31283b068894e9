package com.valrevan.immediateposition.java8;

public interface Predicate<T> {
    /**
     * return true for matching object
     * @param t obj
     * @return true for matching object
     */
    boolean test(T t);
}
