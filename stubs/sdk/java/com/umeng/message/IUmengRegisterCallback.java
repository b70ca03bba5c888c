// Stand-in for the Umeng push SDK's register callback (com.umeng.message.IUmengRegisterCallback):
// told the device token once the push agent is enabled.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
