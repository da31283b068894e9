package com.valrevan.immediateposition.data.entity.message;

public class SimCardData {

}
