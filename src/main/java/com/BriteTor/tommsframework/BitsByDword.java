/*
 * Reads and writes bit fields in the low 32 bits of a long, with positions counted from the top
 * bit of that 32-bit word. For example, getBits with pos 4 and size 8 shifts right by 20 and masks
 * with 0xFF.
 */
package com.BriteTor.tommsframework;

public class BitsByDword {

    public static long getBits( long input, int pos, int size){
        long db_input,db_shift,db_temp,db_maxbin,db_output;

        db_input = input & 4294967295L;
        db_shift = 32 - pos - size;
        db_temp = db_input >> db_shift;
        db_maxbin = (4294967295L >> (32 - size));
        db_output = db_temp & db_maxbin;

        return db_output;
    }

    public static long setBits(long input, int pos, int size, long des){
        long ddb_shl, ddb_shr, ddb_masking, ddb_memory, ddb_setdata;

        ddb_masking = des & 4294967295L;
        //데이터가 범위를 넘어섰는지 검사
        if (ddb_masking > (4294967295L >> (32 - size))) {
            Logger2.warn("BitsByDWORD", "Overflow !!! " +
                    "Space Max Value : " + (4294967295L >> (32 - size)) + ", Input Value : " + ddb_masking);
        }

        // With pos 8 and size 8, the mask keeps 0xFF000000 and 0x0000FFFF of input and clears
        // 0x00FF0000, then des shifted left by 16 is ORed in; an oversized des only triggers the
        // warning.
        ddb_shl = 4294967295L << (32 - pos);
        ddb_shr = 4294967295L >> (pos + size);
        ddb_memory = ddb_shl | ddb_shr;
        ddb_masking = ddb_memory & input;
        ddb_setdata = ddb_masking | (des << (32 - size - pos));

        return ddb_setdata;
    }
}
