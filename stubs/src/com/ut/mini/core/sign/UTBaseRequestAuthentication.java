// Stand-in for the UT analytics SDK's UTBaseRequestAuthentication: the app key and secret (not used: no service).
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication implements IUTRequestAuthentication {

    public UTBaseRequestAuthentication(String appKey, String appSecret) {
    }
}
