/*
 * Pairs one car id with its IMEI, both held as strings.
 */
package com.valrevan.immediateposition.data.entity.dealer;

public class DealerImeiQueryCarids {
    public String carId;
    public String imei;
}
