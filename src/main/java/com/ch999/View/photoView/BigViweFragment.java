/*
 * Shows one image full screen over a mask and animates it back out when dismissed. onViewCreated
 * reads the image address and an ImageInfo from the arguments, fades the mask in, loads the image
 * into the PhotoView and starts its enter animation from that info. A tap, the back key on the
 * focused photo view, or onBackPressed all lead to exitFragment, which fades the mask out, runs
 * the reverse animation and pops the back stack when it finishes. Between onStart and onPause the
 * fragment registers itself with a host activity that implements BackHandledInterface.
 */
package com.ch999.View.photoView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.R;
import com.ch999.util.ImageUtil;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

public class BigViweFragment extends BaseFragment {

    private PhotoView mPhotoView;
    private View mask;
    private String mFilePath = FileUtil.appSavePath();
    private Bitmap mBitmap;
    private File mFile;
    private FileOutputStream mFileOutputStream;
    private ImageInfo imageInfo;
    protected BackHandledInterface mBackHandledInterface;
    public static final String IMAGE_URL = "ima_url";
    private ImageView mLoadImg;
    private LinearLayout mLoadLayout;
    private String img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is checked once here. If it does not implement BackHandledInterface, the
        // fragment is never registered and back presses reach it only through the photo view's key
        // listener.
        if (!(getActivity() instanceof BackHandledInterface)){
            mBackHandledInterface = null;
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    /**
     * The bundle must be non-null and carry the image address under "img" and an ImageInfo under
     * "info", since onViewCreated reads both without checks.
     */
    public static BigViweFragment getInstance(Bundle bundle) {
        BigViweFragment bigViweFragment = new BigViweFragment();
        bigViweFragment.setArguments(bundle);
        return bigViweFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBackHandledInterface != null) {
            mBackHandledInterface.dismssSelectedFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bigview_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoView = (PhotoView) view.findViewById(R.id.image_detail);
        mask = view.findViewById(R.id.mask);
        mLoadImg = (ImageView) view.findViewById(R.id.iv_load);
        mLoadLayout = (LinearLayout) view.findViewById(R.id.ll_load);
        runEnterAnimation();
        Bundle bundle = getArguments();
        img = bundle.getString("img");
        imageInfo = bundle.getParcelable("info");
        AsynImageUtil.display(img, mPhotoView);
        mPhotoView.animateFrom(imageInfo);
        // Making the photo view focusable in touch mode and focused lets it receive key events,
        // which is how the back key reaches pressKeyListener.
        mPhotoView.setFocusableInTouchMode(true);
        mPhotoView.requestFocus();
        mPhotoView.setOnKeyListener(pressKeyListener);
        mPhotoView.setOnClickListener(onClickListener);
        mPhotoView.touchEnable(true);
        mLoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the load area downloads and saves the same image address that was
                // displayed.
                ImageUtil.downloadAndSaveImg(getActivity(), img);
            }
        });
    }

    private void runEnterAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        mask.startAnimation(alphaAnimation);
    }

    private void exitFragment(final View view) {
        // The mask fade and the photo view's reverse animation start together; the back stack is
        // popped only from the reverse animation's completion callback.
        runExitAnimation(view);
        ((PhotoView) view).animateTo(imageInfo, new Runnable() {
            @Override
            public void run() {
                popFragment();
            }
        });
    }

    private View.OnKeyListener pressKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Both DOWN and UP of the back key are consumed, but the exit starts only on UP,
                // so one press triggers one exit.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    exitFragment(v);
                }
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitFragment(v);
        }
    };

    public boolean onBackPressed() {
        exitFragment(mPhotoView);
        // Returns true so the caller treats the back press as handled, while the pop itself
        // happens later when the exit animation completes.
        return true;
    }

    private void popFragment() {
        // The animation callback may arrive after onPause; popping is skipped then, so the back
        // stack is not changed while the fragment may already be stopping or have its state saved.
        if (!isResumed()) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    public void runExitAnimation(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are hidden explicitly because an AlphaAnimation without fill-after
                // reverts to full opacity when it ends.
                mask.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mask.startAnimation(alphaAnimation);
    }
}
