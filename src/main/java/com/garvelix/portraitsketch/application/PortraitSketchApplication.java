/*
 * Application subclass that leaves all startup work to BaseApplication.
 */
package com.garvelix.portraitsketch.application;

import base.BaseApplication;

public class PortraitSketchApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
