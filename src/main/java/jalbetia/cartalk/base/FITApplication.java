package jalbetia.cartalk.base;

import android.app.Application;

import com.gu.toolargetool.TooLargeTool;

public class FITApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Logging starts once per process, before any activity is created.
        TooLargeTool.startLogging(this);
    }
}
