/*
 * Shows a star-rating screen for one customer-service staff member. It reads the staff id and
 * queue id from the arguments and loads the staff member's avatar, name and tag sets through
 * ChatJiujiControl. Picking a star count shows the matching tag set as a two-column grid of
 * checkable tags. Commit sends the star count, the checked tag ids, the queue id and free text,
 * then pops the fragment when the server accepts it. mPosation and mEvaluaDatas are shared by the
 * rating listener, initFlowLayout and the commit handler, and the commit handler reads the
 * selection from whatever adapter is installed at that moment.
 */
package com.ch999.chatjiuji.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.helper.ChatJiujiControl;
import com.ch999.chatjiuji.model.EvaluateTagBean;
import com.ch999.commonUI.CheckableTextView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.ResultCallback;
import com.hedgehog.ratingbar.RatingBar;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class EvaluateFragment extends BaseFragment {

    private ChatJiujiControl chatJiujiControl;
    /**
     * Star count last chosen on the rating bar; 0 means nothing is chosen yet, and commit refuses
     * to send.
     */
    private int mPosation = 0;
    private String mParam1;
    private String mParam2;
    private MDToolbar mMToolbar;
    MDProgressDialog mMDProgressDialog;
    private CircleImageView mIvIcon;
    private TextView mTvEvaluateTitle, mTvCoustomEvalute, mTVShowDetail, mTvCommit, mTvTitleStar;
    private EditText mEtCommitContent;
    private CircleImageView mTv_evaluate_titleivIcon;
    private RatingBar mRatingBar;
    private LinearLayout mLlEvaluate;
    private RecyclerView mRecyclerViwe;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the comment request succeeds, and initFlowLayout does nothing until then.
     */
    private EvaluateTagBean mEvaluaDatas;
    /**
     * Kept from onCreateView so the inner adapter can inflate tag items.
     */
    private LayoutInflater mInflater;
    OnEvalueDialogEvent mOnEvalueDialogEvent;
    private String queueId;
    private int staffId;
    private ScrollView mScrollView;

    public void setOnEvalueEvent(OnEvalueDialogEvent onEvalueEvent) {
        this.mOnEvalueDialogEvent = onEvalueEvent;
    }

    public static interface OnEvalueDialogEvent {
        public void onSummitEvalue(String levle, String tag, String content);
    }

    private static final String ARG_PARAM1_evaluate = "queueId";
    private static final String ARG_PARAM2_name = "user";
    private static final String ARG_PARAM2_user_info = "staffId";

    /**
     * param1 is stored as the staff id under the key "staffId", and param2 as the queue id under
     * "queueId"; onCreate reads them back by the same keys.
     */
    public static EvaluateFragment newInstance(int param1, String param2) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2_user_info, param1);
        args.putString(ARG_PARAM1_evaluate, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EvaluateFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments staffId stays 0 and queueId stays null, and initData then returns at
        // once.
        if (getArguments() != null) {
            staffId = getArguments().getInt(ARG_PARAM2_user_info);
            queueId = getArguments().getString(ARG_PARAM1_evaluate);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        this.mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_evaluate, container, false);
        mMDProgressDialog = new MDProgressDialog(getActivity());
        mMToolbar = view.findViewById(R.id.toolbar);
        mMToolbar.setBackTitle("");
        mMToolbar.setMainTitle("客服评分");
        mMToolbar.setRightTitle("");
        mIvIcon = view.findViewById(R.id.iv_icon);
        mTvEvaluateTitle = view.findViewById(R.id.tv_evealue_title);
        mTv_evaluate_titleivIcon = view.findViewById(R.id.iv_icon);
        mTvCoustomEvalute = view.findViewById(R.id.tv_coustom_evaluate);
        mTVShowDetail = view.findViewById(R.id.tv_show_detail);
        mRecyclerView = view.findViewById(R.id.recyclerViwe);
        mRatingBar = view.findViewById(R.id.rb_level);
        // Half stars are switched off, so the float passed to the rating listener is a whole
        // number and the int cast keeps it exactly.
        mRatingBar.halfStar(false);
        mLlEvaluate = view.findViewById(R.id.ll_evaluate);
        mRecyclerViwe = view.findViewById(R.id.recyclerViwe);
        mEtCommitContent = view.findViewById(R.id.ec_commit_content);
        mTvCommit = view.findViewById(R.id.tv_commit);
        mTvTitleStar = view.findViewById(R.id.tv_title_star);
        mScrollView=view.findViewById(R.id.scrollView);

        // Html.fromHtml renders the font tag, so only the trailing link text appears in red.
        mTVShowDetail.setText(Html.fromHtml("您的【真实评价】将直接影响为您服务员工的绩效工资 <font color = \"#e02e2e\">查看详情 </font>"));
        mTVShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MDRouters.Builder().build("https://m.shop.example/event/1862.html").create(getActivity()).go();
            }
        });
        // Every rating change records the star count and rebuilds the tag grid for it.
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float v) {
                initFlowLayout((int) v);
            }
        });

        chatJiujiControl = new ChatJiujiControl(getContext());
        // The progress dialog stays up until the request ends, by either callback.
        SafeDialogHandler.INSTANCE.safeShowDailog(mMDProgressDialog);
        chatJiujiControl.getKeFuComment(staffId, new ResultCallback<EvaluateTagBean>(getContext(),new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                SafeDialogHandler.INSTANCE.safeDismissDialog(mMDProgressDialog);
                // Without tag data there is nothing to rate, so a failed load closes the screen.
                popFragment();
            }

            @Override
            public void onSucc(Object evaluateTagBean, String s, String msg, int id) {
                SafeDialogHandler.INSTANCE.safeDismissDialog(mMDProgressDialog);
                mEvaluaDatas = (EvaluateTagBean) evaluateTagBean;
                // Reverses the tag sets in place so that set index stars minus one is used later;
                // for example, server order [A,B,C,D,E] becomes [E,D,C,B,A], so one star shows E
                // and five stars show A.
                Collections.reverse(mEvaluaDatas.getTags());
                AsynImageUtil.display(mEvaluaDatas.getAvatar(), mIvIcon);
                mTvCoustomEvalute.setText(Html.fromHtml("为我的客服 <font color = \"#e02e2e\">" + mEvaluaDatas.getName() + " </font>打分"));
            }
        });

        mMToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                popFragment();
            }

            @Override
            public void onRigthClick() {
                popFragment();
            }
        });

        mTvCommit.setOnClickListener(v -> {
            // With no star chosen, only a prompt is shown and no request is sent.
            if (mPosation == 0) {
                CustomMsgDialog.showToastWithDilaog(getActivity(), "请您为客服满意度选择星级.");
                return;
            }
            StringBuilder builder = new StringBuilder();
            // With no adapter installed, for example when the stars exceed the number of tag sets,
            // no tag is selected.
            EvaluateAdapter evaluateAdapter = (EvaluateAdapter) mRecyclerView.getAdapter();
            Set<Integer> seletlist = evaluateAdapter != null ? evaluateAdapter.getSelectententer() : new HashSet<Integer>();
            Logs.Error(seletlist.toString());
            // Each selected position indexes the item list of tag set mPosation minus one, and
            // every id is followed by a comma; for example, positions {0,2} with ids 11 and 13
            // give "11,13,", in the set's iteration order.
            for (Integer i : seletlist) {
                if (mPosation > 2) {
                    builder.append(mEvaluaDatas.getTags().get(mPosation - 1).getItems().get(i).getId());
                    builder.append(",");
                } else if (mPosation > 0) {
                    builder.append(mEvaluaDatas.getTags().get(mPosation - 1).getItems().get(i).getId());
                    builder.append(",");
                }
            }

            // On success the server's message is shown and the screen is popped; on failure the
            // exception message is shown and the screen stays, so the user can try again.
            chatJiujiControl.addKeFuComment(staffId, mPosation, builder.toString(), queueId, mEtCommitContent.getText().toString(), new ResultCallback<String>(getContext(),new JsonGenericsSerializator()) {

                @Override
                public void onSucc(Object s, String serverId, String msg, int id) {
                    CustomMsgDialog.showToastWithDilaog(getContext(), msg);
                    popFragment();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomMsgDialog.showToastWithDilaog(getContext(), e.getLocalizedMessage());
                }
            });
        });
        //键盘弹起监听
        mEtCommitContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The 500 ms delay lets the soft keyboard open before the scroll view jumps to the
                // bottom; returning false leaves normal touch handling (focus, cursor) to the
                // EditText.
                v.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 500);
                return false;
            }
        });
        mEtCommitContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        initData();
        return view;
    }

    private void initData() {
        // With no staff id no listener is set here; otherwise it installs a rating listener with
        // the same effect as the one set in onCreateView.
        if (staffId == 0) return;
        mRatingBar.setOnRatingChangeListener((float v) -> {
            initFlowLayout((int) v);
        });
    }

    final void popFragment() {
        // Popping only while resumed keeps late network callbacks from changing the back stack
        // after the fragment has paused; a detached fragment has no manager and is left alone.
        if (!isResumed()) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
        }
    }

    /**
     * Shows the items of one tag set as checkable text and keeps the positions of the checked
     * items in selectententer, which the commit handler reads.
     */
    public class EvaluateAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        public List<EvaluateTagBean.TagsBean.ItemsBean> mDownData;
        public Set<Integer> selectententer = new HashSet<Integer>() {
        };

        public Set<Integer> getSelectententer() {
            return selectententer;
        }

        public void setSelectententer(Set<Integer> selectententer) {
            this.selectententer = selectententer;
        }

        public EvaluateAdapter(List<EvaluateTagBean.TagsBean.ItemsBean> items) {
            this.mDownData = items;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder mViewholde = new BaseViewHolder(mInflater.inflate(R.layout.item_evaluate_layout, null));
            return mViewholde;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            holder.mCheckableTextView.setText(mDownData.get(position).getName());
            // The view's tag holds the checked state recorded at its last click, taken before that
            // click toggled it; when present, it is applied on bind.
            Object checkFlag = holder.mCheckableTextView.getTag();
            if (checkFlag != null) {
                boolean flag = (boolean) checkFlag;
                holder.mCheckableTextView.setChecked(flag);
            }
            holder.mCheckableTextView.setChecked(holder.mCheckableTextView.isChecked());
            holder.mCheckableTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click flips the checked state and adds or removes the position, so the
                    // set follows the checked views.
                    CheckableTextView cb = (CheckableTextView) view;
                    cb.setTag(cb.isChecked());
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        selectententer.remove(position);
                    } else {
                        cb.setChecked(true);
                        selectententer.add(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDownData.size();
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public CheckableTextView mCheckableTextView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mCheckableTextView = itemView.findViewById(R.id.checkboxtext);
        }
    }

    public void initFlowLayout(int rating) {
        //rating为星级
        mPosation = rating;
        // Tag set index for this star count; a rating of 0 gives -1.
        int posotion = rating - 1;
        if (mEvaluaDatas == null)
            return;
        // A star count above the number of tag sets removes the previous adapter and its
        // selection.
        if (mEvaluaDatas.getTags().size() <= posotion) {
            mRecyclerView.setAdapter(null);
            return;
        }
        // Indices 0 and 1 (one or two stars) get the dissatisfied headings, and higher ones the
        // satisfied headings; a rating of 0 passes the size check with index -1, sets the
        // dissatisfied headings and returns before any grid is built.
        if (posotion < 2) {
            mTvEvaluateTitle.setText("很不满意，有待改进");
            mTvTitleStar.setText("我要吐槽");
            if (posotion < 0)
                return;
            // A fresh adapter is made for each star change, so the selection starts empty whenever
            // the star count changes.
            EvaluateAdapter mEvaluateAdapter = new EvaluateAdapter(mEvaluaDatas.getTags().get(posotion).getItems());
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.setAdapter(mEvaluateAdapter);
        } else {
            mTvTitleStar.setText("我要点赞");
            mTvEvaluateTitle.setText("非常满意，超出预期");
            if (posotion < 0)
                return;
            EvaluateAdapter mEvaluateAdapter = new EvaluateAdapter(mEvaluaDatas.getTags().get(posotion).getItems());
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.setAdapter(mEvaluateAdapter);
        }

    }
}
