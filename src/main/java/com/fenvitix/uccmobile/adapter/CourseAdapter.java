/*
 * Shows course entries in CV rows built from a title text plus three labelled FieldViews for name,
 * year and organizer. The edit icon replaces cv_container in the hosting MyCVActivity with an
 * EditCourseFragment for that course and puts the change on the back stack. The delete icon passes
 * the course to the listener given at construction. MyViewHolder reads the adapter's context to
 * set the field labels, so the context supplied to the constructor is used both for strings and,
 * on edit, as the activity.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.uccmobile.MyCVActivity;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.customview.FieldView;
import com.fenvitix.uccmobile.entity.Course;
import com.fenvitix.uccmobile.fragments.cv.edit.EditCourseFragment;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {

    /**
     * Used for label strings in the holder and cast to MyCVActivity on edit. It must therefore be
     * that activity for edit taps to work.
     */
    Context context;

    public interface OnClickListener {
        void onDeleteClicked(Course course);
    }

    /**
     * Receives only delete taps. Edit is handled inside the adapter by a fragment transaction.
     */
    private final OnClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Course course);
    }

    /**
     * Non-static because its constructor reads the outer adapter's context for label strings.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
        public TextView courseTitleTextView;
        FieldView courseNameFieldView;
        FieldView courseYearFieldView;
        FieldView courseOrganizerFieldView;
        public ImageView editImageView;
        public ImageView deleteImageView;

        /**
         * Labels are set once per inflated row since they are the same for every course.
         * onBindViewHolder only sets values.
         */
        public MyViewHolder(View view) {
            super(view);
            courseTitleTextView = (TextView) view.findViewById(R.id.course_item_title_textview);
            courseNameFieldView = (FieldView) view.findViewById(R.id.course_name_fieldview);
            courseYearFieldView = (FieldView) view.findViewById(R.id.course_year_fieldview);
            courseOrganizerFieldView = (FieldView) view.findViewById(R.id.course_organizer_fieldview);

            courseNameFieldView.setTextLabel(context.getString(R.string.name));
            courseYearFieldView.setTextLabel(context.getString(R.string.string_cv_year));
            courseOrganizerFieldView.setTextLabel(context.getString(R.string.string_cv_organizer));

            editImageView = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteImageView = (ImageView) view.findViewById(R.id.delete_imageview);
        }

        public void bind(final Course item, final OnClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

        }
    }


    /**
     * The caller's list, read in place for the count and for each bound row.
     */
    private List<Course> courseList;

    public CourseAdapter(Context context, List<Course> courseList, OnClickListener listener) {
        this.context = context;
        this.courseList = courseList;
        this.listener = listener;
    }

    @Override
    public CourseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent, false);
        return new CourseAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(courseList.get(position), listener);

        // Final so the two anonymous click listeners below can capture this course.
        final Course course = courseList.get(position);
        // Appending "" turns the year into a String, so the CharSequence overload of setText is
        // used. With an int, setText(int) would look up a resource id instead.
        holder.courseTitleTextView.setText(course.getTahunKursus()+"");

        holder.courseNameFieldView.setTextValue(course.getNamaKursus());
        holder.courseYearFieldView.setTextValue(course.getTahunKursus()+"");
        holder.courseOrganizerFieldView.setTextValue(course.getPenyelenggara());

        // New listeners are set on each bind, replacing those from a recycled holder's earlier
        // course.
        holder.editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException if the context passed to the constructor is
                // not a MyCVActivity.
                MyCVActivity myActivity = (MyCVActivity) context;
                FragmentTransaction trans = myActivity.getSupportFragmentManager().beginTransaction();
                Fragment fragment = EditCourseFragment.newInstance(course, true);
                // Replaces whatever fragment currently fills cv_container, normally the one
                // holding this list.
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // With a null back-stack name, pressing back reverses this replace and shows the
                // previous fragment again.
                trans.addToBackStack(null);

                trans.commit();
            }
        });

        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion itself is left to the listener. The adapter does not change courseList
                // here.
                listener.onDeleteClicked(course);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }


}
