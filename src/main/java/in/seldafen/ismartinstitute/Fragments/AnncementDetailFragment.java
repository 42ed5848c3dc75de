/*
 * Builds a list of at most one AnnouncementDetailBAL from the arguments and hands it to a
 * RecyclerView adapter. Nothing is fetched, so the screen shows only what the caller passed in.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.Adapter.AnnouncementDetailRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.AnnouncementDetailBAL;
import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;

/**
 * Shows the announcement whose Date, Title and Description AnnouncementFragment put in the arguments.
 */
public class AnncementDetailFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ArrayList<AnnouncementDetailBAL> allList;
    private AnnouncementDetailRecyclerAdapter adapter;

    public AnncementDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anncement_detail, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Without arguments this list stays empty and the RecyclerView shows no rows.
        allList = new ArrayList<AnnouncementDetailBAL>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            AnnouncementDetailBAL bal = new AnnouncementDetailBAL();
            // A missing key falls back to an empty string rather than null, so the row always gets
            // three non-null texts.
            bal.setData(bundle.getString("Date", ""), bundle.getString("Title", ""),
                    bundle.getString("Description", ""), R.drawable.ic_today_blac_24dp);
            allList.add(bal);
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes null for the click listener, unlike the announcement list, which supplies one.
        adapter = new AnnouncementDetailRecyclerAdapter(getActivity(), allList, null);
        mRecyclerView.setAdapter(adapter);

        return view;
    }
}
