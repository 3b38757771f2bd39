/*
 * Robolectric tests that drive the app's screens against the in-memory Firebase tree and the local
 * admindb login table. Helpers seed customer records under Customers, read fields back and start
 * activities. Database reads are delivered on the paused main looper, so every step that triggers
 * a read is followed by idle() before its result is checked. The tests assert on view ids, toast
 * texts and field errors, so renaming any of them in the screens breaks these checks.
 */
package jb.tech.mt4forexhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import jb.tech.mt4forexhelpers.sqldb.admindb;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * FirebaseDatabase.getInstance keeps one static tree that outlives each test's application, so
     * Customers is removed before every test; setValue(null) deletes the node.
     */
    @Before
    public void clearCustomers() {
        customers().setValue(null);
    }

    private static DatabaseReference customers() {
        return FirebaseDatabase.getInstance().getReference("Customers");
    }

    /**
     * Every field is stored as a string, and Phone and Password are built from the key:
     * customer("c1", ...) gives Phone "555c1" and Password "pwc1", which the login and profile
     * tests type back in.
     */
    private static void customer(String key, String email, String status, String amount, String timeStamp) {
        DatabaseReference c = customers().child(key);
        c.child("Name").setValue("Name " + key);
        c.child("Email").setValue(email);
        c.child("Phone").setValue("555" + key);
        c.child("Password").setValue("pw" + key);
        c.child("Status").setValue(status);
        c.child("Amount").setValue(amount);
        c.child("TimeStamp").setValue(timeStamp);
    }

    /**
     * Seeds c1 with a deposit of 100 and puts c1 in admindb, so screens that read the logged-in
     * key find c1 without a pass through RealLogin.
     */
    private static void loggedInCustomer(String timeStamp) {
        customer("c1", "ann@mail.com", "A", "100", timeStamp);
        new admindb(RuntimeEnvironment.getApplication()).add("c1");
    }

    /**
     * The listener is only posted to the main looper, so idle() must run it before the one-slot
     * array, which the anonymous class can write into, is read; a missing field gives null.
     */
    private static String stored(String key, String field) {
        final String[] value = {null};
        customers().child(key).child(field).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /**
     * Gives the stored key only when admindb holds exactly one row, else null; the tests use it to
     * see whether a login was stored, kept or cleared.
     */
    private static String loggedIn() {
        Cursor cur = new admindb(RuntimeEnvironment.getApplication()).chk();
        String key = cur.getCount() == 1 ? cur.getString(0) : null;
        cur.close();
        return key;
    }

    /**
     * Runs every task queued on the paused main looper, which is where the database stub delivers
     * its single-value reads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates, starts and resumes the activity, then drains the looper so reads made in onCreate
     * have answered before the test inspects views.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so repeated calls see
     * successive starts; if none was started it gives null and this throws NullPointerException.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Text passed to setError on that field, or null when the field has no error.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Fills editText3 with the email and editText4 with the password, taps button2, then idles so
     * the lookup's answer has been handled on return.
     */
    private static RealLogin login(String email, String password) {
        RealLogin login = start(RealLogin.class);
        ((EditText) login.findViewById(R.id.editText3)).setText(email);
        ((EditText) login.findViewById(R.id.editText4)).setText(password);
        login.findViewById(R.id.button2).performClick();
        idle();
        return login;
    }

    /**
     * With an empty admindb the launcher must pick RealLogin, and once any key is stored it must
     * pick Home; it finishes itself both times.
     */
    @Test
    public void launcherOpensRealLoginOrHomeWhenLoggedIn() {
        Login first = start(Login.class);
        assertEquals(RealLogin.class.getName(), nextScreen(first));
        assertTrue(first.isFinishing());

        new admindb(RuntimeEnvironment.getApplication()).add("c1");
        Login again = start(Login.class);
        assertEquals(Home.class.getName(), nextScreen(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void activeCustomerLogsInToHome() {
        customer("c1", "ann@mail.com", "A", "100", "01-01-2020");
        RealLogin login = login("ann@mail.com", "pwc1");
        assertEquals(Home.class.getName(), nextScreen(login));
        // A successful login must leave exactly one row, holding the customer's key, in admindb.
        assertEquals("c1", loggedIn());
    }

    /**
     * Bad input must show only as field errors, with no toast and no stored login, so these checks
     * have to run before any database lookup.
     */
    @Test
    public void loginChecksItsFieldsBeforeAskingTheDatabase() {
        customer("c1", "ann@mail.com", "A", "100", "01-01-2020");
        assertEquals("Enter Email !", error(login("", "pwc1"), R.id.editText3));
        assertEquals("Invalid Email !", error(login("annmail", "pwc1"), R.id.editText3));
        assertEquals("Enter Password !", error(login("ann@mail.com", ""), R.id.editText4));
        assertNull(ShadowToast.getLatestToast());
        assertNull(loggedIn());
    }

    /**
     * Status "A" is the only one let through here: "D" must bring up a plain dialog, and an
     * unknown code such as "X" a toast with no next screen.
     */
    @Test
    public void loginRefusesUnknownBlockedWrongAndOddAccounts() {
        customer("c1", "ann@mail.com", "D", "100", "01-01-2020");
        customer("c2", "bob@mail.com", "A", "100", "01-01-2020");
        customer("c3", "cid@mail.com", "X", "100", "01-01-2020");

        RealLogin unknown = login("zed@mail.com", "pw");
        assertEquals("Email id not found !", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Email !", error(unknown, R.id.editText3));

        login("ann@mail.com", "pwc1");
        Dialog blocked = ShadowDialog.getLatestDialog();
        // The blocked account's dialog must not be a ProgressDialog, so a spinner left on screen
        // does not satisfy this check.
        assertFalse(blocked instanceof ProgressDialog);
        assertTrue(blocked.isShowing());

        RealLogin wrong = login("bob@mail.com", "nope");
        assertEquals("Invalid Password !", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Password !", error(wrong, R.id.editText4));

        RealLogin odd = login("cid@mail.com", "pwc3");
        assertEquals("Account does not exists !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(odd).getNextStartedActivity());
        assertNull(loggedIn());
    }

    /**
     * A second login must replace the stored key, so the profile shows c2's email rather than
     * c1's.
     */
    @Test
    public void secondLoginShowsTheSecondCustomer() {
        customer("c1", "ann@mail.com", "A", "100", "01-01-2020");
        customer("c2", "bob@mail.com", "A", "100", "01-01-2020");
        login("ann@mail.com", "pwc1");
        login("bob@mail.com", "pwc2");
        assertEquals("bob@mail.com", text(start(MyProfile.class), R.id.editText10));
    }

    @Test
    public void homeOpensEarningsAndProfile() {
        Home home = start(Home.class);
        home.findViewById(R.id.button8).performClick();
        assertEquals(MyEarning.class.getName(), nextScreen(home));
        home.findViewById(R.id.button9).performClick();
        assertEquals(MyProfile.class.getName(), nextScreen(home));
    }

    /**
     * The deposit is 100 and the timestamp is long past, so the profit shown is 7 × 100 = 700;
     * textView40 then reads profit − withdrawn − deposit = 700 − 200 − 100 = 400.
     */
    @Test
    public void earningsAfterFiveDaysPaySevenTimesTheDeposit() {
        loggedInCustomer("01-01-2020");
        customers().child("c1").child("Withdraw").setValue("200");
        MyEarning earning = start(MyEarning.class);
        assertEquals("$100", text(earning, R.id.textView28));
        assertEquals("You can withdraw your profit", text(earning, R.id.textView31));
        assertEquals("$700", text(earning, R.id.textView30));
        assertEquals("$200", text(earning, R.id.textView33));
        assertEquals("400", text(earning, R.id.textView40));
    }

    @Test
    public void earningsBeforeFiveDaysLeaveNothingToWithdraw() {
        // Same dd-MM-yyyy form as getDateTime, so no days have passed; by the same rule textView40
        // is 0 − 0 − 100 = −100.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        loggedInCustomer(today);
        MyEarning earning = start(MyEarning.class);
        assertEquals("Please wait for 5 days for increment of your deposit amount.", text(earning, R.id.textView31));
        assertEquals("$0", text(earning, R.id.textView30));
        assertEquals("$0", text(earning, R.id.textView33));
        assertEquals("-100", text(earning, R.id.textView40));

        // With a negative balance, button4 must only toast and must leave the payoption panel
        // hidden.
        earning.findViewById(R.id.button4).performClick();
        assertEquals("Sorry...! Not enough balance to withdraw..!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, earning.findViewById(R.id.payoption).getVisibility());

        // a record without its date says so, closes the spinner and still answers the withdraw button
        loggedInCustomer(null);
        earning = start(MyEarning.class);
        assertFalse(earning.prd.isShowing());
        assertEquals("Unable to load your earnings !", ShadowToast.getTextOfLatestToast());
        earning.findViewById(R.id.button4).performClick();
        assertEquals("Sorry...! Not enough balance to withdraw..!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The seeded data gives a balance of 400 (see the earnings test), and a successful withdrawal
     * adds it to the 200 already stored.
     */
    @Test
    public void withdrawStoresTheBalanceAndClosesTheScreen() throws InterruptedException {
        loggedInCustomer("01-01-2020");
        customers().child("c1").child("Withdraw").setValue("200");
        MyEarning earning = start(MyEarning.class);

        earning.findViewById(R.id.button4).performClick();
        assertEquals(View.VISIBLE, earning.findViewById(R.id.payoption).getVisibility());
        assertEquals(View.GONE, earning.findViewById(R.id.textView41).getVisibility());
        ((RadioButton) earning.findViewById(R.id.radioButton14)).setChecked(true);
        assertEquals(View.VISIBLE, earning.findViewById(R.id.enteramnt).getVisibility());
        EditText address = (EditText) earning.findViewById(R.id.editText7);
        assertEquals("Enter Ether Address", address.getHint().toString());

        earning.findViewById(R.id.button5).performClick();
        assertEquals("Fill this field", error(earning, R.id.editText7));
        // An empty address must stop the withdrawal before anything is written, leaving Withdraw
        // at its seeded 200.
        assertEquals("200", stored("c1", "Withdraw"));

        address.setText("0xabc");
        earning.findViewById(R.id.button5).performClick();
        Dialog readme = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) readme.findViewById(R.id.textView7)).getText().toString().contains("Withdrawal successfull"));
        readme.findViewById(R.id.textView9).performClick();
        assertTrue(earning.isFinishing());
        // The whole balance is added to the earlier withdrawal: 200 + 400 = 600.
        assertEquals("600", stored("c1", "Withdraw"));

        // the screen's "Please Wait..." thread runs ten seconds; let it end inside this test
        long limit = System.currentTimeMillis() + 2000;
        // The first loop waits up to two seconds for democount to leave zero; the second waits,
        // with no limit, for it to return to zero.
        while (earning.democount == 0 && System.currentTimeMillis() < limit) {
            Thread.sleep(10);
        }
        while (earning.democount != 0) {
            Thread.sleep(100);
        }
        // Runs anything the thread posted to the main looper, so nothing is left over for the next
        // test.
        idle();
    }

    /**
     * The fields are filled from c1's seeded record; after button7 the toast appears at once, and
     * the stored values are read after idle.
     */
    @Test
    public void profileShowsAndUpdatesPhoneAndPassword() {
        loggedInCustomer("01-01-2020");
        MyProfile profile = start(MyProfile.class);
        assertEquals("Name c1", text(profile, R.id.editText9));
        assertEquals("ann@mail.com", text(profile, R.id.editText10));
        assertEquals("555c1", text(profile, R.id.editText11));
        assertEquals("pwc1", text(profile, R.id.editText12));

        ((EditText) profile.findViewById(R.id.editText11)).setText("777");
        ((EditText) profile.findViewById(R.id.editText12)).setText("secret");
        profile.findViewById(R.id.button7).performClick();
        assertEquals("Profile Updated !", ShadowToast.getTextOfLatestToast());
        // Lets any queued callbacks finish before the stored values and the phone field are read
        // back.
        idle();
        assertEquals("777", stored("c1", "Phone"));
        assertEquals("secret", stored("c1", "Password"));
        assertEquals("777", text(profile, R.id.editText11));
    }

    /**
     * Each missing field only sets an error on itself: no toast appears and Phone keeps its seeded
     * 555c1.
     */
    @Test
    public void profileUpdateNeedsPhoneAndPassword() {
        loggedInCustomer("01-01-2020");
        MyProfile profile = start(MyProfile.class);

        ((EditText) profile.findViewById(R.id.editText11)).setText("");
        profile.findViewById(R.id.button7).performClick();
        assertEquals("Enter Mobile No !", error(profile, R.id.editText11));

        ((EditText) profile.findViewById(R.id.editText11)).setText("777");
        ((EditText) profile.findViewById(R.id.editText12)).setText("");
        profile.findViewById(R.id.button7).performClick();
        assertEquals("Enter Password !", error(profile, R.id.editText12));

        assertNull(ShadowToast.getLatestToast());
        assertEquals("555c1", stored("c1", "Phone"));
    }

    /**
     * textView23 opens the confirm dialog; textView10 only dismisses it and keeps the key, while
     * textView9 clears admindb, starts Login and finishes the profile.
     */
    @Test
    public void logOutClearsTheLoginAndCancelKeepsIt() {
        loggedInCustomer("01-01-2020");
        MyProfile profile = start(MyProfile.class);

        profile.findViewById(R.id.textView23).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to LogOut ? ", ((TextView) cancel.findViewById(R.id.textView7)).getText().toString());
        cancel.findViewById(R.id.textView10).performClick();
        assertFalse(cancel.isShowing());
        assertFalse(profile.isFinishing());
        assertEquals("c1", loggedIn());

        profile.findViewById(R.id.textView23).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView9).performClick();
        assertNull(loggedIn());
        assertEquals(Login.class.getName(), nextScreen(profile));
        assertTrue(profile.isFinishing());
    }

    /**
     * android.R.id.home is the action bar's up arrow; both screens must finish when it is pressed.
     */
    @Test
    public void upArrowClosesEarningsAndProfile() {
        loggedInCustomer("01-01-2020");
        MyEarning earning = start(MyEarning.class);
        shadowOf(earning).clickMenuItem(android.R.id.home);
        assertTrue(earning.isFinishing());
        MyProfile profile = start(MyProfile.class);
        shadowOf(profile).clickMenuItem(android.R.id.home);
        assertTrue(profile.isFinishing());
    }
}
