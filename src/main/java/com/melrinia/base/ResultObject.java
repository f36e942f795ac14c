package com.melrinia.base;

import java.util.Map;

/**
 * The server's reply envelope: {"code":200,"msg":"...","data":...,"attributes":{...}}.
 *
 * @param <D> type of data
 * @param <A> type of the values in attributes
 */
public class ResultObject<D, A> {

    private ResultCode code;
    private String msg;
    private D data;
    private Map<String, A> attributes;

    public static <D, A> ResultObject<D, A> fail(String msg) {
        ResultObject<D, A> result = new ResultObject<>();
        result.code = ResultCode.FAIL;
        result.msg = msg;
        return result;
    }

    public ResultCode getCode() {
        return code;
    }

    public void setCode(ResultCode code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public D getData() {
        return data;
    }

    public Map<String, A> getAttributes() {
        return attributes;
    }
}
