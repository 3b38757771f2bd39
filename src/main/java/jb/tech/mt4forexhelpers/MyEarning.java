/*
 * Shows a customer's deposit, computed profit, withdrawn total and balance, and lets them request
 * a withdrawal of the whole balance. onCreate reads the customer id from the local admindb table,
 * sets up the progress dialog and ads, and wires the payout options and both buttons. It then
 * calls getAmount, which reads the Firebase "Customers/<id>" record once. getAmount fills the
 * depamount, withdrawamnt, totalprofit and balance fields that the withdraw buttons read, so those
 * buttons only behave correctly after that asynchronous load has finished. A withdrawal writes a
 * new running Withdraw total and shows a confirmation that closes the screen.
 */
package jb.tech.mt4forexhelpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;

import jb.tech.mt4forexhelpers.sqldb.admindb;

public class MyEarning extends AppCompatActivity {

    /**
     * Static, so the id read in onCreate is shared by every instance and keeps its last value when
     * the local table has no row.
     */
    static String userid = "", uname = "", uphone = "";

    admindb datab;

    TextView tv28, tv31, tv30, tv33w, tv40bl, tv41info;

    Button bt4, bt5;

    LinearLayout payopt, entad;

    EditText et7;

    RadioButton rb13b, rb14e, rb15p;

    AdView mAdView;

    private InterstitialAd mInterstitialAd;

    ProgressDialog prd;

    Thread thrd;

    /**
     * Amounts are held as strings of whole numbers and parsed with Integer.parseInt wherever
     * arithmetic is needed. balance stays empty until getAmount succeeds, and bt4 treats empty as
     * no balance.
     */
    String name = "", email = "", phone = "", password = "", image = "", ilike = "", depamount = "", totalprofit = "", withdrawamnt = "", balance = "";

    int progressStatus = 0;

    /**
     * Tick counter for the withdraw wait loop. The worker thread resets it to 0 when it finishes,
     * so a later press runs the full loop again.
     */
    int democount = 0;

    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("My Earnings");

        setContentView(R.layout.activity_my_earning);

        tv28 = (TextView) findViewById(R.id.textView28);
        tv31 = (TextView) findViewById(R.id.textView31);
        tv30 = (TextView) findViewById(R.id.textView30);
        tv33w = (TextView) findViewById(R.id.textView33);
        tv40bl = (TextView) findViewById(R.id.textView40);
        tv41info = (TextView) findViewById(R.id.textView41);

        bt4 = (Button) findViewById(R.id.button4);
        bt5 = (Button) findViewById(R.id.button5);

        payopt = (LinearLayout) findViewById(R.id.payoption);
        entad = (LinearLayout) findViewById(R.id.enteramnt);

        et7 = (EditText) findViewById(R.id.editText7);

        rb13b = (RadioButton) findViewById(R.id.radioButton13);
        rb14e = (RadioButton) findViewById(R.id.radioButton14);
        rb15p = (RadioButton) findViewById(R.id.radioButton15);

        datab = new admindb(this);

        // Only the first row's adminid is read; any later rows are ignored.
        Cursor cur = datab.view();

        if (!cur.isAfterLast()) {
            userid = cur.getString(cur.getColumnIndex("adminid"));
            cur.moveToNext();
        }
        cur.close();

