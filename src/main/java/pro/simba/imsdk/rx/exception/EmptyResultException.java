/*
 * Exception carrying an integer error code, which is -1 when none is given.
 */
package pro.simba.imsdk.rx.exception;

public class EmptyResultException extends Throwable {
    public int errCode;

    public EmptyResultException(int errCode){
        this.errCode = errCode;
    }
    public EmptyResultException(){
        this.errCode = -1;
    }
}
