package com.valrevan.immediateposition.core.util.env;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Device commands ("SOS,", "RELAY,1#", "<SPBSJ*P:BSJGPS*6M:1>") travel to the platform as
 * form values, so their separators and brackets are percent-encoded (UTF-8) first.
 */
public class CommandEncoder {

    public static String encode(String command) {
        if (command == null) return "";
        try {
            return URLEncoder.encode(command, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return command;
        }
    }
}
