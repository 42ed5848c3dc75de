/*
 * Binds one syllabus list row and turns its download button into a DownloadManager request. The
 * adapter must fill tvFileName before the button is clicked, because the handler reads the file
 * name from that view's text and not from a data object. The school ID from PrefManager and that
 * file name together form the download URL. The base name of the file becomes the local file name
 * under the public Downloads directory.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

public class AcadamicSyllabusCustomViewHolder extends RecyclerView.ViewHolder {

    public TextView tvSubject, tvFileName;
    public ImageView imgThumb;
    public ImageView imageView;

    public TextView tvTitle;
    private RecyclerViewClickListener mListener;
    Activity activity;
    ProgressDialog mProgressDialog;
    PrefManager prefManager;
    DownloadManager downloadManager;

    public AcadamicSyllabusCustomViewHolder(View v) {
        super(v);

        tvSubject = (TextView) v.findViewById(R.id.lblSubject);
        tvTitle = (TextView) v.findViewById(R.id.lblTitle);
        tvFileName = (TextView) v.findViewById(R.id.lblFileName);
        // The cast assumes the row was inflated with an Activity context. Any other context type
        // throws ClassCastException here.
        activity = (Activity) v.getContext();
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
        mProgressDialog = new ProgressDialog(v.getContext(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(v.getContext());
        Button button = (Button) v.findViewById(R.id.btnDownLoad);
        downloadManager = (DownloadManager) v.getContext().getSystemService(v.getContext().DOWNLOAD_SERVICE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only the last path segment of the displayed name, so "a/b/notes.pdf"
                // becomes "notes.pdf" and the local name holds no directory parts.
                String localFileName = new File(tvFileName.getText().toString()).getName();
                // An empty name, "." or ".." does not name a file, so the click does nothing for
                // them.
                if (localFileName.isEmpty() || localFileName.equals(".") || localFileName.equals("..")) {
                    return;
                }
                // The URL uses the full displayed text, not the trimmed name, so any subfolders in
                // the stored name stay in the server path.
                Uri Download_Uri = Uri.parse("https://school-portal.example/Uploads/" + "" + prefManager.getSchoolID()+ "_School" + "/" + "Syllabus" + "/" + tvFileName.getText().toString());
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                request.setDescription("AcadamicSyllabus");

                request.setTitle("AcadamicSyllabus");

                // Media scanning and the completion notification are requested only on API 11 and
                // above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/iSmartInstitute//" + localFileName);
                // A fresh DownloadManager is fetched from the activity here. enqueue returns at
                // once and the system runs the download in the background.
                DownloadManager manager = (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }
        });
    }
}
