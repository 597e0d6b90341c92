package com.cn.rallalin;

/**
 * Outcomes a task reports, from OK and FAILED through WAIT.
 */
public enum TaskResult {
    /**
     * 通用结果
     */
    OK, FAILED, CANCELLED, IO_ERROR, AUTH_ERROR, IMAGEURL_ERROR, TICKET_AUTH_ERROR, No_RESULT, Constant, WAIT,
}
