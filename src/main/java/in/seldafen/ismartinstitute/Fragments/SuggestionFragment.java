/*
 * Collects a free-text suggestion and posts it, together with the stored student and school ids,
 * to the Suggestion endpoint. The submit click rejects blank text. sendSuggestion then builds the
 * JSON body and starts SendSuggestionTask, whose onPostExecute reads the result flag from the last
 * array element and reports the outcome with a toast. The text box is cleared only on success, so
 * after a failed send the user can retry the text as typed.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionFragment extends Fragment {
    EditText edSuggestion;
    Button btnSubmit;
    PrefManager prefManager;
    JsonParser jsonParser;
    JSONObject jsonObject;
    ProgressDialog progressDialog;

    public SuggestionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggestion, container, false);
        edSuggestion = (EditText) view.findViewById(R.id.edSuggestion);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, and the same trimmed text is what
                // sendSuggestion sends.
                if (edSuggestion.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Suggestion", Toast.LENGTH_SHORT).show();
                } else {
                    sendSuggestion();
                }
            }
        });

        return view;
    }

    public void sendSuggestion() {
        // A fresh parser is set before the task starts because doInBackground reads this field.
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        try {
            // JSONObject quotes the typed text, so quotes and line breaks in it keep the body valid
            jsonObject.put("StudentID", prefManager.getUserID());
            jsonObject.put("SchoolID", prefManager.getSchoolID());
            jsonObject.put("Suggestion", edSuggestion.getText().toString().trim());
        } catch (Exception ex) {
            // A failed put is only logged, and the body then holds whatever keys were added before
            // it.
            Log.d("error", String.valueOf(ex));
        }
        String param = jsonObject.toString();
        Log.d("Param", param);
        new SendSuggestionTask().execute(Utils.url + "Suggestion", param);
    }

    private class SendSuggestionTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // This is not JSON, so the parse in onPostExecute throws and the user sees the
                // not-sent toast.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Sending...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing so the dialog closes whichever branch follows.
            progressDialog.dismiss();
            try {
                JSONArray jarr = new JSONArray(result);
                // The flag sits in the last element. An empty array makes the index -1, which
                // throws and lands in the catch.
                String Result = jarr.getJSONObject(jarr.length() - 1).getString("Result");
                if (Result.equals("1")) {
                    Toast.makeText(getActivity(), "Suggestion sent successfully", Toast.LENGTH_SHORT).show();
                    edSuggestion.setText("");
                } else {
                    // Any other flag value is shown after Error:, so a flag of 0 shows Error:0.
                    Toast.makeText(getActivity(), "Error:" + Result, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex));
                Toast.makeText(getActivity(), "Suggestion not sent, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
