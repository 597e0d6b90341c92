/*
 * Pairs an enterprise id with a version number. Both fields are public, so they can be read or
 * written directly as well as through the accessors.
 */
package pro.simba.db.enter.bean;

public class EnterVersionTable {
    public long enterid;

    public EnterVersionTable(long enterid, int version) {
        this.enterid = enterid;
        this.version = version;
    }

    public EnterVersionTable() {

    }

    /**
     * Declared after the constructors but still assigned by the two-argument one; the no-argument
     * constructor leaves it at 0.
     */
    public int version;

    public long getEnterid() {
        return enterid;
    }

    public void setEnterid(long enterid) {
        this.enterid = enterid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
