/*
 * Signs a customer in by email and password against the Firebase "Customers" records. After local
 * checks, it queries the records whose Email equals the entry and inspects each match's Status.
 * "D" shows a blocked dialog. "A" compares the stored password and, on a match, saves the record
 * key through admindb and opens Home. Any other status is reported as a missing account. The key
 * saved here is the userid that MyEarning and MyProfile later read from the same table.
 */
package jb.tech.mt4forexhelpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import jb.tech.mt4forexhelpers.sqldb.admindb;

public class RealLogin extends AppCompatActivity {

    Button b2, b4;

    EditText et3, et4;

    /**
     * Set on each submit and read inside the query callback.
     */
    String email = "", password = "";

    ProgressDialog pd;

    admindb datab;

    TextView t11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_real_login);

        b2 = (Button) findViewById(R.id.button2);

        et3 = (EditText) findViewById(R.id.editText3);

        et4 = (EditText) findViewById(R.id.editText4);

        datab = new admindb(this);

        pd = new ProgressDialog(this);

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email = et3.getText().toString();

                password = et4.getText().toString();

                // The checks run in order; the first failure focuses its field, shows an error and
                // stops the submit.
                if (email.equals(""))
                {
                    et3.requestFocus();
                    et3.setError("Enter Email !");
                }

                else if (!email.contains("@") && !email.contains(".com"))
                {
                    et3.requestFocus();
                    et3.setError("Invalid Email !");
                }

                else if (password.equals(""))
                {
                    et4.requestFocus();
                    et4.setError("Enter Password !");
                }

                else {

                    pd.setMessage("Logging In...");

                    pd.show();

                    DatabaseReference dbs = FirebaseDatabase.getInstance().getReference("Customers");
                    // Matches every customer whose Email child equals the entry exactly. The
                    // result is a parent snapshot whose children are the matching records.
                    Query query = dbs.orderByChild("Email").equalTo(email);


                    query.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // No children means no record has this email.
                            if (dataSnapshot.hasChildren()) {

                                // Each matching record is handled in turn, so duplicate emails
                                // each produce their own outcome.
                                for (final DataSnapshot ds : dataSnapshot.getChildren())
                                {
                                    final String key = ds.getKey();

                                    // Reads through the parent by key, which reaches the same
                                    // record as ds.
                                    String storedPassword = dataSnapshot.child(key).child("Password").getValue(String.class);
                                    String status = dataSnapshot.child(key).child("Status").getValue(String.class);

                                    // "D" shows the blocked layout. No buttons are wired for it
                                    // here and it cannot be dismissed by an outside touch.
                                    if (status.equals("D"))
                                    {
                                        pd.dismiss();

                                        final Dialog dialog = new Dialog(RealLogin.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.blocked);
                                        dialog.setCanceledOnTouchOutside(false);

                                        dialog.getWindow().setBackgroundDrawable(new
                                                ColorDrawable(Color.TRANSPARENT));


                                        dialog.show();
                                    }

                                    else if (status.equals("A"))
                                    {

                                        if (storedPassword.equals(password)) {

                                            // The record key is saved locally, and later screens
                                            // use it as the customer id.
                                            datab.add(key);

                                            Intent intent = new Intent(RealLogin.this, Home.class);

                                            startActivity(intent);

                                            pd.dismiss();
                                        }

                                        else {

                                            pd.dismiss();

                                            Toast.makeText(getApplicationContext(), "Invalid Password !", Toast.LENGTH_SHORT).show();

                                            et4.requestFocus();
                                    et4.setError("Invalid Password !");

                                }

                                    }

                                    else {
                                        // Any status other than "D" or "A" is reported as a
                                        // missing account.
                                        pd.dismiss();

                                        Toast.makeText(getApplicationContext(), "Account does not exists !", Toast.LENGTH_SHORT).show();
                                    }

                                }


                            }

                            else {
                                pd.dismiss();
                                et3.requestFocus();
                                et3.setError("Invalid Email !");

                                Toast.makeText(RealLogin.this, "Email id not found !", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On a cancelled or refused query, the progress dialog closes and the
                            // user may submit again.
                            pd.dismiss();

                            Toast.makeText(RealLogin.this, "Login failed ! Try again.", Toast.LENGTH_SHORT).show();
                        }

                    });

                }
            }
        });

    }
}
