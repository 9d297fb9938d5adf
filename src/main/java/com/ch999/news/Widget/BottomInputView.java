/*
 * A bottom bar for a detail page with a text field, a send button, a "hot" button with a count and
 * a praise button with a count. Typing swaps the hot and praise buttons for the send button, and
 * clearing the text swaps them back. Focusing the field, sending and praising each first run an
 * asynchronous login check on the main thread. Results go to an optional BottomInputViewListener,
 * and counts pushed in by the host are shown capped at "99+".
 */
package com.ch999.news.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.news.R;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 详情页底部输入框
 */
public class BottomInputView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept for the login check, colour lookups and the input method service.
     */
    private Context mContext;

    private EditText mEtContent;
    private TextView mTvSend;
    private RelativeLayout mRlHot;
    private TextView mTvHotCount;
    private ImageView mIvPraise;
    private RelativeLayout mRlPraise;
    private TextView mTvPraiseCount;

    /**
     * May be null; every callback is guarded, so events that happen before setListener are
     * dropped.
     */
    private BottomInputViewListener mListener;

    public BottomInputView(Context context) {
        this(context, null);
    }

    public BottomInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Child views are looked up in onFinishInflate, which runs when this view is itself
        // inflated from XML; when it is built in code, the fields stay null.
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_input_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEtContent = findViewById(R.id.et_content);
        mTvSend = findViewById(R.id.tv_send);
        mRlHot = findViewById(R.id.rl_hot);
        mTvHotCount = findViewById(R.id.tv_hot_count);
        mIvPraise = findViewById(R.id.iv_praise);
        mRlPraise = findViewById(R.id.rl_praise);
        mTvPraiseCount = findViewById(R.id.tv_praise_count);
        initView();
    }

    private void initView() {
        // The listener hears of each focus change at once, before the asynchronous login result
        // arrives, and the field gives up focus again if the user is not logged in.
        mEtContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // 获取焦点的时候，需要判断用户是否已登录
                validateLogin(isLogin -> {
                    if (!isLogin) {
                        mEtContent.clearFocus();
                    }
                });
            }
            if (mListener != null) {
                mListener.onEtFocusChanged(hasFocus);
            }
        });

        // Uses the untrimmed length, so a single space already shows the send button while
        // getContentText would return an empty string.
        RxTextView.textChanges(mEtContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    String content = mEtContent.getText().toString();
                    if (content.length() > 0) {
                        mRlHot.setVisibility(View.GONE);
                        mRlPraise.setVisibility(View.GONE);
                        mTvSend.setVisibility(View.VISIBLE);
                        // Setting text from code through setContent also focuses the field, which
                        // starts the login check in the focus listener.
                        mEtContent.requestFocus();
                    } else {
                        mRlHot.setVisibility(View.VISIBLE);
                        mRlPraise.setVisibility(View.VISIBLE);
                        mTvSend.setVisibility(View.GONE);
                    }
                });

        mTvSend.setOnClickListener(this);
        mRlHot.setOnClickListener(this);
        mRlPraise.setOnClickListener(this);
    }

    public String getContentText() {
        return mEtContent.getText().toString().trim();
    }

    public void setContent(String content) {
        mEtContent.setText(content.trim());
    }
    public void setContentHint(String hint) {
        mEtContent.setHint(hint);
    }
    /**
     * Example: 150 shows "99+", 5 shows "5", and 0 or any negative count hides the label.
     */
    public void setPraiseCount(int count) {
        if (count > 0) {
            mTvPraiseCount.setVisibility(VISIBLE);
            if (count > 99){
                mTvPraiseCount.setText("99+");
            }else {
                mTvPraiseCount.setText(count+"");
            }
        } else {
            mTvPraiseCount.setVisibility(GONE);
        }
    }

    public void setPraiseCountVisibility(int v){
        mTvPraiseCount.setVisibility(v);
    }
    public void setHotCountVisibility(int v){
        mTvHotCount.setVisibility(v);
    }

    /**
     * The praised state picks both the icon and the count colour, then the count is applied the
     * same way as in setPraiseCount.
     */
    public void setPraise(boolean isPraise,int count) {
        if (isPraise) {
            mIvPraise.setImageResource(R.mipmap.make_zan_news);
            mTvPraiseCount.setTextColor(ContextCompat.getColor(mContext, R.color.es_red1));
        } else {
            mIvPraise.setImageResource(R.mipmap.iv_not_zan);
            mTvPraiseCount.setTextColor(ContextCompat.getColor(mContext, R.color.es_gr));
        }
        setPraiseCount(count);
    }

    public void setHotCount(int count) {
        if (count > 0) {
            setHotCountVisibility(VISIBLE);
            if (count > 99){
                mTvHotCount.setText("99+");
            }else {
                mTvHotCount.setText(count+"");
            }
        } else {
            setHotCountVisibility(GONE);
        }
    }

    public int getHotCount() {
        // Reads back the displayed label rather than a stored number, so any count shown as "99+"
        // comes back as 99.
        String s = mTvHotCount.getText().toString();
        if (s.contains("+")) {
            return 99;
        }
        return Integer.parseInt(s);
    }

    public void setBtnSendEnable(boolean enable) {
        mTvSend.setEnabled(enable);
    }

    public void prepareReply() {
        mEtContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so calling it while the keyboard is already shown hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // 点击发送的时候，需要判断用户是否已登录
            validateLogin(isLogin -> {
                if (isLogin) {
                    // Send stays disabled after a logged-in tap until the host calls
                    // setBtnSendEnable(true), so repeated taps do not call onSend again.
                    mTvSend.setEnabled(false);
                    if (mListener != null) {
                        mListener.onSend(getContentText());
                    }
                } else {
                    mEtContent.clearFocus();
                }
            });
        } else if (v.getId() == R.id.rl_hot) {
            // The hot button is the only action not gated by the login check.
            if (mListener != null) {
                mListener.onClickHot();
            }
        } else if (v.getId() == R.id.rl_praise) {
            // 点赞的时候，需要判断用户是否已登录
            validateLogin(isLogin -> {
                if (isLogin && mListener != null) {
                    mListener.onPraise();
                }
            });
        }
    }

    private void validateLogin(Action1<Boolean> action) {
        // checkLogin emits a Boolean, and it is delivered on the main thread because every action
        // passed in touches views.
        BaseInfo.getInstance(mContext)
                .checkLogin()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    public void setListener(BottomInputViewListener listener) {
        this.mListener = listener;
    }

    public interface BottomInputViewListener {
        void onClickHot();
        void onPraise();
        void onEtFocusChanged(boolean hasFocus);
        void onSend(String content);
    }
}
