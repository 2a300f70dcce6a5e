package vts.btrack.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.d;
import c.l;

import com.google.b.o;

import java.util.ArrayList;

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

    @BindView
    Toolbar toolbar;

    @BindView
    RecyclerView rvProfile;

    @BindView
    RecyclerView rvParent;

    @BindView
    TextView tvMobileNumber;

    private ProfileAdapter profileAdapter;
    private ParentAdapter parentAdapter;

    private ArrayList<Student> students;

    public void loadParentProfile() {
        showProgress(true);
        c.b_2<ApiResponse> call = getDependencies().getParentProfile("getSchoolParentProfileData",
                getPrefs().getParentId());

        call.a(new d<ApiResponse>() {
            @Override
            public void a(c.b_2<ApiResponse> call, l<ApiResponse> response) {

                showProgress(false);
                ApiResponse body = response.a();
                if (body != null) {
                    try {
                        if (body.result.equals("SUCCESS")) {

                            if (students.size() > 0) {
                                students.clear();
                            }
                            if (body.data.size() > 0) {
                                o jsonArray = body.data.get(0);
                                String parentInf = jsonArray.b("PARENTINFO").toString();
                                String studentInfo = jsonArray.b("STUDENTINFO").toString();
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
                        com.google.a.a.a.a.a.a_2.a(e);
                        showProgress(false);
                        showMessage("error");

                    }
                }
            }

            @Override
            public void a(c.b_2<ApiResponse> call, Throwable t) {
                showProgress(false);
                showMessage(getString(R.string.oops_something_wrong_server_internet));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.a(this);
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
