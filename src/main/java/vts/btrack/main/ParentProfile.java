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

    private ArrayList<Student> students;

    public void loadParentProfile() {
        showProgress(true);
        Call<ApiResponse> call = getDependencies().getStudents("getSchoolParentProfileData",
                getPrefs().getParentId());

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                showProgress(false);
                ApiResponse body = response.body();
                if (body != null) {
                    try {
                        if (body.result.equals("SUCCESS")) {

                            if (students.size() > 0) {
                                students.clear();
                            }
                            if (body.data.size() > 0) {
                                JsonObject jsonArray = body.data.get(0);
                                String parentInf = jsonArray.get("PARENTINFO").toString();
                                String studentInfo = jsonArray.get("STUDENTINFO").toString();
                                String parentName;
                                String relation;
                                String mobileNumber = "";
                                JSONArray data1 = new JSONArray(parentInf);
                                ArrayList<String[]> parentInfo = new ArrayList<String[]>();
                                for (int i = 0; i < data1.length(); i++) {
                                    JSONObject jsonObject = data1.getJSONObject(i);
                                    parentName = jsonObject.getString("PARENTNAME");
                                    relation = jsonObject.getString("RELATION");
                                    mobileNumber = jsonObject.getString("MOBILENUMBER");
                                    parentInfo.add(new String[]{parentName, relation});
                                }
                                parentAdapter.setParents(parentInfo);
                                tvMobileNumber.setText(mobileNumber);

                                JSONArray data = new JSONArray(studentInfo);
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String STUDENTNAME = jsonObject.getString("STUDENTNAME");
                                    String GRNUMBER = jsonObject.getString("GRNUMBER");
                                    String IMAGEID = jsonObject.has("IMAGEID") ? jsonObject.getString("IMAGEID") : "0";
                                    String TRIPINFO = jsonObject.getString("TRIPINFO");

                                    JSONArray jsonArray1 = new JSONArray(TRIPINFO);
                                    ArrayList<TripData> tripDataArrayList = new ArrayList<>();
                                    for (int index = 0; index < jsonArray1.length(); index++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(index);

                                        String TRIPTYPE = jsonObject1.getString("TRIPTYPE");
                                        String BUSNUMBER = jsonObject1.getString("BUSNUMBER");
                                        String DRIVERNAME = jsonObject1.getString("DRIVERNAME");
                                        String PICKUPTRIPSTARTTIME = "";
                                        if (jsonObject1.has("PICKUPTRIPSTARTTIME")) {
                                            PICKUPTRIPSTARTTIME = jsonObject1.getString("PICKUPTRIPSTARTTIME");
                                        }
                                        String PICKUPTRIPENDTIME = jsonObject1.has("PICKUPTRIPENDTIME") ? jsonObject1.getString("PICKUPTRIPENDTIME") : "";
                                        String DROPTRIPSTARTTIME = jsonObject1.has("DROPTRIPSTARTTIME") ? jsonObject1.getString("DROPTRIPSTARTTIME") : "";
                                        String DROPTRIPENDTIME = jsonObject1.has("DROPTRIPENDTIME") ? jsonObject1.getString("DROPTRIPENDTIME") : "";
                                        String STUDENTLOCATION = jsonObject1.has("STUDENTLOCATION") ? jsonObject1.getString("STUDENTLOCATION") : "";
                                        String TRIPNAME = jsonObject1.has("TRIPNAME") ? jsonObject1.getString("TRIPNAME") : "";

                                        TripData tripData = new TripData(TRIPTYPE, BUSNUMBER, DRIVERNAME, PICKUPTRIPSTARTTIME, PICKUPTRIPENDTIME,
                                                DROPTRIPSTARTTIME, DROPTRIPENDTIME, STUDENTLOCATION, TRIPNAME);
                                        tripDataArrayList.add(tripData);


                                    }
                                    Student student = new Student(STUDENTNAME, GRNUMBER, IMAGEID, tripDataArrayList);
                                    students.add(student);
                                }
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

        students = new ArrayList<>();
        if (hasPermissions())
            loadParentProfile();
    }
}
