package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/** Stand-in for the OpenInstall SDK's AppWakeUpAdapter: hears the data of a wake-up link. */
public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
