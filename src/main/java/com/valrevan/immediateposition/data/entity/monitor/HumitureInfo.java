package com.valrevan.immediateposition.data.entity.monitor;

public class HumitureInfo {

}
