/*
 * Shows each student as a card with name, number, photo and a stack of trip rows in a
 * RecyclerView. setStudents swaps in the list that getItemCount and binding read. The ProfileVH
 * holder gets its views through ButterKnife. bindStudent fills those views, loads the photo with
 * Glide while a progress bar spins, and builds one TripInfoView per trip.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import vts.ansschool.R;
import vts.btrack.extra.AppUtils;
import vts.btrack.model.Student;
import vts.btrack.model.TripData;
import vts.btrack.widget.TripInfoView;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileVH> {
    private Context context;
    private ArrayList<Student> students;

    public ProfileAdapter(Context context) {
        this.context = context;
        students = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public ProfileVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProfileViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProfileVH holder, int position) {
        bindStudent(holder, position);
    }

    public void setStudents(ArrayList<Student> students) {
        // Keeps the caller's list itself and redraws every row.
        this.students = students;
        notifyDataSetChanged();
    }

    public void bindStudent(final ProfileVH holder, int position) {
        Student student = students.get(position);
        holder.tvChildName.setText(student.getName());
        holder.tvGrNo.setText(student.getGrNo());
        // The bar is made visible first because holders are reused and an earlier bind may have
        // hidden it.
        holder.pbProfile.setVisibility(View.VISIBLE);

        // An empty URL or "0" means there is no photo, so the bar is hidden and no load starts.
        if (student.getPhotoUrl().equals("") || student.getPhotoUrl().equals("0")) {
            holder.pbProfile.setVisibility(View.INVISIBLE);
        } else {
            // Loads a 90 by 90 center-cropped image with disk and memory caching both off, so
            // every bind fetches the photo again. The driver drawable shows while loading and on
            // error.
            Glide
                    .with(context)
                    .load(AppUtils.getImageUrl(student.getPhotoUrl()))
                    .centerCrop()
                    .override(90, 90)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.pbProfile.setVisibility(View.GONE);
                            // Returning false lets Glide still place the image into imgStud; the
                            // listener only hides the bar.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            holder.pbProfile.setVisibility(View.GONE);
                            // Returning false here lets Glide show the error drawable.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.driver_image)
                    .error(R.drawable.driver_image)
                    .into(holder.imgStud);
        }

        ArrayList<TripData> trips = student.getTrips();
        // Holders are reused, so old trip rows must be removed first or they would pile up under
        // the new ones.
        holder.panelTripInfo.removeAllViews();
        for (int i = 0; i < trips.size(); i++) {
            TripData trip = trips.get(i);
            TripInfoView infoView = new TripInfoView(context);
            infoView.setTripData(trip);
            holder.panelTripInfo.addView(infoView);
            // The last row hides its line: with three trips, only the row at i == 2 calls
            // hideLine, and an empty list adds no rows.
            if (i == trips.size() - 1) {
                infoView.hideLine();
            }
        }
    }

    public ProfileVH createProfileViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_profile, parent, false);
        return new ProfileVH(view);
    }

    public static class ProfileVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.tv_gr_no)
        TextView tvGrNo;
        @BindView(R.id.img_student)
        ImageView imgStud;
        @BindView(R.id.pb_profile)
        ProgressBar pbProfile;
        @BindView(R.id.panel_trip_info)
        LinearLayout panelTripInfo;

        public ProfileVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
