package com.sylevel.http.manager;

import com.sylevel.http.Listener.AppCallback;

import java.util.Map;

/**
 * One portal request. Subclasses give the method and the parameters; the address is looked up in
 * res/xml/httpurl.xml by the subclass's simple name unless url() is overridden.
 */
public abstract class Request {

    /**
     * true: a POST sends its parameters as a JSON object; false: as a form. GET always puts them
     * in the query string.
     */
    protected boolean isNewPramsMode = false;

    private Class<?> responseClass;
    private AppCallback<?> callback;

    /**
     * 0 GET, 1 POST
     */
    public abstract int method();

    public abstract Map<String, String> getParameter();

    public String url() {
        return RequestManager.getUrl(getClass().getSimpleName());
    }

    /**
     * Sets the class the JSON answer is parsed into and the callback that receives it.
     */
    public <T> Request withResponse(Class<T> clazz, AppCallback<T> callback) {
        this.responseClass = clazz;
        this.callback = callback;
        return this;
    }

    public boolean isNewPramsMode() {
        return isNewPramsMode;
    }

    Class<?> getResponseClass() {
        return responseClass;
    }

    AppCallback<?> getCallback() {
        return callback;
    }
}
