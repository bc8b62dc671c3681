package com.fenvitix.uccmobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenvitix.uccmobile.fragments.cv.MenuCVFragment;

/**
 * The member's CV: the CV menu sits in cv_container and each section replaces it there, on the
 * fragment back stack. Up and Back pop that stack, then close the screen.
 */
public class MyCVActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The menu is the base of the stack, so it is added without a back-stack entry.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cv_container, new MenuCVFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
