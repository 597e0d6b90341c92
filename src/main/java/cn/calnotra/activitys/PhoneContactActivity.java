/*
 * Opens the address book screen by hosting a PhoneContactFragment in the main_frame container
 * under a header titled from a string resource. initComponent reuses the fragment the fragment
 * manager has already restored into that container; otherwise it creates one with
 * newInstance(true) and adds it.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.call.PhoneContactFragment;

/**
 * Description:通讯录
 */
public class PhoneContactActivity extends SimbaHeaderActivity
{
    PhoneContactFragment fragment;
    FragmentTransaction fragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phonecontact);

        initComponent();

        initEvent();
    }

    @Override
    protected void initComponent()
    {
        super.initComponent();

        mTitleText.setText(R.string.addressbook);

        // After recreation the fragment manager restores the fragment on its own, so adding
        // another would stack a second copy in main_frame.
        if (getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof PhoneContactFragment)
        {
            fragment = (PhoneContactFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
            return;
        }

        // This instance is overwritten on the next line; the fragment actually added is the one
        // from newInstance(true).
        fragment = new PhoneContactFragment();
        fragment = PhoneContactFragment.newInstance(true);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_frame, fragment);
        // commitAllowingStateLoss commits even after state has been saved, accepting that this add
        // can be lost on a later restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
