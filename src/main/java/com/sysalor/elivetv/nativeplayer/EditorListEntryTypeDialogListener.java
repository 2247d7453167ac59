/*
 * Turns a choice in the editor list's entry-type dialog into a launch of
 * EditorAchieveListActivity, passing the choice as the integer extra "entrytype".
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.content.Intent;

final class EditorListEntryTypeDialogListener implements DialogInterface.OnClickListener {
    final EditorListActivity activity;

    EditorListEntryTypeDialogListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Dialog positions do not match the extra values: position 0 sends 1, 1 sends 2, 2 sends
        // 3, and 3 sends 0; any other position starts nothing.
        switch (which) {
            case 0:
                Intent vedioIntent = new Intent(this.activity, EditorAchieveListActivity.class);
                vedioIntent.putExtra("entrytype", 1);
                this.activity.startActivity(vedioIntent);
                break;
            case 1:
                Intent audioIntent = new Intent(this.activity, EditorAchieveListActivity.class);
                audioIntent.putExtra("entrytype", 2);
                this.activity.startActivity(audioIntent);
                break;
            case 2:
                Intent pictureIntent = new Intent(this.activity, EditorAchieveListActivity.class);
                pictureIntent.putExtra("entrytype", 3);
                this.activity.startActivity(pictureIntent);
                break;
            // The last listed choice is the one that sends 0.
            case 3:
                Intent allIntent = new Intent(this.activity, EditorAchieveListActivity.class);
                allIntent.putExtra("entrytype", 0);
                this.activity.startActivity(allIntent);
                break;
        }
    }
}
