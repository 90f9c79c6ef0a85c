/*
 * Encodes bytes to standard Base64 text and decodes it back through two lookup tables built once
 * in the static initializer. Encoding writes four characters for every three input bytes and pads
 * the final group with '='; decoding sizes its output from the length minus trailing '=' and then
 * decodes groups of four characters. Both directions convert between String and bytes with the
 * platform default charset.
 */
package com.jalrarix.mk.crypto;

public final class Base64 {
    /**
     * Indexed by character code; entries stay -1 except for the 64 alphabet characters.
     */
    private static byte[] decodeTable = new byte[255];
    private static byte[] encodeTable = new byte[64];
    private static final byte[] EMPTY = new byte[0];

    static {
        int index;
        for(index = 0; index < 255; ++index) {
            decodeTable[index] = -1;
        }

        // 'A'-'Z' map to 0-25, 'a'-'z' to 26-51 and '0'-'9' to 52-61, and the two assignments
        // after these loops give '+' and '/' the values 62 and 63.
        for(index = 'Z'; index >= 'A'; --index) {
            decodeTable[index] = (byte)(index - 65);
        }

        for(index = 'z'; index >= 'a'; --index) {
            decodeTable[index] = (byte)(index - 97 + 26);
        }

        for(index = '9'; index >= '0'; --index) {
            decodeTable[index] = (byte)(index - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        // The encode table is the inverse: indexes 0-25 give 'A'-'Z', 26-51 give 'a'-'z', 52-61
        // give '0'-'9', then come '+' and '/'.
        for(index = 0; index <= 25; ++index) {
            encodeTable[index] = (byte)(65 + index);
        }

        index = 26;
        int offset = 0;

        while(index <= 51) {
            encodeTable[index] = (byte)(97 + offset);
            ++index;
            ++offset;
        }

        index = 52;
        offset = 0;

        while(index <= 61) {
            encodeTable[index] = (byte)(48 + offset);
            ++index;
            ++offset;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    public static byte[] decode(String text) {
        return decodeBytes(text.getBytes());
    }

    public static String encode(byte[] data) {
        return new String(encodeBytes(data));
    }

    private static byte[] decodeBytes(byte[] data) {
        if(data.length == 0) {
            return EMPTY;
        } else {
            // Characters past the last complete group of four are never decoded.
            int groupCount = data.length / 4;
            int third = 0;
            int fourth = 0;
            int first = 0;
            int second = 0;
            int thirdValue = 0;
            int outPos = 0;
            int length = data.length;

            // skip trailing '=' padding to size the output
            do {
                if(data[length - 1] != 61) {
                    // Each group of four gives three bytes and each trailing '=' removes one:
                    // eight characters ending in '==' leave length 6 with two groups, so 6 - 2 = 4
                    // bytes.
                    byte[] result = new byte[length - groupCount];

                    for(int group = 0; group < groupCount; ++group) {
                        int inPos = group * 4;
                        third = data[inPos + 2];
                        fourth = data[inPos + 3];
                        first = decodeTable[data[inPos]];
                        second = decodeTable[data[inPos + 1]];
                        // For a full group, indexes 19, 22, 5 and 46 give bytes 19<<2|22>>4 = 77,
                        // 6<<4|5>>2 = 97 and the low 8 bits of 5<<6|46, which is 110.
                        if(third != 61 && fourth != 61) {
                            byte thirdBits = decodeTable[third];
                            byte fourthBits = decodeTable[fourth];
                            result[outPos] = (byte)(first << 2 | second >> 4);
                            result[outPos + 1] = (byte)((second & 15) << 4 | (thirdBits >> 2 & 15));
                            result[outPos + 2] = (byte)(thirdBits << 6 | fourthBits);
                        } else if(third == 61) {
                            result[outPos] = (byte)(first << 2 | second >> 4);
                        } else if(fourth == 61) {
                            thirdValue = decodeTable[third];
                            result[outPos] = (byte)(first << 2 | second >> 4);
                            result[outPos + 1] = (byte)((second & 15) << 4 | (thirdValue >> 2 & 15));
                        }

                        outPos += 3;
                    }

                    return result;
                }
            } while(--length != 0);

            return EMPTY;
        }
    }

    private static byte[] encodeBytes(byte[] data) {
        // For example, 5 bytes give 40 bits, one full group and a remainder of 16, so the output
        // has (1 + 1) * 4 = 8 characters.
        int bitCount = data.length * 8;
        int remainder = bitCount % 24;
        int groupCount = bitCount / 24;
        byte[] result = null;
        if(remainder != 0) {
            result = new byte[(1 + groupCount) * 4];
        } else {
            result = new byte[groupCount * 4];
        }

        int group;

        for(group = 0; group < groupCount; ++group) {
            byte first = data[group * 3];
            byte second = data[group * 3 + 1];
            byte third = data[group * 3 + 2];
            byte secondLow = (byte)(second & 15);
            byte firstLow = (byte)(first & 3);
            int outPos = group * 4;
            // A right shift of a negative byte copies the sign bit into the high bits, and the XOR
            // clears those copies so each index stays in range; byte -128 gives 0xE0 ^ 0xC0 = 32,
            // which is its top six bits.
            byte firstHigh = (byte)((first & -128) == 0 ? first >> 2 : first >> 2 ^ 192);
            byte secondHigh = (byte)((second & -128) == 0 ? second >> 4 : second >> 4 ^ 240);
            byte thirdHigh = (byte)((third & -128) == 0 ? third >> 6 : third >> 6 ^ 252);
            // The 24 bits are split into four 6-bit indexes, so bytes 77, 97 and 110 give 19, 22,
            // 5 and 46.
            result[outPos] = encodeTable[firstHigh];
            result[outPos + 1] = encodeTable[secondHigh | firstLow << 4];
            result[outPos + 2] = encodeTable[secondLow << 2 | thirdHigh];
            result[outPos + 3] = encodeTable[third & 63];
        }

        int inPos = group * 3;
        int outPos = groupCount * 4;
        // One leftover byte becomes two characters plus '=='.
        if(remainder == 8) {
            int first = data[inPos];
            int firstLow = first & 3;
            int firstHigh = (byte)((first & -128) == 0 ? first >> 2 : first >> 2 ^ 192);
            result[outPos] = encodeTable[firstHigh];
            result[outPos + 1] = encodeTable[firstLow << 4];
            result[outPos + 2] = 61;
            result[outPos + 3] = 61;
        } else if(remainder == 16) {
            int first = data[inPos];
            int second = data[inPos + 1];
            int secondLow = second & 15;
            int firstLow = first & 3;
            int firstHigh = (byte)((first & -128) == 0 ? first >> 2 : first >> 2 ^ 192);
            int secondHigh = (byte)((second & -128) == 0 ? second >> 4 : second >> 4 ^ 240);
            result[outPos] = encodeTable[firstHigh];
            result[outPos + 1] = encodeTable[secondHigh | firstLow << 4];
            result[outPos + 2] = encodeTable[secondLow << 2];
            result[outPos + 3] = 61;
        }

        return result;
    }
}
