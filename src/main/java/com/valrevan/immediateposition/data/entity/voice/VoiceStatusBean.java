/*
 * Declares a type with no fields or methods, so it carries no data.
 */
package com.valrevan.immediateposition.data.entity.voice;

public class VoiceStatusBean {

}
