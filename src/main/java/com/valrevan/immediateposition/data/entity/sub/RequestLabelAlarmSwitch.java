package com.valrevan.immediateposition.data.entity.sub;

public class RequestLabelAlarmSwitch {

}
