/*
 * Home screen with two buttons: button8 starts MyEarning and button9 starts MyProfile, each as a
 * new activity with Home kept below it on the back stack.
 */
package jb.tech.mt4forexhelpers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Home extends AppCompatActivity {

    Button bt8, bt9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set first, because findViewById searches it and would give null
        // before, making the setOnClickListener calls below throw.
        setContentView(R.layout.activity_home);

        bt8 = (Button) findViewById(R.id.button8);
        bt9 = (Button) findViewById(R.id.button9);

        bt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, MyEarning.class));
            }
        });

        bt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, MyProfile.class));
            }
        });
    }
}
