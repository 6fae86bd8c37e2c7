package jalbetia.cartalk.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jalbetia.cartalk.base.BaseActivity;
import jalbetia.cartalk.databinding.SplashScreenBinding;
import jalbetia.cartalk.util.PrefUtils;

/**
 * The launcher: with a stored session (userid and authToken) it opens the home of the stored role,
 * otherwise the login screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SplashScreenBinding.inflate(getLayoutInflater()).getRoot());
        Class<?> next = LoginActivity.class;
        Class<?> home = LoginActivity.homeActivity(this);
        if (!TextUtils.isEmpty(PrefUtils.getString(this, "userid"))
                && !TextUtils.isEmpty(PrefUtils.getString(this, "authToken"))
                && home != null) {
            next = home;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
