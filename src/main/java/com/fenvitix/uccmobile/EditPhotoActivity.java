package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.PhotoProfileResponse;
import com.fenvitix.uccmobile.entity.PhotoProfile;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;

/**
 * The member picks an image; it is sent Base64-encoded and the stored user's avatar becomes the
 * answer's, so the CV menu shows the new photo.
 */
public class EditPhotoActivity extends AppCompatActivity {

    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        User user = new SessionPreference(this).getUser();
        Glide.with(this).load(user.getAvatar())
                .placeholder(R.drawable.logo_2)
                .into((ImageView) findViewById(R.id.edit_photo_imageview));

        findViewById(R.id.button_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                inputStream.close();
                uploadPhoto(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadPhoto(String photo) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<PhotoProfileResponse> call = uccService.editPhoto(new PhotoProfile(photo));
        call.enqueue(new DCSSimpleRetrofitCallback<PhotoProfileResponse>(this, progressDialog) {
            @Override
            public void onSuccess(PhotoProfileResponse response) {
                SessionPreference sessionPreference = new SessionPreference(EditPhotoActivity.this);
                User user = sessionPreference.getUser();
                user.setAvatar(response.getPhotoProfile().getAvatar());
                sessionPreference.updateUserSession(user);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
