// The page side of the web container (stubs/java/org/apache/cordova): cordova.exec hands a call to the
// app's plugin by service name; the app answers through cordova.callbackFromNative.
var cordova = {
    callbacks: {},
    nextId: 0,
    exec: function (success, fail, service, action, args) {
        var id = service + (cordova.nextId++);
        cordova.callbacks[id] = {success: success, fail: fail};
        window.cordovaBridge.exec(service, action, id, JSON.stringify(args || []));
    },
    callbackFromNative: function (id, isSuccess, status, args, keepCallback) {
        var callback = cordova.callbacks[id];
        if (!callback) return;
        var handler = isSuccess ? callback.success : callback.fail;
        if (handler) handler.apply(null, args);
        if (!keepCallback) delete cordova.callbacks[id];
    }
};
