/*
 * Shows and edits the logged-in customer's profile stored under Firebase "Customers/<id>", and
 * offers logout. onCreate reads the id from admindb and calls fetchmydata. fetchmydata fills the
 * form and caches Name, Email, Phone and Password in fields. The save button compares the form
 * against those cached values to write only the children that changed, then reloads. The logout
 * dialog clears the local id table and opens Login.
 */
package jb.tech.mt4forexhelpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import jb.tech.mt4forexhelpers.sqldb.admindb;

public class MyProfile extends AppCompatActivity {

    /**
     * Static, so the id is shared across instances and kept when the local table is empty.
     */
    static String userid = "", uname = "", uphone = "";

    admindb datab;

    EditText et9, et10, et11, et12;

    TextView tv23;

    Button bt7;

    AdView mAdView;

    ProgressDialog prd;

    /**
     * Cached copy of the last loaded record. The save handler compares entries against it to
     * decide which children to write.
     */
    String name = "", email = "", phone = "", password = "", image = "", ilike = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("My Profile");

        setContentView(R.layout.activity_my_profile);

        datab = new admindb(this);

        Cursor cur = datab.view();

        // Only the first row's adminid is used.
        if (!cur.isAfterLast()) {
            userid = cur.getString(cur.getColumnIndex("adminid"));
            cur.moveToNext();
        }
        cur.close();

        et9 = (EditText) findViewById(R.id.editText9);
        et10 = (EditText) findViewById(R.id.editText10);
        et11 = (EditText) findViewById(R.id.editText11);
        et12 = (EditText) findViewById(R.id.editText12);

        tv23 = (TextView) findViewById(R.id.textView23);

        prd = new ProgressDialog(this);


        bt7 = (Button) findViewById(R.id.button7);

        Circle circle = new Circle();
        circle.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        prd.setIndeterminateDrawable(circle);
        prd.setMessage("Loading...");

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Fills the form and the cached values that the save handler below compares against.
        fetchmydata();

        bt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nme = et9.getText().toString();
                String ph = et11.getText().toString();
                String pas = et12.getText().toString();

                // Phone and password must be non-empty and are checked in that order. The name may
                // be blank and is still written if it differs.
                if (ph.equals(""))
                {
                    et11.setError("Enter Mobile No !");
                    et11.requestFocus();
                }

                else if (pas.equals(""))
                {
                    et12.setError("Enter Password !");
                    et12.requestFocus();
                }

                else
                {
                    // Each child is written only when its entry differs from the cached value, so
                    // unchanged fields cause no write.
                    DatabaseReference dbs = FirebaseDatabase.getInstance().getReference("Customers").child(userid);

                    if (!ph.equals(phone))
                    {
                        dbs.child("Phone").setValue(ph);
                    }

               if (!pas.equals(password))
                   dbs.child("Password").setValue(pas);

               if (!nme.equals(name))
                   dbs.child("Name").setValue(nme);

               Toast.makeText(getApplicationContext(), "Profile Updated !", Toast.LENGTH_SHORT).show();

                   // Reloads so that the form and the cached values reflect the record after the
                   // save.
                   fetchmydata();

                }

            }
        });

        // Opens a confirmation dialog that outside touches cannot cancel; only LogOut or Cancel
        // closes it.
        tv23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(MyProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialoog);
                dialog.setCanceledOnTouchOutside(false);

                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));

                TextView t7 = (TextView) dialog.findViewById(R.id.textView7);
                TextView t9 = (TextView) dialog.findViewById(R.id.textView9);
                TextView t10 = (TextView) dialog.findViewById(R.id.textView10);

                t7.setText("Do you want to LogOut ? ");
                t9.setText("LogOut");
                t10.setText("Cancel");

                t9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Clearing the local table removes the stored id that this screen and
                        // MyEarning read in onCreate. The next successful login stores a new one.
                        datab.deleteAll();

                        Intent intent = new Intent(MyProfile.this, Login.class);

                        startActivity(intent);

                        // Finishing this screen keeps Back from returning to the logged-out
                        // profile.
                        finish();
                    }
                });

                t10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();



            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the Up arrow, simply closes the screen.
        finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the record once, shows a progress dialog until the callback arrives, and updates both
     * the form and the cached fields.
     */
    public void fetchmydata() {

        prd.show();

        DatabaseReference dbs = FirebaseDatabase.getInstance().getReference("Customers").child(userid);

        dbs.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                name = dataSnapshot.child("Name").getValue(String.class);
                email = dataSnapshot.child("Email").getValue(String.class);
                phone = dataSnapshot.child("Phone").getValue(String.class);
                password = dataSnapshot.child("Password").getValue(String.class);


                et9.setText(name);
                et10.setText(email);
                et11.setText(phone);
                et12.setText(password);

                // After loading, email, name and phone become read-only, leaving the password as
                // the only field the user can change.
                et10.setEnabled(false);
                et9.setEnabled(false);
                et11.setEnabled(false);

             prd.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the form and the cached values keep whatever they held before.
                prd.dismiss();

                Toast.makeText(getApplicationContext(), "Unable to load your profile !", Toast.LENGTH_SHORT).show();
            }

        });
    }

}
