/*
 * Hosts the ViewPass password view over a blurred copy of the current wallpaper. The mode comes
 * from the "new" extra, which defaults to 1 when absent, and ViewPass reports back through
 * PassResult. Cancel, done and back all show the full-screen ad, and the ad's close callback calls
 * start(), which finishes the screen. Only onDone sets done, so only that path returns RESULT_OK,
 * and MainActivity redraws its switches on that result.
 */
package com.obvovia.lockscreen.os13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kha.crop.AdFull;
import com.obvovia.lockscreen.os13.custom.lock.note10.ViewPass;
import com.obvovia.lockscreen.os13.inf.PassResult;
import com.obvovia.lockscreen.os13.until.MyShare;
import com.obvovia.lockscreen.os13.until.OtherUntil;

public class SetPassActivity extends AppCompatActivity implements PassResult {
    /**
     * Set only by onDone; start() reads it to decide whether to report success.
     */
    private boolean done;
    private int newPass;
    private AdFull adFull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_pass);
        Intent intent = getIntent();
        if(intent!=null){
            newPass  = intent.getIntExtra("new",1);
        }
        // If no stored image decodes, for example when the path is missing, the bundled bg
        // drawable is used.
        Bitmap bitmap = BitmapFactory.decodeFile(MyShare.getImage(this));
        if(bitmap==null){
           bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg);
        }
      // The background is blurred with a radius of 25.
      bitmap = OtherUntil.blur(this,bitmap,25);
        ImageView imageView = findViewById(R.id.im_bg);
        imageView.setImageBitmap(bitmap);
         ViewPass viewPass = findViewById(R.id.view_pass);
         viewPass.setPassResult(this);
         // The status must reach the view before any input, so it is set right after the result
         // listener.
         viewPass.setStatus(newPass);
        adFull  = new AdFull(this, new AdFull.AdClose() {
            @Override
            public void onAdClose() {
                start();
            }

            @Override
            public void onLoad() {

            }
        });

    }

    @Override
    public void onCancel() {
        adFull.showAd();
    }

    @Override
    public void onDone() {
        done=true;
        adFull.showAd();
    }

    @Override
    public void onBackPressed() {
       adFull.showAd();
    }
    private  void start(){
        if(done){
            Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        adFull.destroy();
        super.onDestroy();
    }
}
