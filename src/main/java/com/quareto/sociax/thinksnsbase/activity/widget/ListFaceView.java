package com.quareto.sociax.thinksnsbase.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The smiley panel under a comment box: a tap puts the smiley into the box at the cursor.
 */
public class ListFaceView extends GridView {

    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE21",
            "\uD83D\uDE2E", "\uD83D\uDE34", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764"};

    public ListFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, FACES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
    }

    public void initSmileView(final EditText input) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(input.getSelectionStart(), 0);
                input.getText().insert(start, FACES[position]);
            }
        });
    }
}
