/*
 * Holds one eagerly created shared instance, reachable only through getInstance because the
 * constructor is private.
 */
package pro.simba.data.source.enter.local;

public class EnterLocalDataSource {

    private EnterLocalDataSource(){

    }

    private static EnterLocalDataSource ourInstance = new EnterLocalDataSource();

    public static EnterLocalDataSource getInstance(){
        return ourInstance;
    }

}