        prd = new ProgressDialog(this);
        Circle circle = new Circle();
        circle.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        prd.setIndeterminateDrawable(circle);
        prd.setMessage("Loading...");

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Loaded once here and shown later from the withdraw button and from menu navigation, but
        // only if loading has finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // The three payout options behave alike: checking any one reveals the address entry and
        // changes its hint. Unchecking does nothing, so the entry stays visible once shown.
        rb13b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    entad.setVisibility(View.VISIBLE);
                    et7.setHint("Enter Bitcoin Address");
                }
            }
        });

        rb14e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    entad.setVisibility(View.VISIBLE);
                    et7.setHint("Enter Ether Address");
                }
            }
        });

        rb15p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    entad.setVisibility(View.VISIBLE);
                    et7.setHint("Enter Paypal Address");
                }
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty balance means getAmount has not finished or has failed. Before day five
                // the balance is negative, e.g. a deposit of 100 gives (0 - 100) - 0 = -100, so
                // the withdrawal is refused.
                if (balance.equals("") || Integer.parseInt(balance) <= 0) {
                    Toast.makeText(getApplicationContext(), "Sorry...! Not enough balance to withdraw..!", Toast.LENGTH_SHORT).show();

                    try {

                        // Any ad error is caught and ignored, so it cannot change the outcome of
                        // the balance check.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    } catch (Exception e) {
                    }

                } else {
                    // Reveals the payout choices and hides the withdraw button, so this step
                    // happens only once per visit to the screen.
                    payopt.setVisibility(View.VISIBLE);

                    bt4.setVisibility(View.GONE);

                    tv41info.setVisibility(View.GONE);

                    try {

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    } catch (Exception e) {
                    }
                }

            }
        });

        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness of the address is checked; which payout option is selected is
                // never read.
                if (et7.getText().toString().equals("")) {
                    et7.requestFocus();
                    et7.setError("Fill this field");
                } else {

                    // Runs 100 ticks of 100 ms, about ten seconds, re-posting show() to the UI
                    // thread on each tick. It runs alongside the Firebase write and the dialog
                    // below rather than before them.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (democount < 100) {
                                democount++;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        prd.setMessage("Please Wait...");
                                        prd.show();
                                    }
                                });

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                            prd.dismiss();
                            democount = 0;
                        }
                    }).start();

                    DatabaseReference dbs = FirebaseDatabase.getInstance().getReference("Customers").child(userid);

                    // Withdraw stores a running total: the previous withdrawn amount plus the
                    // whole current balance. E.g. withdrawn 0 and balance 600 stores 600, and the
                    // next load gives (700 - 100) - 600 = 0.
                    int withdrawl = Integer.parseInt(withdrawamnt) + Integer.parseInt(balance);

                    // The write is not awaited; the confirmation dialog appears right away
                    // whatever its result.
                    dbs.child("Withdraw").setValue(String.valueOf(withdrawl));

                    final Dialog dialog = new Dialog(MyEarning.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.readme);
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.getWindow().setBackgroundDrawable(new
                            ColorDrawable(Color.TRANSPARENT));

                    TextView tv7 = (TextView) dialog.findViewById(R.id.textView7);
                    TextView tv9 = (TextView) dialog.findViewById(R.id.textView9);
                    TextView tv10 = (TextView) dialog.findViewById(R.id.textView10);

                    // Hides the readme layout's third text view, so only the message and a single
                    // confirm action are shown.
                    tv10.setVisibility(View.GONE);

                    tv7.setText("\nWithdrawal successfull. Will be process within 1 to 2 weeks. Wait for meanwhile. \n Thanks");

                    tv9.setText("Okey");

                    tv9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Outside touches cannot cancel this dialog, so confirming here is the
                            // way out, and it also closes the activity.
                            dialog.dismiss();

                            finish();
                        }
                    });
                    dialog.show();

                }
            }
        });

        // Called last so that all listeners are wired first. Until its callback runs, the amount
        // fields keep their empty defaults.
        getAmount();

    }

    /**
     * Any menu item, including the Up arrow enabled in onCreate, shows the interstitial if it is
     * loaded and then closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {

            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } catch (Exception e) {
        }

        finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the customer record once with a single-value listener and shows the deposit. It then
     * derives profit, withdrawn amount and balance from the deposit's age in days. The results are
     * stored in fields that the withdraw buttons read later.
     */
    public void getAmount() {

        try {


            prd.show();

            DatabaseReference dbs = FirebaseDatabase.getInstance().getReference("Customers").child(userid);

            dbs.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    depamount = dataSnapshot.child("Amount").getValue(String.class);

                    String depdate = dataSnapshot.child("TimeStamp").getValue(String.class);

                    // A missing Withdraw child means nothing has been withdrawn yet. Defaulting to
                    // "0" lets the later parseInt calls succeed.
                    if (dataSnapshot.hasChild("Withdraw")) {
                        withdrawamnt = dataSnapshot.child("Withdraw").getValue(String.class);
                    } else
                        withdrawamnt = "0";

                    // Both dates are parsed with the same dd-MM-yyyy pattern, so only whole days
                    // are compared.
                    String currentd = new getDateTime().datet2();   //dd-MM-yyyy

                    // The deposit is shown before the try, so it still appears when the date or
                    // number parsing below fails.
                    tv28.setText("$" + depamount);

                    try {

                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        java.util.Date date1 = myFormat.parse(currentd);
                        java.util.Date date2 = myFormat.parse(depdate);

                        // The absolute difference is divided by one day in milliseconds and
                        // truncated, so a deposit and today three days apart give 3.
                        long diff = Math.abs(date1.getTime() - date2.getTime());

                        long noofdays = diff / (24 * 60 * 60 * 1000);

                        // profit is credited only once the deposit is at least five days old
                        if (noofdays < 5) {

                            // E.g. 3 days elapsed gives 5 - 3 = 2 days left in the message.
                            long minus = 5 - noofdays;

                            tv31.setText("Please wait for " + minus + " days for increment of your deposit amount." );

                            tv30.setText("$0");

                            totalprofit = "0";

                            tv33w.setText("$" + withdrawamnt);

                            int balanceamount = (Integer.parseInt(totalprofit) - Integer.parseInt(depamount)) - Integer.parseInt(withdrawamnt);

                            balance = String.valueOf(balanceamount);

                            tv40bl.setText(balance);

                        } else {

                            tv31.setText("You can withdraw your profit");

                            // Profit is seven times the deposit, e.g. 100 gives 700. The balance
                            // is then (700 - 100) - 0 = 600 when nothing has been withdrawn.
                            int totalprof = 7 * Integer.parseInt(depamount);

                            totalprofit = String.valueOf(totalprof);

                            tv30.setText("$" + totalprofit);

                            tv33w.setText("$" + withdrawamnt);

                            int balanceamount = (Integer.parseInt(totalprofit) - Integer.parseInt(depamount)) - Integer.parseInt(withdrawamnt);

                            balance = String.valueOf(balanceamount);

                            tv40bl.setText(balance);
                        }

                        prd.dismiss();

                    } catch (Exception ex) {
                        prd.dismiss();

                        Toast.makeText(getApplicationContext(), "Unable to load your earnings !", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Covers a read that Firebase rejects or cancels; the amount fields keep their
                    // previous values.
                    prd.dismiss();

                    Toast.makeText(getApplicationContext(), "Unable to load your earnings !", Toast.LENGTH_SHORT).show();
                }

            });

        } catch (Exception e) {
        }

    }

}
