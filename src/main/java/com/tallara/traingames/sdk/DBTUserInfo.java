/*
 * A plain user record whose equals compares only uid, nick and icon. DBTGameSDK uses it to decide
 * whether to rewrite the cached user data.
 */
package com.tallara.traingames.sdk;

public class DBTUserInfo {
    public String uid;
    public String token;
    public long expireAt;
    public String nick;
    public String icon;

    public DBTUserInfo(String uid, String token, long expireAt, String nick, String icon) {
        this.uid = uid;
        this.token = token;
        this.expireAt = expireAt;
        this.nick = nick;
        this.icon = icon;
    }
    public DBTUserInfo(){
    }
    @Override
    public boolean equals(Object iUserInfo){
        if (iUserInfo instanceof DBTUserInfo){
            DBTUserInfo info = (DBTUserInfo)iUserInfo;

            //业务上为简化，只判断必备的字段
            if (uid != null && uid.equals(info.uid) && nick != null && nick.equals(info.nick) && icon != null && icon.equals(info.icon)){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

}
