package kb;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the duplicate-photo tool's screens. */
public class BaseActivity extends AppCompatActivity {
}
