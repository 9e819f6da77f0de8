package com.selvalin.junhaisdk.oauth;

/**
 * 修改密码后更新password的Callback
 */
public interface UpdatePasswordCallback extends UserCallback{

}
