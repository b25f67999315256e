/*
 * Lets the user take a photo with the camera or pick one from the gallery, opens it in the Adobe
 * image editor, and passes the edited image's URI to ResultActivity. Request codes chain the
 * steps: a capture or gallery result returns here, the editor is launched with REQUEST_RESULT, and
 * that result starts ResultActivity. A native ad and a full-screen ad load in onCreate, and a
 * second full-screen ad loads after each accepted edit. The camera writes to the same file URI
 * that the capture branch later rebuilds with getPhotoUri.
 */
package tech.welderia.zphotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

public class MainEditor extends AppCompatActivity {
    /**
     * Request codes tell onActivityResult which launched activity is returning, so the three
     * values must stay distinct.
     */
    static final int REQUEST_CAPTURE=1034;
    static final int REQUEST_RESULT=101;
    static final int REQUEST_IMAGE=1062;
    /**
     * Fixed name, so each capture overwrites the same file and the capture branch can rebuild its
     * URI.
     */
    String photoFile="photo.jpg";
    Button Camera;
    Button Gallery;
    Button Share;
    Button Rate;

    private AdView mAdView;
    InterstitialAd mInterstitialAdSave;
    private InterstitialAd mInterstitialAd;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        {
            // requestWindowFeature has to run before setContentView, otherwise Android throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.editor_layout);
        Camera=findViewById(R.id.camera);
        Gallery=findViewById(R.id.gallery);
        NativeExpressAdView adView = findViewById(R.id.nativeExpressAdView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        setupInterstialAd();
        Camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size image to this URI; when external storage is
                // not mounted, getPhotoUri returns null and null is passed here.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(photoFile));
                // Without an app that handles the capture intent, the click does nothing instead
                // of throwing ActivityNotFoundException.
                if(intent.resolveActivity(getPackageManager())!=null){
                    startActivityForResult(intent, REQUEST_CAPTURE);
                }
            }
        });
        Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri takenPhotoUri;
        Uri selectedImage;
        switch (requestCode) {
            case REQUEST_RESULT:
                // Edited image is handed to the result screen
                if (resultCode == RESULT_OK) {
                    Intent ResultImage = new Intent(MainEditor.this, ResultActivity.class);
                    // The editor returns the edited image's URI as the result data, and it is
                    // passed on as a string under the key "image".
                    String imgUri = data.getData().toString();
                    ResultImage.putExtra("image", imgUri);
                    startActivity(ResultImage);
                    setupInterstialAdForSave();
                }
                break;
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    Log.d("URI GALERY!", selectedImage.toString());
                    Intent intent = new AdobeImageIntent.Builder(this)
                            .setData(selectedImage)
                            .build();
                    startActivityForResult(intent, REQUEST_RESULT);
                }
                break;
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                   // The capture branch does not read the returned intent; it rebuilds the URI
                   // from the same file name given to the camera.
                   takenPhotoUri=getPhotoUri(photoFile);
                    Intent intent = new AdobeImageIntent.Builder(this)
                            .setData(takenPhotoUri)
                            .build();
                    startActivityForResult(intent, REQUEST_RESULT);

                }
        }
    }

    /**
     * The interstitial shows itself from onAdLoaded, so it appears as soon as loading completes
     * rather than at a chosen moment.
     */
    private void setupInterstialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));


        AdRequest adRequestFull = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequestFull);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    /**
     * Works like setupInterstialAd but with its own ad unit and field, and a new ad object is
     * created on every accepted edit.
     */
    private void setupInterstialAdForSave() {
        mInterstitialAdSave = new InterstitialAd(this);
        mInterstitialAdSave.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id_save));


        AdRequest adRequestFull = new AdRequest.Builder()
                .build();
        mInterstitialAdSave.loadAd(adRequestFull);
        mInterstitialAdSave.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAdSave.show();
            }
        });
    }

    /**
     * Builds a file URI under Pictures/Picture in the app's external files directory, or returns
     * null when external storage is not mounted.
     */
    public Uri getPhotoUri(String name) {
        Uri uriSavedImage =null;
        if(isExternalStorageAvailable()){
            File photoDir=new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Picture");
            // A failed mkdirs only shows a toast; the URI is still built and returned.
            if(!photoDir.exists()&&!photoDir.mkdirs()){
                Toast.makeText(this,"Failed", Toast.LENGTH_SHORT).show();
            }
            File photo=new File(photoDir.getPath()+File.separator+photoFile);
            uriSavedImage=Uri.fromFile(photo);
        }
        return uriSavedImage;
    }

    private boolean isExternalStorageAvailable(){
        String state= Environment.getExternalStorageState();
        // Only the read-write MEDIA_MOUNTED state counts, so read-only or removed storage returns
        // false.
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }
}
