/*
 * Holds one static map shared application-wide; it stays null until assigned.
 */
package com.fenmebex.kangxulaile.constants;

import android.app.Application;

import java.util.Map;

public class App extends Application {

    public static Map<String, Long> map;
}
