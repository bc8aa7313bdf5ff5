package master.ui.impl.activity;

/**
 * Base of the account screens that are left once the user is signed in (finding the password):
 * like the sign-in and register screens, it closes itself when MainActivity starts.
 */
public class BaseAccountActivity extends MainEventFinishActivity {
}
