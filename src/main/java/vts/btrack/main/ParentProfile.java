/*
 * Shows the signed-in parent's profile. onCreate sets up two lists, one for parents and one for
 * students, and when online loadParentProfile fetches the profile for the stored parent ID. The
 * first data object in the reply holds PARENTINFO and STUDENTINFO as JSON arrays. The parents go
 * to ParentAdapter as name and relation pairs, the mobile number goes to the header, and each
 * student, with its trips, goes to ProfileAdapter.
 */
package vts.btrack.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import vts.ansschool.R;
import vts.btrack.adapter.ParentAdapter;
import vts.btrack.adapter.ProfileAdapter;
import vts.btrack.api.ApiResponse;
import vts.btrack.model.Student;
import vts.btrack.model.TripData;
import vts.btrack.widget.BaseActivity;

public class ParentProfile extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView rvProfile;

    @BindView(R.id.rv_parent)
    RecyclerView rvParent;

    @BindView(R.id.tv_mobile_number)
    TextView tvMobileNumber;

    private ProfileAdapter profileAdapter;
    private ParentAdapter parentAdapter;

    /**
     * Reused across loads. It is created in onCreate before the first request because the response
     * callback clears and refills it.
     */
    private ArrayList<Student> students;

    /**
     * Fetches the profile and rebuilds both lists on the main thread. Any missing required key
     * makes getString throw, which ends in the generic error message; by then the parent list may
     * already be updated while the students are not. A non-SUCCESS result or a null body shows
     * nothing.
     */
    public void loadParentProfile() {
        showProgress(true);
        Call<ApiResponse> call = getApiService().getParentProfile("getSchoolParentProfileData",
                getPrefs().getParentId());

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                showProgress(false);
                ApiResponse body = response.body();
                if (body != null) {
                    try {
                        if (body.result.equals("SUCCESS")) {

                            // Cleared first so a repeated load does not append duplicates.
                            if (students.size() > 0) {
                                students.clear();
                            }
                            if (body.data.size() > 0) {
                                JsonObject profile = body.data.get(0);
                                // toString on each Gson element yields its JSON text, which
                                // org.json then parses as an array.
                                String parentInf = profile.get("PARENTINFO").toString();
                                String studentInfo = profile.get("STUDENTINFO").toString();
                                String parentName;
                                String relation;
                                String mobileNumber = "";
                                JSONArray parentArray = new JSONArray(parentInf);
                                ArrayList<String[]> parentInfo = new ArrayList<String[]>();
                                // Each parent's number overwrites the previous one, so the header
                                // shows the last parent's number, or is blank when the array is
                                // empty.
                                for (int i = 0; i < parentArray.length(); i++) {
                                    JSONObject jsonObject = parentArray.getJSONObject(i);
                                    parentName = jsonObject.getString("PARENTNAME");
                                    relation = jsonObject.getString("RELATION");
                                    mobileNumber = jsonObject.getString("MOBILENUMBER");
                                    // Each entry is a two-element array: name first, relation
                                    // second.
                                    parentInfo.add(new String[]{parentName, relation});
                                }
                                parentAdapter.setParents(parentInfo);
                                tvMobileNumber.setText(mobileNumber);

                                JSONArray studentArray = new JSONArray(studentInfo);
                                for (int i = 0; i < studentArray.length(); i++) {
                                    JSONObject jsonObject = studentArray.getJSONObject(i);
                                    String STUDENTNAME = jsonObject.getString("STUDENTNAME");
                                    String GRNUMBER = jsonObject.getString("GRNUMBER");
                                    // A student without IMAGEID gets the value "0".
                                    String IMAGEID = jsonObject.has("IMAGEID") ? jsonObject.getString("IMAGEID") : "0";
                                    // TRIPINFO is read as text and parsed as its own array of
                                    // trips.
                                    String TRIPINFO = jsonObject.getString("TRIPINFO");

                                    JSONArray tripArray = new JSONArray(TRIPINFO);
                                    ArrayList<TripData> tripDataArrayList = new ArrayList<>();
                                    for (int index = 0; index < tripArray.length(); index++) {
                                        JSONObject tripObject = tripArray.getJSONObject(index);

                                        // TRIPTYPE, BUSNUMBER and DRIVERNAME are required; every
                                        // other trip field defaults to an empty string when
                                        // absent.
                                        String TRIPTYPE = tripObject.getString("TRIPTYPE");
                                        String BUSNUMBER = tripObject.getString("BUSNUMBER");
                                        String DRIVERNAME = tripObject.getString("DRIVERNAME");
                                        String PICKUPTRIPSTARTTIME = "";
                                        if (tripObject.has("PICKUPTRIPSTARTTIME")) {
                                            PICKUPTRIPSTARTTIME = tripObject.getString("PICKUPTRIPSTARTTIME");
                                        }
                                        String PICKUPTRIPENDTIME = tripObject.has("PICKUPTRIPENDTIME") ? tripObject.getString("PICKUPTRIPENDTIME") : "";
                                        String DROPTRIPSTARTTIME = tripObject.has("DROPTRIPSTARTTIME") ? tripObject.getString("DROPTRIPSTARTTIME") : "";
                                        String DROPTRIPENDTIME = tripObject.has("DROPTRIPENDTIME") ? tripObject.getString("DROPTRIPENDTIME") : "";
                                        String STUDENTLOCATION = tripObject.has("STUDENTLOCATION") ? tripObject.getString("STUDENTLOCATION") : "";
                                        String TRIPNAME = tripObject.has("TRIPNAME") ? tripObject.getString("TRIPNAME") : "";

                                        TripData tripData = new TripData(TRIPTYPE, BUSNUMBER, DRIVERNAME, PICKUPTRIPSTARTTIME, PICKUPTRIPENDTIME,
                                                DROPTRIPSTARTTIME, DROPTRIPENDTIME, STUDENTLOCATION, TRIPNAME);
                                        tripDataArrayList.add(tripData);


                                    }
                                    Student student = new Student(STUDENTNAME, GRNUMBER, IMAGEID, tripDataArrayList);
                                    students.add(student);
                                }
                                // The adapter receives the same list instance that the next load
                                // clears.
                                profileAdapter.setStudents(students);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showProgress(false);
                        showMessage("error");

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failure is reported as a server or internet problem.
                showProgress(false);
                showMessage(getString(R.string.oops_something_wrong_server_internet));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        setupToolbar();
        showBackButton();
        setActionBarTitle(getString(R.string.parent));
        rvProfile.setLayoutManager(new LinearLayoutManager(this));
        profileAdapter = new ProfileAdapter(this);
        rvProfile.setAdapter(profileAdapter);
        rvProfile.setHasFixedSize(true);
        parentAdapter = new ParentAdapter(this);
        rvParent.setLayoutManager(new LinearLayoutManager(this));
        rvParent.setHasFixedSize(true);
        rvParent.setAdapter(parentAdapter);

        // Must exist before loadParentProfile runs. When offline, no request is made and the
        // screen stays empty with no message.
        students = new ArrayList<>();
        if (isNetworkConnected())
            loadParentProfile();
    }
}
