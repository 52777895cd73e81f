/*
 * Supplies the twelve cells of a phone-style pass code keypad to a grid. Each getView call
 * inflates a fresh item, writes the digit and its letters, stores the position as the view's tag
 * and attaches the touch listener passed to the constructor. That listener must map the tag back
 * to a digit. Positions 0 to 8 show 1 to 9, position 10 shows 0, and positions 9 and 11 are blank
 * and invisible.
 */
package com.zalvabex.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;

public final class KeypadAdapter extends BaseAdapter {
   private OnTouchListener touchListener;
   private LayoutInflater inflater;

   public KeypadAdapter(Context context, OnTouchListener onTouchListener) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      touchListener = onTouchListener;
   }

   /**
    * Fixed at twelve cells; getView's bounds check and its default case both rely on this count.
    */
   public final int getCount() { return 12; }

   /**
    * Items carry no data object; a key is identified by the position stored in its view tag.
    */
   public final Object getItem(int position) { return null; }

   public final long getItemId(int position) { return 0L; }

   public final View getView(int position, View convertView, ViewGroup parent) {
      // convertView is never reused, so each call builds a new view and attaches the listener to
      // it.
      View view = inflater.inflate(R.layout.pass_code_gridview_item, null);
      TextView textNumber = view.findViewById(R.id.pass_code_gridview_item_number);
      TextView textCharacters = view.findViewById(R.id.pass_code_gridview_item_character);

      // The tag holds the raw position, not the digit; for example position 10 is tagged 10 while
      // it shows 0.
      view.setTag(position);
      if (position >= 0 && position < getCount()) {
         switch (position) {
            case 0:
               textNumber.setText("1");
               textCharacters.setText("");
               break;

            case 1:
               textNumber.setText("2");
               textCharacters.setText("A B C");
               break;

            case 2:
               textNumber.setText("3");
               textCharacters.setText("D E F");
               break;

            case 3:
               textNumber.setText("4");
               textCharacters.setText("G H I");
               break;

            case 4:
               textNumber.setText("5");
               textCharacters.setText("J K L");
               break;

            case 5:
               textNumber.setText("6");
               textCharacters.setText("M N O");
               break;

            case 6:
               textNumber.setText("7");
               textCharacters.setText("P Q R S");
               break;

            case 7:
               textNumber.setText("8");
               textCharacters.setText("T U V");
               break;

            case 8:
               textNumber.setText("9");
               textCharacters.setText("W X Y Z");
               break;

            case 10:
               textNumber.setText("0");
               textCharacters.setText("");
               break;

            // Reached for positions 9 and 11, which keep their slots in the grid but show nothing.
            default:
               view.setVisibility(View.INVISIBLE);
               textNumber.setText("");
               textCharacters.setText("");
               break;
         }
      }

      view.setOnTouchListener(touchListener);
      return view;
   }
}
