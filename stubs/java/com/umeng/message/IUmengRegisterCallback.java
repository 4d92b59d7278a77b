// Stand-in for the Umeng push client (not served on Maven Central): the registration callback,
// written from its callers only.
package com.umeng.message;

/**
 * Told the result of PushAgent.register.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
