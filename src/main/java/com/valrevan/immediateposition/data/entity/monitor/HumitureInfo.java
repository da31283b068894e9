/*
 * Holds temperature and humidity as unparsed strings in public fields.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class HumitureInfo {
    public String subTemperature;
    public String subHumidity;
}
