// Stand-in for the SMS verification SDK: the service is not available here; no code is sent (the app registers no
// handler for the answer).
package cn.smssdk;

public class SMSSDK {

    private SMSSDK() {
    }

    public static void getVerificationCode(String country, String phone) {
    }
}
