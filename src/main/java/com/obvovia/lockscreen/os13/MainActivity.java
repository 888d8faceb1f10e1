/*
 * The lock screen app's main settings screen. It reads and writes each option through MyShare,
 * redraws the on/off switch images from those values in update(), and after any change that alters
 * the lock view it starts MyService with the action "update_view". A wallpaper can come from the
 * gallery (request 2), where the picked image is decoded and saved under the app's external data
 * folder. It can also come from the bundled assets (request 3), which a worker thread copies to
 * storage before the handler opens WallpaperActivity. Password screens return under request 1, and
 * any feature needing the four OtherUntil permission checks sends the user to PerActivity first.
 */
package com.obvovia.lockscreen.os13;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kha.crop.BannerView;
import com.kha.crop.PhotoKha;
import com.kha.crop.billing.BillingKha;
import com.kha.crop.dialog.LoadingDialog;
import com.kha.crop.dialog.RateDialog;
import com.kha.crop.until.RateUntil;
import com.kha.crop.until.ShareSave;
import com.obvovia.lockscreen.os13.service.MyService;
import com.obvovia.lockscreen.os13.until.MyShare;
import com.obvovia.lockscreen.os13.until.OtherUntil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import top.defaults.colorpicker.ColorPickerPopup;

public class MainActivity extends AppCompatActivity {
    private LinearLayout llPhoto,llChange,llShowNum;
    private ImageView imEna,imPass,imSound,imVibration,imShowNum;
    /**
     * Built on the main thread in onCreate, so the message the copy worker sends is handled on the
     * UI thread, where dismissing the dialog and starting an activity are allowed.
     */
    private Handler handler;
    private LoadingDialog loadingDialog;
    private BannerView bannerView;
    /**
     * Started from the billing row; this activity forwards its onResume and onDestroy to it.
     */
    private BillingKha billingKha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new PhotoKha(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // initView must come before update(), because update() writes into the switch views that
        // initView looks up.
        initView();
        update();
        // While the lock is enabled, each creation of this screen starts the service again.
        if(MyShare.isEna(this)){
            startService(new Intent(MainActivity.this, MyService.class));
        }
        loadingDialog = new LoadingDialog(this);
        // The callback ignores the message code, so any message dismisses the loading dialog if it
        // is showing and opens the wallpaper grid under request code 3.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(loadingDialog.isShowing())
                loadingDialog.cancel();
                startActivityForResult(new Intent(MainActivity.this,WallpaperActivity.class),3);
                return true;
            }
        });
        bannerView = findViewById(R.id.bn_view);
        billingKha = new BillingKha(this);
    }

    private void initView() {
         imEna = findViewById(R.id.im_ena);
        imPass = findViewById(R.id.im_set_pass);
        imSound = findViewById(R.id.im_sound_ena);
        imVibration = findViewById(R.id.im_vibration_ena);
        llChange = findViewById(R.id.ll_change_pass);
        llPhoto = findViewById(R.id.ll_photo);
        llShowNum = findViewById(R.id.ll_show_num);
        imShowNum = findViewById(R.id.im_show_num);
        // When a purchase is recorded, the billing row and the view v are hidden for the life of
        // this screen.
        if(new ShareSave(this).getPay()){
            findViewById(R.id.ll_billing).setVisibility(View.GONE);
            findViewById(R.id.v).setVisibility(View.GONE);
        }
    }

    /**
     * Handles every tappable row and switch by view id; each toggle flips the stored value and
     * then calls update() so the switch image matches it.
     */
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.ll_gallery_wallpaper:
            // If storage permission is missing, checkPre asks for it and returns false, so this
            // tap launches nothing.
            if(checkPre()){
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // setType accepts any image, and on KitKat and later this extra narrows the
                    // picker to JPEG and PNG only.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
                }
                startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 2);
            }
            break;
            case R.id.ll_color:
                // The popup opens on the colour already stored, and the alpha slider is off, so
                // the chosen colour is stored without a user-picked transparency.
                new ColorPickerPopup.Builder(this)
                        .initialColor(MyShare.getColorTime(this)) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(false) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                // The colour is saved before the service is told to update, so the
                                // service reads the new value.
                                MyShare.putColorTime(MainActivity.this,color);
                                Intent intent = new Intent(MainActivity.this, MyService.class);
                                intent.setAction("update_view");
                                startService(intent);
                                Toast.makeText(MainActivity.this, "Done",Toast.LENGTH_SHORT).show();

                            }
                        });
                break;
            case R.id.im_show_num:
                MyShare.putShowNum(this,! MyShare.getShowNum(this));
                // This local is declared at switch scope, so later cases name their intents
                // intent1 to avoid a duplicate declaration.
                Intent intent = new Intent(MainActivity.this, MyService.class);
                intent.setAction("update_view");
                startService(intent);
                update();
                break;
            case R.id.ll_billing:
                billingKha.onStart();
                break;
            case R.id.ll_more:
                OtherUntil.openMyStore(this);
                break;
            case R.id.ll_share:
                OtherUntil.shareApp(this);
                break;
            case R.id.ll_dis:
                // Opens the system screen for setting a new device lock password.
                startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                break;
            case R.id.ll_style:
                startActivity(new Intent(this,StyleActivity.class));
                break;
            case R.id.ll_rate:
                RateUntil.ratePkg(this,getPackageName());
                break;
            case R.id.ll_photo:
                startActivity(new Intent(MainActivity.this,AddPhotoActivity.class));
                break;
            case R.id.ll_note_wallpaper:
            if(checkPre()){
               // The bundled wallpapers are copied to this folder, and s1.jpg serves as the marker
               // that the copy has already been done.
               final String path = OtherUntil.getStore(this)+"/wallpaper";
               File file = new File(path+"/s1.jpg");
               if(file.exists()){
                   // Once copied, the grid opens at once, and the return skips the dialog and the
                   // worker.
                   startActivityForResult(new Intent(this,WallpaperActivity.class),3);
                   return;
               }
                loadingDialog.show();
               // Decoding and writing every asset would block the UI thread, so it runs here while
               // the loading dialog is shown.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       File file = new File(path);
                       if(!file.exists()){
                           file.mkdirs();
                       }
                       try {
                           // Each file in the assets "wallpaper" folder is decoded and saved under
                           // the same name, so s1.jpg appears if the assets contain it.
                           String name[]=getAssets().list("wallpaper");
                           if(name!=null){
                               for (int i = 0;i<name.length;i++){
                                   Bitmap bitmap = OtherUntil.getBitmapFromAsset(MainActivity.this,"wallpaper",name[i]);
                                   OtherUntil.saveFile(path+"/"+name[i],bitmap);
                               }
                           }
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                       // Sent even after an IOException, so the dialog is always dismissed and the
                       // grid still opens with whatever files were written.
                       handler.sendEmptyMessage(1);
                   }
               }).start();
            }

                break;
            case R.id.ll_preview:
                // If any one of the four checks fails, the permission screen opens instead of the
                // lock preview.
                if(!OtherUntil.checkDraw(this)||!OtherUntil.checkSystemWritePermission(this)||!OtherUntil.checkPerCamera(MainActivity.this)||!OtherUntil.checkNotificationPolicy(this)){
                    startDraw();
                }else {
                    Intent intent1 = new Intent(MainActivity.this, MyService.class);
                    intent1.setAction("start_lock");
                    startService(intent1);
                }
                break;
            case R.id.im_ena:
                // Turning the lock on needs all four permissions, while turning it off is always
                // allowed; if startDraw runs, the stored state stays unchanged and update()
                // redraws the same images.
                if(!MyShare.isEna(this)){
                    if(!OtherUntil.checkDraw(this)||!OtherUntil.checkSystemWritePermission(this)||!OtherUntil.checkPerCamera(this)||!OtherUntil.checkNotificationPolicy(this)){
                        startDraw();
                    }else {
                        MyShare.putEna(this,!MyShare.isEna(this));
                        startService(new Intent(this, MyService.class));
                    }

                }else {
                    MyShare.putEna(this,!MyShare.isEna(this));
                    stopService(new Intent(this,MyService.class));
                }
                update();
                break;
            case R.id.ll_change_pass:
            case R.id.im_set_pass:
               // The status is sent to SetPassActivity as "new". The change row gives 2, the
               // set-password switch gives 1 when no password is stored, and otherwise 3.
               int status = 3;
               if(view.getId()==R.id.ll_change_pass){
                   status = 2;
               }else{
                   if(MyShare.getPass(this).isEmpty()){
                       status = 1;
                   }
               }
                // Password screens open only while the lock is enabled; otherwise checkEna shows a
                // prompt.
                if(checkEna()){
                    Intent intent1 = new Intent(this,SetPassActivity.class);
                    intent1.putExtra("new",status);
                    startActivityForResult(intent1,1);
                }
                break;
            case R.id.im_sound_ena:
                MyShare.putSound(this,!MyShare.isSound(this));
                update();
                break;
            case R.id.im_vibration_ena:
                MyShare.putVibration(this,!MyShare.isVibration(this));
                update();
                break;
        }
    }



    private boolean checkEna() {
        if(!MyShare.isEna(this)){
            Toast.makeText(this, "Please enable Lock", Toast.LENGTH_SHORT).show();
        }
        // The value is read again after the toast, so the caller gets the current stored state.
        return MyShare.isEna(this);
    }

    private void update() {
        updateImage(imShowNum,MyShare.getShowNum(this));
        updateImage(imEna,MyShare.isEna(this));
        // The password switch shows on only when the lock is enabled and a non-empty password is
        // stored, and the change row below follows the same rule.
        updateImage(imPass,MyShare.isEna(this)&&!MyShare.getPass(this).isEmpty());
        updateImage(imSound,MyShare.isSound(this));
        updateImage(imVibration,MyShare.isVibration(this));
        if(MyShare.isEna(this)&&!MyShare.getPass(this).isEmpty()){
            llChange.setVisibility(View.VISIBLE);
        }else {
            llChange.setVisibility(View.GONE);
        }
    }

    private void updateImage(ImageView imageView,boolean ena) {
        if(ena){
            imageView.setImageResource(R.drawable.witch_on);
        }else {
            imageView.setImageResource(R.drawable.witch_off);
        }
    }

    private void startDraw() {
        startActivity(new Intent(MainActivity.this,PerActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if(resultCode==RESULT_OK){

            if(requestCode==1){
                // Request 1 is the password screen, and only its state needs redrawing.
                update();
            }else if(requestCode==2){
                if(data==null||data.getData()==null){
                    return;
                }
                // Gallery picks go under external storage at Android/data/<package>/wallpaper/,
                // and the folder is created on first use.
                String path = Environment.getExternalStorageDirectory() +"/Android/data/" + getPackageName()+"/wallpaper/";
                File file = new File(path);
                if(!file.exists()){
                    file.mkdirs();
                }
                // The millisecond timestamp keeps each saved pick under its own name, for example
                // w1700000000000.jpg.
                String name = "w"+System.currentTimeMillis()+".jpg";
                Bitmap bitmap = null;
                // try-with-resources closes the stream even if decoding fails; passing null
                // options decodes the image at full size.
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(inputStream, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(bitmap!=null){
                    OtherUntil.saveFile(path+name,bitmap);
                    // The saved path becomes the current wallpaper, and the service is then told
                    // to redraw.
                    MyShare.putImage(this,path+name);
                    Intent intent = new Intent(MainActivity.this, MyService.class);
                    intent.setAction("update_view");
                    startService(intent);
                    Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                }

            }else if(requestCode==3){
                // WallpaperActivity has already stored the chosen image, so this only tells the
                // service to redraw.
                Intent intent = new Intent(MainActivity.this, MyService.class);
                intent.setAction("update_view");
                startService(intent);
                Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
            }
        }
    }



    private boolean checkPre() {
        // Below API 23, storage permissions are granted at install, so the check returns true at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED||
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

            // Checked on each resume, so coming back from StyleActivity shows or hides the photo
            // and show-number rows to match the new style.
            if(MyShare.isPhotoStyle(this)){
                llPhoto.setVisibility(View.VISIBLE);
                llShowNum.setVisibility(View.VISIBLE);
            }else {
                llPhoto.setVisibility(View.GONE);
                llShowNum.setVisibility(View.GONE);
            }
        billingKha.onResume();
    }

    @Override
    public void onBackPressed() {
        RateDialog rateDialog = new RateDialog(this, new RateDialog.RateResult() {
            @Override
            public void onRateClick() {
                finish();
            }
        });
        // If isRate is already true, back closes at once; otherwise the dialog is shown, and
        // closing happens only through its rate click.
        if(rateDialog.isRate()){
            finish();
        }else {
            rateDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        // The banner and billing helper are released before super.onDestroy.
        if(bannerView!=null)
        bannerView.destroy();
        if(billingKha!=null)
        billingKha.onDestroy();
        super.onDestroy();

    }
}
