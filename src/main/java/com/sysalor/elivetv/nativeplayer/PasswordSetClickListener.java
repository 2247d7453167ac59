/*
 * Confirms a new password typed into the dialog on PrivateListActivity. Both fields are trimmed.
 * An empty first field shows the input_cannot_empty toast, a mismatch shows pwdnotmatch, and only
 * a matching non-empty value is stored, with no message on success.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sysalor.elivetv.R;

final class PasswordSetClickListener implements DialogInterface.OnClickListener {
    final PrivateListActivity activity;

    PasswordSetClickListener(final PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!activity.passwordInput.getText().toString().trim().equals("")) {
            // Comparison uses trimmed text, so "abc " and " abc" match, and the stored value has
            // no surrounding spaces.
            if (activity.passwordInput.getText().toString().trim().equals(activity.confirmPasswordInput.getText().toString().trim())) {
                // "pwd" goes into the file SettingActivity.getPreferences uses, where Settings
                // reads it.
                SharedPreferences.Editor editor = activity.getSharedPreferences("activity.SettingActivity", Context.MODE_PRIVATE).edit();
                editor.putString("pwd", activity.passwordInput.getText().toString().trim());
                // commit writes before returning, and its boolean result is not checked.
                editor.commit();
                return;
            }
            Toast.makeText(activity, R.string.pwdnotmatch, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, R.string.input_cannot_empty, Toast.LENGTH_SHORT).show();
    }
}
