/*
 * Holds a start and end position pair as public mutable fields.
 */
package pro.simba.db.fts.bean;

public class RecordHitInfo {
    public int start ;
    public int end ;
    public RecordHitInfo(int start, int end){
        this.start = start ;
        this.end = end ;
    }

}
