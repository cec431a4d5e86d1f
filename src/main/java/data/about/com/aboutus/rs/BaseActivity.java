package data.about.com.aboutus.rs;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The module's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
