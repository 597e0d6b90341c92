package com.quareto.sociax.t4.android.video;

import android.content.Context;
import android.widget.Toast;

import com.quareto.sociax.t4.android.Quareto;

public class ToastUtils {

    public static void showToast(String message) {
        showToast(Quareto.getContext(), message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
