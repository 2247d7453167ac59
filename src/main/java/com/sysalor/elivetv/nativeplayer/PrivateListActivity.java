package com.sysalor.elivetv.nativeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.sysalor.elivetv.R;

/**
 * The private list, opened from settings after the password: the private table through
 * FileBrowserAdapter mode 4. A tap plays, a long press offers play, move out and delete; the
 * button changes the password.
 */
public class PrivateListActivity extends Activity implements ResultCallback, View.OnClickListener {
    EditText passwordInput = null;
    EditText confirmPasswordInput = null;
    FileBrowserAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_private);
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new FileBrowserAdapter(this, "", 4, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
        findViewById(R.id.changePasswordButton).setOnClickListener(this);
    }

    /** The change-password dialog; PasswordSetClickListener checks and stores the new one. */
    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_password_view, null);
        passwordInput = (EditText) view.findViewById(R.id.passwordInput);
        confirmPasswordInput = (EditText) view.findViewById(R.id.confirmPasswordInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_password);
        builder.setView(view);
        builder.setPositiveButton(R.string.sure, new PasswordSetClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    // Mode 4 plays a tapped file itself and hands nothing back.
    @Override
    public void callback(String path, String name) {
    }

    @Override
    public void fmCallback(VedioItem item) {
    }
}
