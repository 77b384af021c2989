/*
 * Draws each '#'-separated schedule string from Home as a row of name, amount and description, and
 * colours single-part rows green as headers.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ListItems extends ArrayAdapter<String> {

  private final Context context;
  private final String[] values;

  public ListItems(Context context, String[] values) {
    super(context, R.layout.listppf, values);
    this.context = context;
    this.values = values;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A fresh row is inflated on every call and convertView is not reused, so no colour or text
    // left from another row needs resetting.
    View rowView = inflater.inflate(R.layout.listppf, parent, false);
    TextView txtName = (TextView) rowView.findViewById(R.id.txtName);
      TextView txtAmount = (TextView) rowView.findViewById(R.id.txtAmount);
      TextView txtDesc = (TextView) rowView.findViewById(R.id.txtDesc);
      // String.split drops trailing empty strings, so "2014-2015##" yields one part and becomes a
      // header, while "Apr-2014#Rs. 1,000#..." yields three.
      String[] strValParts = values[position].split("#");
      txtName.setText(strValParts[0]);
      if (strValParts.length > 1)
          txtAmount.setText(strValParts[1]);
      if (strValParts.length > 2) {
          if (strValParts[2] != null && !strValParts[2].isEmpty())
            txtDesc.setText(strValParts[2]);
          else
            txtDesc.setText(strValParts[2]);
      }
      // Rows with a single part are section headers
      if (strValParts.length == 1) {
          txtName.setTextColor(Color.parseColor("#007500"));
      }
    return rowView;
  }
}
