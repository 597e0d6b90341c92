/*
 * Shows and edits the do-not-disturb setting: an on/off switch plus a begin and an end time, all
 * read from and written to the NoDisturbingUtil singleton. onCreate sets the layout, then binds
 * views in initComponent, attaches listeners in initEvent, and finally applies the stored switch
 * state in initComponentValue. The time rows are visible only while the switch is on. Tapping
 * either time row opens a time-picker dialog seeded with that endpoint's stored value; the picked
 * value is saved back and shown as HH:mm.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.dialog.SelectNoDisturbingTimeDialog;
import cn.calnotra.util.NoDisturbingUtil;
import cn.calnotra.view.switchbutton.SwitchButton;

public class NoDisturbingActivity extends SimbaHeaderActivity implements View.OnClickListener{

    private SwitchButton noDisturbingCheckBox;
    private RelativeLayout beginTimeLayout;
    private RelativeLayout endTimeLayout;
    private LinearLayout timeLayout;
    private TextView beginTimeText;
    private TextView endTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initComponent, because every findViewById there looks up
        // views in this layout.
        setContentView(R.layout.activity_nodisturbing);

        initComponent();

        initEvent();

        initComponentValue();

    }

    @Override
    protected void initComponent()
    {
        super.initComponent();

        noDisturbingCheckBox = (SwitchButton) findViewById(R.id.nodisturbing_checkbox_no_disturbing);
        timeLayout = (LinearLayout) findViewById(R.id.nodisturbing_layout_time);
        beginTimeText = (TextView) findViewById(R.id.nodisturbing_text_begintime);
        beginTimeLayout = (RelativeLayout) findViewById(R.id.nodisturbing_layout_begintime);
        endTimeLayout = (RelativeLayout) findViewById(R.id.nodisturbing_layout_endtime);
        endTimeText = (TextView) findViewById(R.id.nodisturbing_text_endtime);

        mTitleText.setText("免打扰");
        // Both labels are zero-padded to two digits, so a stored 7 hours 5 minutes shows as
        // "07:05".
        beginTimeText.setText(String.format("%02d:%02d", NoDisturbingUtil.getInstance().getBeginTimeHour(), NoDisturbingUtil.getInstance().getBeginTimeMinute()));
        endTimeText.setText(String.format("%02d:%02d", NoDisturbingUtil.getInstance().getEndTimeHour(), NoDisturbingUtil.getInstance().getEndTimeMinute()));


    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();

        boolean isChecked = NoDisturbingUtil.getInstance().isNoDisturbingSwitch();
        noDisturbingCheckBox.setChecked(isChecked);

        // The begin/end rows only matter while the mode is on, so the whole time block is hidden
        // (GONE, taking no space) when the switch is off.
        if(isChecked)
        {
            timeLayout.setVisibility(View.VISIBLE);
        }else
        {
            timeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        // The new switch state is saved first, then visibility is toggled with the same rule
        // initComponentValue uses, so the screen and the stored flag stay in step.
        noDisturbingCheckBox.setOnCheckedChangeListener((buttonView,isChecked)->{
            NoDisturbingUtil.getInstance().setNoDisturbingSwitch(isChecked);
            if(isChecked)
            {
                timeLayout.setVisibility(View.VISIBLE);
            }else{
                timeLayout.setVisibility(View.GONE);
            }
        });

        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Both rows open the same dialog type and differ only in which stored endpoint seeds it
        // and which setter and label receive the result.
        switch (v.getId())
        {
            case R.id.nodisturbing_layout_begintime:
            {
                SelectNoDisturbingTimeDialog dialog = new SelectNoDisturbingTimeDialog(NoDisturbingActivity.this, NoDisturbingUtil.getInstance().getBeginTimeHour(), NoDisturbingUtil.getInstance().getBeginTimeMinute(), R.style.Style_Self_Info_Dlg);
                // The dialog passes the chosen hour and minute to this listener; they are stored
                // first, then formatted as HH:mm for the label.
                dialog.setOnAfterDismissListener((iHour,iMinute)->{
                    NoDisturbingUtil.getInstance().setBeginTime(iHour,iMinute);
                    beginTimeText.setText(String.format("%02d:%02d", iHour, iMinute));
                });

                dialog.show();
                break;
            }
            case R.id.nodisturbing_layout_endtime:
            {
                SelectNoDisturbingTimeDialog dialog = new SelectNoDisturbingTimeDialog(NoDisturbingActivity.this, NoDisturbingUtil.getInstance().getEndTimeHour(), NoDisturbingUtil.getInstance().getEndTimeMinute(), R.style.Style_Self_Info_Dlg);
                dialog.setOnAfterDismissListener((iHour,iMinute)->{
                    NoDisturbingUtil.getInstance().setEndTime(iHour,iMinute);
                    endTimeText.setText(String.format("%02d:%02d", iHour, iMinute));
                });
                dialog.show();
                break;
            }
        }
    }
}
