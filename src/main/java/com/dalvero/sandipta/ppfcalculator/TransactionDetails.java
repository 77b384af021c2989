package com.dalvero.sandipta.ppfcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists every transaction. A tap on a row opens TransactionUpdate for that row.
 */
public class TransactionDetails extends ActionBarActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);

        listView = (ListView) findViewById(R.id.listPPF);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry is "#"-separated: date, amount, description, id, type
                String[] strValParts = ((String) parent.getItemAtPosition(position)).split("#");
                Intent myIntent = new Intent(getBaseContext(), TransactionUpdate.class);
                myIntent.putExtra("id", strValParts[3]);
                myIntent.putExtra("date", strValParts[0]);
                myIntent.putExtra("amt", strValParts[1]);
                myIntent.putExtra("type", strValParts[4]);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Reloaded on every resume, so a row changed or deleted in TransactionUpdate shows that way
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        DBHelper db = new DBHelper(getApplicationContext());
        listView.setAdapter(new ListItems(TransactionDetails.this, db.getAllTransaction()));
    }
}
