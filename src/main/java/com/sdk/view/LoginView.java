/*
 * Login outcome callback: Success, or Fail carrying a message.
 */
package com.sdk.view;

public interface LoginView {
    void Success();

    void Fail(String message);
}
