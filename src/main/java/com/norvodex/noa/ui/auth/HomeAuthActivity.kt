package com.norvodex.noa.ui.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvodex.noa.R

/**
 * The welcome screen after onboarding: sign up with Google, Facebook or e-mail, or log in
 * ([HomeAuthFragment]).
 */
class HomeAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_auth)

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Only on a first start. After recreation this would replace the restored fragment
            // with a fresh one.
            supportFragmentManager.beginTransaction()
                .replace(R.id.homeAuthContainer, HomeAuthFragment.newInstance())
                .commit()
        }
    }
}
