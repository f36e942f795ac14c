package com.melrinia.bean.change;

/**
 * Envelope of the seat-change server's answers: status 0 is success, otherwise message says why;
 * data is the answer itself.
 *
 * @param <D> type of data
 */
public class StatusResult<D> {
    private int status;
    private String message;
    private D data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }
}
