/*
 * Shows the edited image on a screen of its own, reading its location from the launching intent's
 * "image" string extra.
 */
package tech.welderia.zphotoeditor;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class ResultActivity extends AppCompatActivity {
    ImageView Result;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);
        // Result is null only if result_layout has no view with id resultImage, and then the next
        // line throws.
        Result=findViewById(R.id.resultImage);
        // MainEditor hands the edited image's Uri as a string extra under "image".
        Result.setImageURI(Uri.parse(getIntent().getStringExtra("image")));
    }
}
