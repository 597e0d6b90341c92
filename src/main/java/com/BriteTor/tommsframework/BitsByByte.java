package com.BriteTor.tommsframework;

public class BitsByByte {

    /*
        입력 값의 pos 위치(상위 비트 기준)부터 size 비트를 읽는다.

        예) pos = 4, size = 2 로 주어졌을 경우
        8 - 4 - 2 = 2, 즉 우측으로 2비트 만큼 Shift를 한 뒤
        255 >> (8 - 2) = 0000 0011 로 마스킹한다.
    */


    public static int getBits( byte input, int pos, int size ) {
        int b_input, b_shift, b_temp, b_maxbin, b_output;
        b_input = input & 0xff;                    // 원본 데이터
        b_shift = 8 - pos - size;
        b_temp = b_input >> b_shift;
        b_maxbin = 0xFF >> (8 - size);
        b_output = b_temp & b_maxbin;

        return b_output;
    }


    /**
     * Writes des into size bits starting pos bits from the top and keeps the rest. E.g. 0xFF, pos
     * 4, size 2, des 1: mask 1111 0011, result 1111 0111.
     */
    public static byte setBits(byte input, int pos, int size, int des) {
        int shl, shr, masking, memory, setdata;

        masking = des & 0xff;     //데이터가 범위를 넘어섰는지 검사

        // Too-large des is only logged; its extra bits are still ORed in and can overwrite
        // neighbouring bits.
        if(masking > (0xFF >> (8 - size) )) {
            Logger2.warn("BitsByBYTE", "Overflow !!! " +
                    "Space Max Value : " + (0xFF >> (8 - size) ) + ", Input Value : " + masking);
        }

        shl = 0xff << (8 - pos);
        shr = 0xff >> (pos + size);
        memory = shl | shr;

        masking = memory & input;        // 비트를 적용할 자리를 마련

        setdata = masking | (des << (8 - size - pos));  // des 값을 해당 위치에 기록

        return (byte)setdata;
    }
}
