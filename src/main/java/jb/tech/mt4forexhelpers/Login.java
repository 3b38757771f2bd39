/*
 * Routes at launch on the stored login: if the cursor from admindb.chk() has any row it opens
 * Home, otherwise RealLogin. It then finishes itself so Back never returns to this screen.
 */
package jb.tech.mt4forexhelpers;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jb.tech.mt4forexhelpers.sqldb.admindb;

public class Login extends AppCompatActivity {

    admindb datab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        datab = new admindb(this);

        Cursor cur = datab.chk();

        Intent intent;

        if (cur.getCount() > 0) {
            intent = new Intent(Login.this, Home.class);
        } else {
            intent = new Intent(Login.this, RealLogin.class);
        }

        cur.close();

        startActivity(intent);

        finish();
    }
}
