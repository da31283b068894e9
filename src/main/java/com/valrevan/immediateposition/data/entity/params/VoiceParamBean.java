/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.valrevan.immediateposition.data.entity.params;

public class VoiceParamBean {

}
