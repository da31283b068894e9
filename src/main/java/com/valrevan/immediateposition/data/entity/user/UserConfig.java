/*
 * Declares a type with no fields or methods; instances hold nothing.
 */
package com.valrevan.immediateposition.data.entity.user;

public class UserConfig {

}
