/*
 * Login screen entry point; it adds nothing to LoginActivity3 and inherits all its behaviour.
 */
package com.talnerex.licaifan.activity;

public class LoginActivity extends LoginActivity3 {
}
