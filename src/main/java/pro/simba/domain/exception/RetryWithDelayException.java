package pro.simba.domain.exception;

/**
 * 延时重试Exception
 */
public class RetryWithDelayException extends RuntimeException {
}
