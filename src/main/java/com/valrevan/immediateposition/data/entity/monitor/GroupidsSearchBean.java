/*
 * Pairs an entId with a list of IMEI strings, both as public fields.
 */
package com.valrevan.immediateposition.data.entity.monitor;

import java.util.List;

public class GroupidsSearchBean {
    public String entId;
    public List<String> imeiList;
}
