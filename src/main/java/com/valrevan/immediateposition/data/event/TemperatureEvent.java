/*
 * Wraps one TemperatureAndHumidity object, stored by reference as given. The default constructor
 * leaves it null until setData is called.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.car.TemperatureAndHumidity;

public class TemperatureEvent {
    private TemperatureAndHumidity data;

    public TemperatureEvent() {
    }

    public TemperatureEvent(TemperatureAndHumidity data) {
        this.data = data;
    }

    public TemperatureAndHumidity getData() {
        return data;
    }

    public void setData(TemperatureAndHumidity data) {
        this.data = data;
    }
}
