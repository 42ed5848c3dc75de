/*
 * Fills five text views straight from the arguments and shows the attached files in a grid, hiding
 * the grid when no file is named. Nothing is loaded from the server here.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.BaseAdapterAssignmentImage;

import java.util.ArrayList;

/**
 * Shows the assignment AssignmentNewFragment put in the arguments; Column holds the attached
 * file names, comma-separated, shown as images below.
 */
public class AssignmentDetailFragment extends Fragment {
    TextView tvDate, tvSubject, tvTitle, tvDescription, tvSubmissionDate;
    GridView gridView;

    public AssignmentDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment_detail, container, false);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvSubject = (TextView) view.findViewById(R.id.tvSubject);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        tvSubmissionDate = (TextView) view.findViewById(R.id.tvSubmissionDate);
        gridView = (GridView) view.findViewById(R.id.gridView);

        Bundle bundle = getArguments();
        // Without arguments the texts keep their layout values and the grid stays visible with no
        // adapter.
        if (bundle != null) {
            // A missing key falls back to an empty string.
            tvDate.setText(bundle.getString("Date", ""));
            tvSubject.setText(bundle.getString("Subject", ""));
            tvTitle.setText(bundle.getString("Title", ""));
            tvDescription.setText(bundle.getString("Description", ""));
            tvSubmissionDate.setText(bundle.getString("SubmissionDate", ""));

            // Splitting "a.jpg, ,b.png" gives "a.jpg", " " and "b.png"; trimming and skipping
            // blanks leaves two files. An absent or empty Column splits into one empty piece, so
            // the list ends up empty.
            ArrayList<String> files = new ArrayList<>();
            for (String file : bundle.getString("Column", "").split(",")) {
                if (!file.trim().equals("")) {
                    files.add(file.trim());
                }
            }
            if (files.size() > 0) {
                gridView.setAdapter(new BaseAdapterAssignmentImage(getActivity(), files));
            } else {
                // With no files the grid is removed from the layout rather than left as blank
                // space.
                gridView.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
