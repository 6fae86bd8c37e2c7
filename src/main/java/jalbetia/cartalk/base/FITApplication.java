package jalbetia.cartalk.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.gu.toolargetool.TooLargeTool;

// WorkManager (the OBD SDK's background upload) is set up on first use from this configuration.
public class FITApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        // Logging starts once per process, before any activity is created.
        TooLargeTool.startLogging(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
