package com.dalvero.sandipta.ppfcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists every interest rate. A tap on a row opens InterestRateUpdate for that row.
 */
public class InterestRateDetails extends ActionBarActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_rate_details);

        listView = (ListView) findViewById(R.id.listPPF);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry is "#"-separated: date, rate, empty, id
                String[] strValParts = ((String) parent.getItemAtPosition(position)).split("#");
                Intent myIntent = new Intent(getBaseContext(), InterestRateUpdate.class);
                myIntent.putExtra("id", strValParts[3]);
                myIntent.putExtra("date", strValParts[0]);
                myIntent.putExtra("rate", strValParts[1]);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Reloaded on every resume, so a rate changed or deleted in InterestRateUpdate shows that way
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        DBHelper db = new DBHelper(getApplicationContext());
        listView.setAdapter(new ListItems(InterestRateDetails.this, db.getAllRates()));
    }
}
