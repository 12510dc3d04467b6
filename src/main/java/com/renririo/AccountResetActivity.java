/*
 * Shows the account reset screen, and its return button takes the user back to the login screen.
 */
package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.docphinapp.R;

public class AccountResetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountreset);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_login_button:
                //go to login activity
                Intent homeIntent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP brings an existing login activity in the back stack to the front and
                // finishes the activities above it, instead of stacking a new copy.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            default:
                break;
        }
    }

}
