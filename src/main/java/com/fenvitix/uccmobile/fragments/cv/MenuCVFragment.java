/*
 * Sets up the CV menu screen. onCreateView binds the header views, registers this fragment as a
 * listener on the session preference file, and fills the header through setView. It then makes
 * this fragment the click handler for thirteen section rows and the photo. onClick maps the
 * clicked view id to a new section fragment, or starts EditPhotoActivity for the photo, and
 * commits a replace onto the back stack. The listener is removed in onDestroy. Until then,
 * onSharedPreferenceChanged reruns setView whenever the stored user entry still exists.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.EditPhotoActivity;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.imagetransformation.CropSquareTransformation;
import com.fenvitix.uccmobile.imagetransformation.RoundedImageTransformation;
import com.fenvitix.uccmobile.utility.SessionPreference;

/**
 * CV menu. The header shows the session user's photo, name and email, and each row opens one CV
 * section in cv_container. It listens to SessionPreference's file so the header refreshes when
 * the stored user changes.
 */
public class MenuCVFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    LinearLayout publicInformationLL, portofolioLL, englishLL, languageLL,
            profileSummaryLL, formalEducationLL, organizationLL, workLL,
            skillLL, strengthWeaknessLL, recommendationLL, courseLL, achievementLL;
    ImageView photoUserImageView;
    TextView nameTextView;
    TextView emailTextView;
    /**
     * Assigned only by setView, from a fresh SessionPreference read on each call. Code that reads
     * it, such as the email check in onCreateView, must run after setView.
     */
    User user;

    public MenuCVFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu_cv, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.my_cv_menu));

        photoUserImageView = view.findViewById(R.id.photo_user_imageview);
        nameTextView = view.findViewById(R.id.cv_name_textview);
        emailTextView = view.findViewById(R.id.cv_email_textview);

        // Android keeps only a weak reference to a preference listener. The listener here is the
        // fragment itself, which stays strongly referenced while it is alive, so the registration
        // is not lost early.
        SharedPreferences pref = getActivity().getSharedPreferences(SessionPreference.PREF_NAME, Context.MODE_PRIVATE);
        pref.registerOnSharedPreferenceChangeListener(this);

        // Must run before the isEmail_verified check below, because setView is what assigns user.
        setView();


        publicInformationLL = view.findViewById(R.id.public_information_linearlayout);
        portofolioLL = view.findViewById(R.id.portofolio_linearlayout);
        englishLL = view.findViewById(R.id.english_linearlayout);
        languageLL = view.findViewById(R.id.language_linearlayout);
        profileSummaryLL = view.findViewById(R.id.profile_summary_linearlayout);
        formalEducationLL = view.findViewById(R.id.formal_education_linearlayout);
        organizationLL = view.findViewById(R.id.organization_linearlayout);
        workLL = view.findViewById(R.id.work_linearlayout);
        skillLL = view.findViewById(R.id.skill_linearlayout);
        strengthWeaknessLL = view.findViewById(R.id.strength_weakness_linear_layout);
        recommendationLL = view.findViewById(R.id.recommendation_linear_layout);
        courseLL = view.findViewById(R.id.course_linear_layout);
        achievementLL = view.findViewById(R.id.achievement_liearlayout);

        publicInformationLL.setOnClickListener(this);
        portofolioLL.setOnClickListener(this);
        englishLL.setOnClickListener(this);
        languageLL.setOnClickListener(this);
        profileSummaryLL.setOnClickListener(this);
        formalEducationLL.setOnClickListener(this);
        organizationLL.setOnClickListener(this);
        workLL.setOnClickListener(this);
        skillLL.setOnClickListener(this);
        strengthWeaknessLL.setOnClickListener(this);
        recommendationLL.setOnClickListener(this);
        achievementLL.setOnClickListener(this);
        courseLL.setOnClickListener(this);
        photoUserImageView.setOnClickListener(this);

        TextView statusEmailTV = view.findViewById(R.id.text_status_email);

        // A verified email hides the status label completely. Otherwise the label reads the
        // unverified string wrapped in parentheses.
        if (user.isEmail_verified()){
            statusEmailTV.setVisibility(View.GONE);
        }else {
            statusEmailTV.setText("(" + getString(R.string.unverified) + ")");
        }

        return view;
    }

    /**
     * Rereads the user from SessionPreference on every call, so a preference change shows the
     * latest stored name, email and avatar. Glide uses one drawable for both the placeholder and
     * the error image. The transformations run in order: first a square crop, then rounding sized
     * by the photo_profil_image_size dimension.
     */
    public void setView(){
        user = new SessionPreference(getActivity()).getUser();
        String url = user.getAvatar();
        Glide.with(this).load(url)
                .placeholder(R.drawable.mr_undo)
                .error(R.drawable.mr_undo)
                .bitmapTransform(
                        new CropSquareTransformation(getActivity()), // apply CropSquareTransformation first
                        new RoundedImageTransformation(getActivity(), (int) getActivity().getResources().getDimension(R.dimen.photo_profil_image_size), 0)) // apply RoundedImageTransformation second
                .into(photoUserImageView);
        nameTextView.setText(user.getFullname());
        emailTextView.setText(user.getEmail());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A transaction is begun on every click, but it is committed only when a section fragment
        // was chosen below.
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (id){
            case R.id.photo_user_imageview:
                // The photo opens a separate activity and leaves fragment null, so no fragment
                // transaction is committed.
                startActivity(new Intent(getActivity().getApplicationContext(), EditPhotoActivity.class));
                break;
            case R.id.public_information_linearlayout:
                fragment = new PublicInformationFragment();
                break;
            case R.id.profile_summary_linearlayout:
                fragment = new ProfileSummaryFragment();
                break;
            case R.id.formal_education_linearlayout:
                fragment = new FormalEducationFragment();
                break;
            case R.id.work_linearlayout:
                fragment = new WorkFragment();
                break;
            case R.id.language_linearlayout:
                fragment = new LanguageFragment();
                break;
            case R.id.english_linearlayout:
                fragment = new EnglishFragment();
                break;
            case R.id.organization_linearlayout:
                fragment = new OrganizationFragment();
                break;
            case R.id.achievement_liearlayout:
                fragment = new AchievementFragment();
                break;
            case R.id.recommendation_linear_layout:
                fragment = new RecommendationFragment();
                break;
            case R.id.strength_weakness_linear_layout:
                fragment = new StrengthWeaknessFragment();
                break;
            case R.id.skill_linearlayout:
                fragment = new SkillFragment();
                break;
            case R.id.course_linear_layout:
                fragment = new CourseFragment();
                break;
            case R.id.portofolio_linearlayout:
                fragment = new PortofolioFragment();
                break;
        }
        // Ids not listed in the switch also leave fragment null, so clicks on them do nothing.
        if (fragment != null) {
            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so getActivity() still returns the host here and the
        // same preference file can be reached to unregister.
        SharedPreferences pref = getActivity().getSharedPreferences(SessionPreference.PREF_NAME, Context.MODE_PRIVATE);
        pref.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // An ended session (a 401) removes the stored user: nothing to show then.
        if (sharedPreferences.contains(SessionPreference.TAG_USER)) setView();
    }
}
