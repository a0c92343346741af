/*
 * Hosts the register, login and password-recovery screens as three pages of one pager that only
 * its buttons can move. onCreate binds the views, sets a state-saving fragment adapter and opens
 * on the login page. onClick maps each button to a page and shows the buttons that lead away from
 * that page. Launching the activity with the exit extra set ends the process instead.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.fragments.LoginFragment;
import com.solnetix.rahavard365.screens.fragments.RecoveryPasswordFragment;
import com.solnetix.rahavard365.screens.fragments.RegisterFragment;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_enter)           Button btnEnter;
    @BindView(R.id.btn_register)        Button btnRegister;
    @BindView(R.id.btn_forget_pass)     Button btnForgetPass;
    @BindView(R.id.loginPager)          ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);

        super.onCreate(savedInstanceState);
        // An intent with exit=true closes the activity and ends the whole process before any
        // layout is set. System.exit does not return, so the setup below never runs in that case.
        boolean exitRequested = getIntent().getBooleanExtra("exit", false);
        if(exitRequested) {
            this.finish();
            System.exit(0);
        }

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        btnEnter.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgetPass.setOnClickListener(this);
        pager.setAdapter(new LoginRegisterAdapter(getSupportFragmentManager()));
        // Page 1 is LoginFragment, as getItem below defines.
        pager.setCurrentItem(1);
        // Consume all touches so pages change only through the buttons
        pager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each case pairs a page with the buttons shown there. Register (0) and recovery (2) show
        // only Enter, while login (1) shows Register and Forget Password.
        switch (id) {
            case R.id.btn_register:
                pager.setCurrentItem(0);
                btnEnter.setVisibility(View.VISIBLE);
                btnRegister.setVisibility(View.GONE);
                btnForgetPass.setVisibility(View.GONE);
                break;
            case R.id.btn_enter:
                pager.setCurrentItem(1);
                btnRegister.setVisibility(View.VISIBLE);
                btnEnter.setVisibility(View.GONE);
                btnForgetPass.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_forget_pass:
                pager.setCurrentItem(2);
                btnEnter.setVisibility(View.VISIBLE);
                btnRegister.setVisibility(View.GONE);
                btnForgetPass.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This state-saving adapter builds a fresh fragment whenever the pager needs a page. It may
     * destroy pages that go off-screen while keeping their saved state.
     */
    private class LoginRegisterAdapter extends FragmentStatePagerAdapter {

        public LoginRegisterAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new RegisterFragment();
                case 1:
                    return new LoginFragment();
                case 2:
                    return new RecoveryPasswordFragment();
            }
            // Not reached through the pager, since getCount keeps positions within 0 to 2.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
