/*
 * Builds and shows the dialog that appears after a download for a file in the download folder on
 * external storage. The dialog holds a title, the saved path, an optional image preview, and a row
 * with an action button and a back button. The four show methods differ only in title, button text
 * and action listener, and each passes a non-null listener. Tapping the path text or preview opens
 * the file through OpenDownloadListener, and the back button dismisses the dialog through
 * DismissListener. The single instance is created on the first getInstance call.
 */
package com.mt.airad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("UnusedDeclaration")
final class DownloadDialog {

    private static DownloadDialog instance;

    private DownloadDialog() {
    }

    protected static DownloadDialog getInstance() {
        if (instance == null)
            instance = new DownloadDialog();
        return instance;
    }

    private void showDownloadDialog(Context context, String file, String title, String button, View.OnClickListener listener) {
        // Nothing is shown for a null or empty name, or when the Activity is finishing, since
        // showing a dialog for a finishing Activity can fail.
        if (file == null || file.equals("") || ((Activity) context).isFinishing()) return;
        // Created first so that the action and back button listeners can hold it for dismissal.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LinearLayout mainLayout = new LinearLayout(context);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // One listener instance serves both the path text and the preview image.
        View.OnClickListener openDownload = new OpenDownloadListener(this, context, file);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setPadding(0, 0, 0, 20);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.argb(255, 22, 22, 22));
        titleText.setGravity(Gravity.CENTER);
        mainLayout.addView(titleText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView linebar = new ImageView(context);
        linebar.setImageDrawable(ProgressDrawables.createHighlightGradient());
        mainLayout.addView(linebar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView url = new TextView(context);

        String message = "文件保存在SD卡 /download/" + file;
        url.setText(message);
        url.setPadding(0, 20, 0, 20);
        url.setTextSize(14);
        url.setTextColor(Color.argb(255, 55, 55, 55));
        url.setOnClickListener(openDownload);
        mainLayout.addView(url, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String fileName = Environment.getExternalStorageDirectory() + "/download/" + file;
        // decodeFile returns null for a missing file or one that is not an image, so the preview
        // is added only for images that decode.
        Bitmap bmp = BitmapFactory.decodeFile(fileName);
        if (bmp != null) {
            ImageView previewImage = new ImageView(context);
            previewImage.setClickable(true);
            previewImage.setOnClickListener(openDownload);
            previewImage.setImageBitmap(bmp);
            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            previewImage.setPadding(0, 20, 0, 20);
            // Preview height is a third of the display height, e.g. 600 px on a screen 1800 px
            // tall.
            int imageHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 3;
            mainLayout.addView(previewImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight));
        }

        ImageView linebar2 = new ImageView(context);
        linebar2.setImageDrawable(ProgressDrawables.createHighlightGradient());
        mainLayout.addView(linebar2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ButtonTouchListener buttonListener = new ButtonTouchListener();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(0, 20, 0, 0);

        // Weight 1 on both buttons splits the row evenly between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        params.setMargins(5, 0, 5, 0);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button actionButton = new Button(context);
        actionButton.setText(button);
        actionButton.setOnTouchListener(buttonListener);
        // With a null listener the action button opens the file and then dismisses the dialog. The
        // listeners passed by the show methods leave the dialog open.
        if (listener != null)
            actionButton.setOnClickListener(listener);
        else
            actionButton.setOnClickListener(new OpenAndDismissListener(this, context, file, dialog));
        actionButton.setBackgroundDrawable(ProgressDrawables.createLightTrack());

        linearLayout.addView(actionButton, params);

        Button backButton = new Button(context);
        String backMessage = "返回";
        backButton.setText(backMessage);
        backButton.setOnTouchListener(buttonListener);
        backButton.setOnClickListener(new DismissListener(dialog));
        backButton.setBackgroundDrawable(ProgressDrawables.createLightTrack());

        linearLayout.addView(backButton, params);

        mainLayout.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mainLayout.setPadding(20, 20, 20, 20);

        mainLayout.setBackgroundColor(Color.WHITE);
        // The rounded drawable replaces the white colour set on the line before.
        mainLayout.setBackgroundDrawable(ProgressDrawables.createRoundedBackground());

        LinearLayout outerLayout = new LinearLayout(context);
        outerLayout.setPadding(20, 0, 20, 0);
        outerLayout.addView(mainLayout);

        // show() comes before setContentView because AlertDialog builds its own layout when first
        // shown, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(outerLayout);
    }

    /**
     * The share intent receives its file stream only when the action button is clicked.
     */
    protected final void showImageShareDialog(Context context, Intent share, String file) {
        showDownloadDialog(context, file,
                "图片下载完毕", "在应用中打开", new ShareImageListener(file, share, context));
    }

    protected final void showFileDialog(Context context, String file) {
        showDownloadDialog(context, file, "文件下载完毕", "打开", new OpenFileListener(this, context, file));
    }

    protected final void showWallpaperDialog(Context context, String filename) {
        showDownloadDialog(context, filename, "图片下载完毕", "设置为", new SetWallpaperListener(this, filename, context));
    }

    protected final void showImageDialog(Context context, String filename) {
        showDownloadDialog(context, filename, "图片下载完毕", "打开", new OpenImageListener(this, context, filename));
    }

}
