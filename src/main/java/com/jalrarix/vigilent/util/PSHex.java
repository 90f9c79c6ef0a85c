package com.jalrarix.vigilent.util;

import java.util.Arrays;

public class PSHex {

    /**
     *  Return the bytes that follow the leading zero bytes of buff.
     */
    public static byte[] stripLeadingZeroBytes( byte[] buff ) {
        int start = 0;
        while( start < buff.length && buff[ start ] == 0 ) {
            start++;
        }
        return( Arrays.copyOfRange( buff, start, buff.length ));
    }
}
