/*
 * Shows a picture chosen by path inside a crop layout and saves the framed area when the title
 * bar's right button is pressed. onCreate wires the back and confirm buttons. init then reads the
 * extras, measures the screen, decodes a reduced and rotated bitmap with createBitmap, and hands
 * it to ClipImageLayout. Confirm calls saveToLocal with the destination path and reports the
 * outcome through the activity result.
 */
package com.zentelix.baselib.utils.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelix.baselib.R;
import com.zentelix.baselib.utils.BitmapUtils;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.YFileUtils;
import com.zentelix.baselib.utils.YLog;

/**
 * Reads the extras "path", "desPath" and "scale". Finishes with RESULT_OK when the crop was
 * saved, RESULT_CANCELED otherwise; the result Intent carries no data.
 */
public class ClipImageActivity extends Activity {
    private ClipImageLayout mClipImageLayout;
    private String mPath;
    private String desPath;

    /**
     * Ratio from the "scale" extra, handed to both crop views through setHWScale; a missing extra
     * or 0 becomes 1.
     */
    private double mHWScale = 1;
    private Bitmap mBitmap;
    /**
     * Filled by getWindowWH and used as the target size when decoding.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipimagelayout);

        View rl = findViewById(R.id.activity_title);
        rl.setBackgroundColor(0xFF555555);

        ImageView img_left = findViewById(R.id.img_left);
        TextView txtRight = findViewById(R.id.txt_right);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(getString(R.string.ok));
        txtRight.setTextColor(Color.WHITE);

        img_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });
        // 确认
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLog.d("desPath = " + desPath);
                // saveToLocal returns desPath on success and null when nothing was clipped or the
                // write failed.
                String cutpath = mClipImageLayout.saveToLocal(desPath);
                Intent data = new Intent();
                // Success is a non-null path from saveToLocal.
                int resultCode = RESULT_CANCELED;
                if (cutpath != null) {
                    resultCode = RESULT_OK;
                }
                setResult(resultCode, data);

                // Every failure shows the too-small message, whatever its cause.
                if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showMessage(
                            getResources().getString(R.string.photo_cut_too_small));
                }
                finish();
            }
        });
        init();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    private void init() {

        // Screen size must be known before createBitmap, which uses it as the decode bound.
        getWindowWH();
        mPath = getIntent().getStringExtra("path");
        desPath = getIntent().getStringExtra("desPath");

        mHWScale = getIntent().getDoubleExtra("scale", 1);

        mClipImageLayout = findViewById(R.id.id_clipImageLayout);

        // set padding to 50dp
        mClipImageLayout.setHorizontalPadding(50);

        // set HW scale: default is 1
        if (mHWScale == 0) {
            mHWScale = 1;
        }
        mClipImageLayout.setHWScale(mHWScale);

        try {
            int ovalWH = 0;

            mBitmap = createBitmap(mPath, screenWidth, screenHeight);

            int multiple = 0;
            // multiple is the screen width capped at 540.
            if (screenWidth <= 540) {
                multiple = screenWidth;
            } else {
                multiple = 540;
            }

            ovalWH = multiple * ovalWH;
            // A null bitmap, from a missing file or any decode error, ends the screen with the
            // no-photo message.
            if (mBitmap == null) {
                ToastUtil.showMessage(getString(R.string.no_photo));
                finish();
            } else if (mBitmap.getWidth() < ovalWH) {
                ToastUtil.showMessage(getString(R.string.photo_cut_too_small));
                finish();
            } else {
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            ToastUtil.showMessage(getString(R.string.no_photo));
            finish();
        }
    }

    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void resetImageView(Bitmap bitmap) {
        mClipImageLayout.clear();
        mClipImageLayout.setImageBitmap(bitmap);
    }

    @SuppressWarnings("deprecation")
    public Bitmap createBitmap(String path, int W, int H) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight; no pixels are
            // decoded.
            opts.inJustDecodeBounds = true;
            Bitmap map = BitmapFactory.decodeFile(path, opts);

            int pWidth = opts.outWidth;
            int pHeight = opts.outHeight;
            double rate = 0;

            int degree = YFileUtils.readPictureDegree(path);
            // A picture smaller than the screen in either dimension is decoded at full size, since
            // inSampleSize 0 acts as 1.
            if (pWidth < W || pHeight < H) {
                rate = 0;
                W = pWidth;
                H = pHeight;
            } else {
                // Otherwise the longer side sets the ratio. Example: 4000x3000 on a 1080x1920
                // screen gives rate 4000/1080 ≈ 3.70 and H = 810. inSampleSize becomes 3, which
                // the decoder rounds down to the power of two 2, giving 2000x1500.
                if (pWidth > pHeight) {
                    rate = pWidth / (double) W;
                    H = (int) (pHeight / rate);
                } else {
                    rate = pHeight / (double) H;
                    W = (int) (pWidth / rate);
                }
            }

            opts = new BitmapFactory.Options();
            opts.inSampleSize = (int) rate;
            opts.inJustDecodeBounds = false;
            opts.outHeight = H;
            opts.outWidth = W;
            map = BitmapFactory.decodeFile(path, opts);
            // The second decode is rotated by the angle from readPictureDegree; any exception
            // makes the method return null.
            return BitmapUtils.rotaingImageView(degree, map);
        } catch (Exception e) {
            return null;
        }

    }
}
