/*
 * The 16-bit form of the bit-field helpers works on the low 16 bits of an int. Fields are
 * addressed by a start position counted down from bit 15 and a width in bits.
 */
package com.BriteTor.tommsframework;

public class BitsByWord {


    /*
    윗 부분의 코딩 설명은 BitsByByte.java 에 있음.
    * */


    public static int getBits(int input, int pos, int size) {
        int  w_input, w_shift, w_temp, w_maxbin, w_output;
        w_input = input & 0xffff;
        w_shift = 16 - pos - size;
        w_temp = w_input >> w_shift;
        w_maxbin = 0xffff >> (16 - size);
        w_output = w_temp & w_maxbin;

        return w_output;
    }
    public static int setBits(int input, int pos, int size, int des){
        int dw_shl, dw_shr, dw_masking, dw_memory, dw_setdata;
        dw_masking = des & 0xffff;        //데이터가 범위를 넘어섰는지 검사

        if ( dw_masking > (0xffff >> (16 - size))) {
            Logger2.warn("BitsByWORD",  "Overflow !!! " +
                    "Space Max Value : " + (0xffff >> (16 - size)) + ", Input Value : " + dw_masking);
        }

        // Example with pos 4, size 8, input 0xABCD and des 0x12: the combined mask keeps 0xA00D,
        // then 0x12 shifted left by 4 (0x120) is ORed in, giving 0xA12D.
        dw_shl = 0xffff << (16 - pos);
        dw_shr = 0xffff >> (pos + size);

        dw_memory = dw_shl | dw_shr;
        dw_masking = dw_memory & input;
        dw_setdata = dw_masking | (des << (16 - size - pos));

        return dw_setdata;
    }
}
