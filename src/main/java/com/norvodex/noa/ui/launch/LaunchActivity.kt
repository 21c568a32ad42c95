package com.norvodex.noa.ui.launch

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * The app's entry point: opens the screen the user's state calls for and closes itself.
 */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The next screen is chosen from the stored user alone. Finishing keeps this screen out of
        // the back stack.
        startActivity(Intent(this, Helper().getNewNextLaunchActivity(User.currentUser(this))))
        finish()
    }
}
