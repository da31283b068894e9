package com.valrevan.immediateposition.services.entities;

/**
 * Description : 坐标转换结果（calibrate 接口的返回；调用方不读取其字段）
 */
public class LatLng {
}
