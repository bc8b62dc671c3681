/*
 * Shows the user's courses from the server in a vertical RecyclerView and lets the user add or
 * delete them. onCreateView wires the list and the add button, then starts getCourse; a successful
 * reply goes to showCourse, which builds a new CourseAdapter each time. Adding goes through
 * openForm, from either the add button or the menu's add action. Deleting runs from the adapter's
 * delete callback to showDeleteAlert and then deleteCourse, and a successful delete calls
 * getCourse again, so the list is reloaded from the server rather than edited in place.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.adapter.CourseAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.CourseResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Course;
import com.fenvitix.uccmobile.fragments.cv.edit.EditCourseFragment;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CourseAdapter mAdapter;
    private Button addCourseButton;
    /**
     * Replaced by the list from each successful fetch; it starts empty, so it is not null before
     * the first reply.
     */
    private List<Course> courseList = new ArrayList<>();

    public CourseFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_course));
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu below are not called for this
        // fragment.
        setHasOptionsMenu(true);


        mRecyclerView = (RecyclerView) v.findViewById(R.id.course_recyclerview);
        // With nested scrolling off, the RecyclerView does not take part in a nested-scrolling
        // parent's scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        addCourseButton = (Button) v.findViewById(R.id.add_course_button);
        addCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm();
            }
        });

        // The fetch starts on every view creation. openForm replaces this fragment, so coming back
        // through the back stack recreates the view and reloads the list.
        getCourse();

        return v;
    }

    /**
     * Opens the course form in add mode by passing the literal "Add " (with its trailing space)
     * under EditCourseFragment.KEY_TYPE_FORM. The transaction replaces cv_container and is added
     * to the back stack, so Back returns to this list.
     */
    private void openForm() {
        Bundle mbundle = new Bundle();
        mbundle.putString(EditCourseFragment.KEY_TYPE_FORM, "Add ");

        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment newFragment = new EditCourseFragment();
        newFragment.setArguments(mbundle);
        trans.replace(R.id.cv_container, newFragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(null);
        trans.commit();
    }

    /**
     * Loads the courses asynchronously with Retrofit and shows a progress dialog until a reply or
     * failure arrives. The dialog is hidden before the isAdded check, so it does not stay up if
     * the fragment was detached meanwhile. After that check, a null body goes to
     * showErrorResponse; Retrofit returns a null body for non-2xx replies. A body whose status is
     * not OK goes to showAlertNotSuccess. Only an OK body replaces courseList.
     */
    private void getCourse() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<CourseResponse> call = uccService.getCourse();
        call.enqueue(new Callback<CourseResponse>() {
            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;

                CourseResponse uccResponse = response.body();

                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    courseList = uccResponse.getCourseList();
                    showCourse(courseList);
                } else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<CourseResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Rebuilds the adapter on every call, so exactly the given list is shown. A list of size 0
     * toasts no_course and shows the add button. Any non-empty list hides the button, leaving the
     * menu's add action as the way to add a course.
     */
    private void showCourse(List<Course> courseList) {
        if (courseList.size() < 1) {
            Toast.makeText(getActivity(), getString(R.string.no_course), Toast.LENGTH_SHORT).show();
            addCourseButton.setVisibility(View.VISIBLE);
        } else {
            addCourseButton.setVisibility(View.GONE);
        }

        //Menampilkan list course
        mAdapter = new CourseAdapter(getActivity(), courseList, new CourseAdapter.OnClickListener() {
            @Override
            public void onDeleteClicked(Course course) {
                showDeleteAlert(course);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Asks for confirmation before deleting, and the dialog can be cancelled with Back without
     * sending anything. On Yes, a new Course is built whose setIdData receives
     * course.getIdKursus(), and only that object is passed to deleteCourse.
     */
    private void showDeleteAlert(final Course course) {
        // The activity is captured once, so the button listener and the later network callbacks
        // all use the same Context.
        final Context context = getActivity();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final String deleteCourseMessage = context.getString(R.string.string_delete_course_message);
        alertDialogBuilder.setMessage(deleteCourseMessage);

        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Course mCourse = new Course();

                        mCourse.setIdData(course.getIdKursus());

                        deleteCourse(context, mCourse);
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Sends the delete request for a Course that carries only the id. An OK status toasts the
     * server's message and reloads the list. A status that is not OK only toasts the message and
     * leaves the list as shown. A network failure toasts the throwable's message.
     */
    private void deleteCourse(final Context context, Course course) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
        Call<UCCResponse> call = uccService.deleteCourse(course);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;

                UCCResponse uccResponse = response.body();

                if (uccResponse == null) {
                    Utils.showErrorResponse(context, response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(context, uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // The reload runs showCourse again, so deleting the last course leaves an
                    // empty list and the add button becomes visible again.
                    getCourse();
                } else {
                    Toast.makeText(context, uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    /**
     * The add action opens the same form as the button. Every item, handled or not, is still
     * passed to the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add:
                openForm();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * menu_crud is also inflated by the other CV screens. This list has no single record to edit,
     * so the edit item is hidden here.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_edit).setVisible(false);
    }
}
