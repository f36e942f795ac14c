package com.melrinia.bean.plugin;

/**
 * Result holder the Cordova plugins create; they answer through sendPluginSucces and read nothing
 * from it.
 */
public class CordovaResCode {
}
