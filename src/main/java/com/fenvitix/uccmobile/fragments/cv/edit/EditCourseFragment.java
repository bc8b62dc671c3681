/*
 * Shows a form for adding or editing one course entry on a CV and sends it to the server through
 * UCCService. onCreateView reads the fragment arguments, fills the fields in edit mode, and routes
 * clicks on the year field and the save button to onClick. The save button and the menu save item
 * both call saveCourse. saveCourse validates the form, copies the field values into course, and
 * calls updateCourse or addCourse depending on is_edit. Each network call shows a progress dialog,
 * and on an OK response shows the server message and pops the back stack. The certificate flag is
 * kept in courseCertificate by the checkbox listener rather than read at save time.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Course;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;
import com.fenvitix.uccmobile.view.YearPickerDialog;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCourseFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    public static final String KEY_TYPE_FORM = "type_form";
    public static final String KEY_COURSE = "course";
    public static final String KEY_EDIT = "is_edit";

    EditText courseNameEditText;
    EditText courseYearEditText;
    EditText courseOrganizerEditText;
    CheckBox courseCertificateCheckBox;
    YearPickerDialog yearPickerDialog;

    private String courseName;
    private String courseYear;
    private String courseOrganizer;
    /**
     * Holds 1 when the certificate box is checked and 0 otherwise. It starts at 0 for a new course
     * and is copied from the server value in edit mode.
     */
    private int courseCertificate;
    private int currentYear;

    private boolean is_edit = false;
    /**
     * courseResponse is the course passed in when editing, or an empty Course otherwise; it is
     * used to prefill the form and the year picker.
     */
    Course courseResponse;
    /**
     * course is the object sent to the server. It carries only the id in edit mode plus the values
     * copied from the form in saveCourse.
     */
    Course course;
    ProgressDialog progressDialog;

    private Button saveCourseButton;

    public EditCourseFragment() {
        // Required empty public constructor
    }

    public static EditCourseFragment newInstance(Course course, boolean is_edit) {
        EditCourseFragment editCourseFragment = new EditCourseFragment();

        Bundle args = new Bundle();
        // The form type is always "Edit ", so the action bar title starts with "Edit " even when
        // is_edit is false.
        args.putString(KEY_TYPE_FORM, "Edit ");
        args.putBoolean(KEY_EDIT, is_edit);
        args.putParcelable(KEY_COURSE, course);
        editCourseFragment.setArguments(args);

        return editCourseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data = getArguments();
        // The arguments must be set, as newInstance does; with the empty constructor alone, data
        // is null and this call throws.
        String typeForm = data.getString(KEY_TYPE_FORM);
        is_edit = data.getBoolean(KEY_EDIT);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(typeForm + getString(R.string.string_cv_course));
        // Without this call, onCreateOptionsMenu is never invoked and the save menu item does not
        // appear.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_edit_course, container, false);

        yearPickerDialog = new YearPickerDialog();
        Calendar cal = Calendar.getInstance();
        // Used only as the starting year of the picker when adding a course.
        currentYear = cal.get(Calendar.YEAR);

        progressDialog = new ProgressDialog(getActivity());

        courseNameEditText = (EditText) v.findViewById(R.id.cv_course_name_edittext);
        courseYearEditText = (EditText) v.findViewById(R.id.cv_course_year_edittext);
        courseOrganizerEditText = (EditText) v.findViewById(R.id.cv_course_organizer_edittext);
        courseCertificateCheckBox = (CheckBox) v.findViewById(R.id.cv_course_certificate_checkbox);

        // A fresh Course is made on each view creation, so no values from an earlier view remain
        // except those set below.
        course = new Course();

        // inisialisasi courseResponse
        courseResponse = new Course();

        // get data dari bundle (ketika edit)
        if (is_edit) {
            // The course must be non-null whenever is_edit is true, because its getters are called
            // straight after.
            courseResponse = (Course) data.getParcelable(KEY_COURSE);
            // The year is shown as text and is also parsed again in onClick to position the
            // picker.
            courseNameEditText.setText(courseResponse.getNamaKursus());
            courseYearEditText.setText(courseResponse.getTahunKursus());
            courseOrganizerEditText.setText(courseResponse.getPenyelenggara());

            // Sertifikat
            if (courseResponse.getSertifikat() == 1) {
                // This setChecked runs before the listener below is attached, so it does not
                // update courseCertificate; the value is copied from getSertifikat separately a
                // few lines down.
                courseCertificateCheckBox.setChecked(true);
            } else {
                courseCertificateCheckBox.setChecked(false);
            }

            // kirim id untuk edit data
            course.setIdData(courseResponse.getIdKursus());

            // set sertifikat
            courseCertificate = courseResponse.getSertifikat();
        }

        // sertifikat checkbox listener
        courseCertificateCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    courseCertificate = 1;
                } else {
                    courseCertificate = 0;
                }
            }
        });

        saveCourseButton = (Button) v.findViewById(R.id.save_course_button);

        // Event
        courseYearEditText.setOnClickListener(this);
        // Both views share this fragment's onClick, which switches on the view id.
        saveCourseButton.setOnClickListener(this);

        return v;
    }

    private boolean saveCourseValidation() {
        // isValid stays true only for a valid form. The else-if chain stops at the
        // first empty field, so only one field is flagged per attempt, and only the year field
        // also gets a toast.
        boolean isValid = true;

        if (FormValidation.isEmptyEditText(getActivity(), courseNameEditText)) {
            isValid = false;
        } else if (FormValidation.isEmptyEditText(getActivity(), courseYearEditText)) {
            isValid = false;

            Toast.makeText(getActivity(), getString(R.string.cv_required_course_year), Toast.LENGTH_SHORT).show();
        } else if (FormValidation.isEmptyEditText(getActivity(), courseOrganizerEditText)) {
            isValid = false;
        }

        return isValid;
    }

    private void saveCourse() {
        // The text is read before validation so the fields hold the current input, even when
        // validation fails.
        courseName = courseNameEditText.getText().toString();
        courseYear = courseYearEditText.getText().toString();
        courseOrganizer = courseOrganizerEditText.getText().toString();

        // On invalid input nothing is sent, and the form stays with the first empty field flagged.
        if (saveCourseValidation()) {
            course.setNamaKursus(courseName);
            course.setTahun(courseYear);
            course.setPenyelenggara(courseOrganizer);
            course.setSertifikat(courseCertificate);

            // Edit mode sends course to editCourse with the id taken from getIdKursus; otherwise
            // it goes to addCourse without an id.
            if (is_edit) {
                updateCourse(course);
            } else {
                addCourse(course);
            }
        }
    }

    /**
     * Shows the dialog, enqueues the request asynchronously, and handles the result in the
     * callback.
     */
    private void addCourse(Course newCourse) {
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.addCourse(newCourse);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                // The dialog is hidden before the isAdded check, so it is closed even when the
                // fragment has left its activity; after that, getActivity would be null.
                progressDialog.hide();
                if (!isAdded()) return;

                final UCCResponse uccResponse = response.body();

                // A null body covers non-success HTTP replies, whose details are shown from the
                // raw response.
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {

                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Returns to the previous screen only after the server confirms the save.
                    getActivity().getSupportFragmentManager().popBackStack();

                } else {
                    // The server replied, but its status is not OK; its message is shown in an
                    // alert.
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Mirrors addCourse, but calls the editCourse endpoint.
     */
    private void updateCourse(Course updatedCourse) {
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editCourse(updatedCourse);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;

                final UCCResponse uccResponse = response.body();

                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_course_year_edittext:
                // The listener is set again on each click; it writes the picked year as plain
                // digits and ignores month and day.
                yearPickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        courseYearEditText.setText(year + "");
                    }
                });
                // In edit mode the picker opens at the stored year parsed from getTahunKursus, not
                // at the current field text. In add mode it opens at currentYear.
                if (is_edit) {
                    yearPickerDialog.show(getFragmentManager(), "YearPickerDialog",
                            Integer.valueOf(courseResponse.getTahunKursus()));
                } else {
                    yearPickerDialog.show(getFragmentManager(), "YearPickerDialog",
                            currentYear);
                }
                break;
            case R.id.save_course_button:
                saveCourse();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies action_save, which is handled below.
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item saves exactly as the save button does.
        if (item.getItemId() == R.id.action_save) {
            saveCourse();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
