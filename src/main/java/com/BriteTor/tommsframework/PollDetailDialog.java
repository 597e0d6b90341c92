/*
 * Shows a dialog listing each poll reply as a row with a mark under every option it checked and
 * its response time, below a header row. setData must come before the first show, because
 * onCreate, which runs on that first show, hands its list to the adapter, and the adapter keeps
 * that list. Later setData calls still change the anonymity and column count that getView reads
 * each time. The refresh button re-reads the list through notifyDataSetChanged and close dismisses
 * the dialog.
 */
package com.BriteTor.tommsframework;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PollDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Row 0 is a header and row i shows items.get(i - 1).
     */
    private class PollDetailAdapter extends ArrayAdapter<PollData> {
        private ArrayList<PollData> items;
        private int itemLayoutId = 0;

        public PollDetailAdapter(Context context, int itemLayoutId, ArrayList<PollData> items) {
            // The list also goes to the superclass, but getCount and getView read this.items.
            super(context, itemLayoutId, items);
            this.items = items;
            this.itemLayoutId = itemLayoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView != null) {
                v = convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(itemLayoutId, null);

                // A failed inflation yields a null row.
                if (v == null) {
                    return v;
                }
            }

            // Row 0 is the header row; the data rows follow it.
            final PollData item;
            if (position == 0) {
                item = null;
            } else {
                item = items.get(position - 1);
            }

            Rect bounds = new Rect();
            v.getDrawingRect(bounds);

            // The header row gets the darker background.
            int bgColor = (position == 0) ? 0xFF444444 : 0xFFCCCCCC;
            v.setBackgroundColor(bgColor);

            TextView tv, tvSec;
            tv = (TextView) v.findViewById(R.id.polling_detail_view_user_name);
            String itemDescription;
            if (position == 0) {
                itemDescription = getContext().getString(R.string.ids_polling_user_name);
            } else {
                // hideAnswers comes from the poll's anonymity; it hides only the name, and the
                // check marks still show.
                if (hideAnswers) {
                    itemDescription = "-";
                } else {
                    itemDescription = item.getLabel() + "(" + item.getCode() + ")";
                }
            }
            tv.setText(itemDescription);

            // The name column takes what the option and time columns leave: 4 columns give a
            // margin of 130, so a 600-pixel row leaves 470. The parent width is used while the row
            // has not been laid out.
            final int clMargin = columnCount * 20 + 50;
            final int rowWidth = (bounds.width() > 0) ? bounds.width() : parent.getWidth();
            final int clMinWidth = rowWidth - clMargin;
            tv.setWidth(clMinWidth);

            int[][] rcIDS =
            {
                { R.id.polling_detail_view_item_1, R.id.polling_detail_view_item_div_1 },
                { R.id.polling_detail_view_item_2, R.id.polling_detail_view_item_div_2 },
                { R.id.polling_detail_view_item_3, R.id.polling_detail_view_item_div_3 },
                { R.id.polling_detail_view_item_4, R.id.polling_detail_view_item_div_4 },
                { R.id.polling_detail_view_item_5, R.id.polling_detail_view_item_div_5 },
                { R.id.polling_detail_view_item_6, R.id.polling_detail_view_item_div_6 },
                { R.id.polling_detail_view_item_7, R.id.polling_detail_view_item_div_7 }
            };

            View v1;
            // The row layout has seven option columns; those at or beyond columnCount are hidden
            // with their dividers. The header shows numbers 1 to n, data rows show "O" when
            // checked.
            for (int n = 0; n < 7; n++) {
                v1 = v.findViewById(rcIDS[n][1]);
                TextView tv1 = (TextView) v.findViewById(rcIDS[n][0]);
                if (n >= columnCount) {
                    v1.setVisibility(View.GONE);
                    tv1.setVisibility(View.GONE);
                    continue;
                }
                v1.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.VISIBLE);

                String content = (position == 0) ? String.valueOf(n + 1) : item.isChecked(n) ? "O" : "";
                tv1.setText(content);
                tv1.setWidth(20);
            }

            tvSec = (TextView) v.findViewById(R.id.polling_detail_view_item_sec);
            // Milliseconds become seconds with two decimals: 1234 gives "1.23".
            String replyDuration = (position == 0) ? getContext().getString(R.string.ids_polling_reply_time) : String.format("%.2f", (float)item.getDurationMs() / 1000f);
            tvSec.setText(replyDuration);
            tvSec.setWidth(50);

            return v;
        }

        @Override
        public int getCount() {
            // One extra row for the header, so an empty list still shows it.
            return items.size() + 1;
        }
    }

    private boolean hideAnswers = false;
    private int columnCount;
    private ArrayList<PollData> items;
    private PollDetailAdapter adapter;

    public PollDetailDialog(Context context) {
        super(context);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.polling_detail_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new PollDetailAdapter(this.getContext(), R.layout.polling_detail_view_item, this.items);
        ((ListView)findViewById(R.id.polling_detail_view_list)).setAdapter(adapter);

        findViewById(R.id.polling_detail_view_close_btn).setOnClickListener(this);
        findViewById(R.id.polling_detail_view_refresh_btn).setOnClickListener(this);

        Point display = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display d = wm.getDefaultDisplay();
        d.getSize(display);

        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        wmLayoutParams.copyFrom(this.getWindow().getAttributes());
        // Sizes the window from the display: 1080 by 1920 gives 950 by 1344.
        wmLayoutParams.width = (int)(display.x * 0.88);
        wmLayoutParams.height = (int)((float)display.y * 0.7f);
        getWindow().setAttributes(wmLayoutParams);
    }

    /**
     * Does nothing before the first show, because the adapter is created in onCreate.
     */
    public void refresh() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.polling_detail_view_close_btn) {
            this.dismiss();
        } else if (v.getId() == R.id.polling_detail_view_refresh_btn) {
            refresh();
        }
    }

    /**
     * hideAnswers and columnCount take effect on the next getView.
     */
    public void setData(boolean hideAnswers, int columnCount, ArrayList<PollData> items) {
        this.hideAnswers = hideAnswers;
        this.columnCount = columnCount;
        this.items = items;
    }
}
