package com.zaldevex.literature.thridLogin;

import java.util.HashMap;

/**
 * Told by LoginApi when an outside sign-in is authorised; onLogin returning true goes on to log in
 * with the platform's data.
 */
public interface OnLoginListener {

    boolean onLogin(String platform, HashMap<String, Object> res);

    boolean onRegister(Object info);
}
