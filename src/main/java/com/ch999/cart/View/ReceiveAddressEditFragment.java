/*
 * Edits one delivery address (receiver name, phone, area, street and detailed address) and hands
 * the checked values to a delegate rather than saving them itself. A host calls setDelegate and
 * then setEditAddressInfo, which fills the fields from an existing address or clears them for a
 * new one, and starts the address text watcher. Typing a detailed address requests suggestions,
 * and picking one, or returning from the map search screen, sets mSelAddr, whose location is then
 * used to fetch the matching street, city id and area text. The area, street and contact pickers
 * all write into the shared fields mCityId, door_street, door_street_id and the text views, which
 * onSaveAddress reads back and checks before onSaveBtnClicked composes the full address. The
 * isSeleted flag is shared by the watcher, resetTips and the suggestion callbacks to suppress one
 * round of suggestions after code sets the address text.
 */
package com.ch999.cart.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ch999.baseres.BaseFragment;
import com.ch999.cart.Adapter.DetailAddressHintAdapter;
import com.ch999.cart.Adapter.LIstViewDialogAdapter;
import com.ch999.cart.Model.AddrData;
import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.StreetData;
import com.ch999.cart.Model.StreetDataForLoc;
import com.ch999.cart.R;
import com.ch999.cart.Request.CartControl;
import com.ch999.cart.Request.CartOrderControl;
import com.ch999.commonModel.ProvinceData;
import com.ch999.commonModel.UserReceiveAddressData;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ContactsUtil;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.MapSearchActivity;
import com.ch999.jiujibase.view.SelectCityView;
import com.ch999.statistics.Statistics;
import com.ch999.util.SoftKeyboardHelper;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.kyleduo.switchbutton.SwitchButton;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Extends BaseFragment, from which the context field and isAlive() used below come; it is its own
 * click listener and dispatches by view id in onClick.
 */
public class ReceiveAddressEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key read in onCreateView; when the boolean under it is false, setUp disables the
     * area field and lets the detailed address be edited only while the area text is non-empty.
     */
    public static final String  PARAM_KEY_DETAIL_ADDRESS_MODIFY     = "detail_address_modify";

    private EditText            user_name, user_phone;
    private RelativeLayout      relate_check;
    private RelativeLayout      relate_street;
    private AutoCompleteTextView user_address;
    private ImageView           mIvNameCancel, mIvPhoneCancel, mIvAddrCancel;
    private PopupWindow         phoneNumPopup;
    private PopupWindow         mPopupAddrTip;
    /** 城市区域选择 */
    private TextView            user_area;
    private ScrollView          mContent;
    private LinearLayout        mLLSelectContact;
    private TextView            mStreet;
    private SwitchButton        mSwithchButton;
    /**
     * Values used on save: door_street is the street name, door_number the trimmed detailed
     * address and door_addr the full address; name and house_number hold snapshots of the area and
     * address text and are cleared after every save attempt.
     */
    private String              name, house_number, door_addr, door_street,
            door_number;
    private Button              mBtnSave;
    private String              mName, mMobile;
    /**
     * Id of the chosen street, taken from the street picker or the stored address and passed with
     * door_street to the delegate.
     */
    private int                 door_street_id;

    /**
     * mLat and mLng come from a suggestion pick or the map result and are sent as "lng,lat";
     * mCityName, when set, replaces the area text as the start of the full address.
     */
    private String              mCityName, mLat, mLng;
    /**
     * mCityId of 0 means no area is chosen, which blocks the street picker; mAddrrId of 0 means a
     * new address, while a non-zero value is the existing address id passed to the map screen and
     * the delegate.
     */
    private int                 mCityId = 0, mAddrrId = 0;
    private boolean             mIsDefault = false;
    /** 联系人电话 */
    private String[]            mPhone;
    private List<String>        phoneList = new ArrayList<String>();
    private List<String>        mPhoneList = new ArrayList<String>();
    private View                mView;
    /**
     * Result of the last onSaveAddress run; onSaveBtnClicked calls the delegate only when it is
     * true.
     */
    private boolean             isTrue = false;
    private boolean             isFocus = false;
    private LinearLayout        mPerson, mStreetArea;
    /**
     * Set true by resetTips and after a map result fills the address, so the address watcher's
     * next change event and any suggestion response arriving meanwhile are ignored; the watcher
     * clears it again.
     */
    private boolean             isSeleted = false;
    /** 选择地图 */
    private View                right;
    private boolean             isMapSelected = false;

    private MDCoustomDialog     mDialog;
    private LIstViewDialogAdapter lIstViewDialogAdapter;

    private RecyclerView        mStreetContent;

    private boolean             isEidt = false;
    private ArrayList<ProvinceData>  mCitySelDatas; // 区域数据
    /** 是否允许更改街道地址 */
    private boolean             canDetailAddressModify;
    /**
     * The picked suggestion or map location whose coordinates drive getStreetFromAddr; null when
     * nothing is picked, and cleared in reset, onPause and when the address becomes empty.
     */
    private AddrData            mSelAddr;
    /**
     * Kept so initAddrWatcher can unsubscribe the previous watcher before subscribing a new one.
     */
    private Subscription        mAddrWatcher;
    private OptionsPickerView   mOptionsPickerView;
    /**
     * Picker row selected when the street picker opens; 0 is the entry showStreetDialog puts at
     * the front.
     */
    private int                 mCurrentIndex = 0;
    /**
     * Streets of the current city as returned by the server plus the entry inserted at index 0, so
     * picker rows and list indexes match.
     */
    private List<StreetData>    dataList;

    private ReceiveAddressEditFragmentDelegate mDelegate = null;
    /**
     * Address being edited, or null for a new one; isDataChanged compares the fields against it
     * and the map button reads its GPS value.
     */
    private UserReceiveAddressData.DataBean mEditAddressInfo = null;

    @Override
    public void refreshView() {

    }

    /**
     * Lets a host drop the pending pick and close both popups, for example before the form is
     * reused.
     */
    public void reset(){
        mSelAddr = null;
        dismissPhoneNumPopup();
        dismissCompleteAddrTipWindow();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.activity_new_address, null);
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle.
        canDetailAddressModify = getArguments().getBoolean(PARAM_KEY_DETAIL_ADDRESS_MODIFY);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The picker is only built when the street row is used, so it may not exist; dismissing
        // immediately keeps it from outliving the view.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismissImmediately();
        }
    }

    @Override
    public void findView() {

        user_name = mView.findViewById(R.id.user_name);
        user_phone = mView.findViewById(R.id.user_phone);
        mLLSelectContact = (LinearLayout) mView.findViewById(R.id.layout_select_contact);
        mPerson = (LinearLayout) mView.findViewById(R.id.person);
        user_address = (AutoCompleteTextView) mView.findViewById(R.id.user_address);
        mContent = (ScrollView) mView.findViewById(R.id.activity_new_address_area);
        user_area = (TextView) mView.findViewById(R.id.user_area);
        mStreetContent = (RecyclerView) mView.findViewById(R.id.street_content);
        mStreetArea = (LinearLayout) mView.findViewById(R.id.street_area);
        mStreet = (TextView) mView.findViewById(R.id.user_street);
        relate_check = (RelativeLayout) mView.findViewById(R.id.relate_check);
        relate_street = (RelativeLayout) mView.findViewById(R.id.relate_street);
        mSwithchButton = mView.findViewById(R.id.delivery_adress_edit_default_switch);

        right = mView.findViewById(R.id.right);
        mBtnSave = mView.findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(this);

        // setUp runs before the cancel icons below are looked up; it does not touch them.
        setUp();

        mIvNameCancel = mView.findViewById(R.id.iv_cancle_name);
        mIvNameCancel.setOnClickListener(this);
        mIvPhoneCancel = mView.findViewById(R.id.iv_cancle_phone);
        mIvPhoneCancel.setOnClickListener(this);
        mIvAddrCancel = mView.findViewById(R.id.iv_cancle_addr);
        mIvAddrCancel.setOnClickListener(this);

        initEditWatcher(user_name, mIvNameCancel, false);
        initEditWatcher(user_phone, mIvPhoneCancel, true);
        initEditWatcher(user_address, mIvAddrCancel, false);

        // Each of the five required fields updates the save-button state on every change,
        // including the value RxTextView emits on subscribe; while no delegate is set these events
        // are skipped.
        watchSaveBtnEnable(user_name);
        watchSaveBtnEnable(user_phone);
        watchSaveBtnEnable(user_address);
        watchSaveBtnEnable(user_area);
        watchSaveBtnEnable(mStreet);
    }

    private void watchSaveBtnEnable(TextView view) {
        RxTextView.textChanges(view).subscribe(text -> {
            if (mDelegate != null) {
                setSaveBtnEnable();
            }
        }, throwable -> { });
    }

    /**
     * Offers the account's mobile number in a popup under the phone field; tapping it fills the
     * field. The popup is built only on a successful call: with no account mobile, or before the
     * field is laid out (width 0), the method returns with phoneNumPopup still null, so a later
     * call tries again.
     */
    private void showPhoneNumPopup() {

        if (phoneNumPopup == null) {

            final String phone = BaseInfo.getInstance(context).getInfo().getUserMobile();
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.parseColor("#F8F8F8"));
            textView.setTextColor(ContextCompat.getColor(context, R.color.dark));
            textView.setTextSize(13);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(phone);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setPadding(UITools.dip2px(context, 5), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            textView.setOnClickListener(v -> {
                user_phone.setText(phone);
                dismissPhoneNumPopup();
            });

            // The popup is 60% of the field's width and 35dp high; for example a 600px wide field
            // gives a 360px popup.
            float width = user_phone.getWidth() * 0.6f;
            if (width == 0)
                return;
            int height = UITools.dip2px(context, 35);
            phoneNumPopup = new PopupWindow(textView, (int) width, height);
            phoneNumPopup.setOutsideTouchable(false);
            phoneNumPopup.setTouchable(true);
            // It is closed by its own tap handler or by dismissPhoneNumPopup from the focus and
            // text watchers.
            phoneNumPopup.setBackgroundDrawable(new ColorDrawable());
        }
        phoneNumPopup.showAsDropDown(user_phone);
    }

    private void dismissPhoneNumPopup() {

        if (phoneNumPopup != null)
            phoneNumPopup.dismiss();
    }

    /**
     * Shows the image tip under the address field after a map result; a task 5 seconds later
     * closes it, and touching the address field or the map button closes it sooner.
     */
    private void showCompleteAddrTipWindow() {

        if (mPopupAddrTip == null) {
            ImageView imageView = new ImageView(context);
            int width = UITools.dip2px(context, 97);
            int height = UITools.dip2px(context, 34);
            imageView.setImageResource(R.mipmap.iv_addr_complete_tip);
            mPopupAddrTip = new PopupWindow(imageView, width, height);
            mPopupAddrTip.setOutsideTouchable(false);
            mPopupAddrTip.setTouchable(true);
            mPopupAddrTip.setBackgroundDrawable(new ColorDrawable());
        }
        user_address.postDelayed(() -> dismissCompleteAddrTipWindow(), 5000);
        mPopupAddrTip.showAsDropDown(user_address);
    }

    private void dismissCompleteAddrTipWindow() {

        if (mPopupAddrTip != null)
            mPopupAddrTip.dismiss();
    }

    /**
     * Wires one input field: on focus change the cancel icon shows only when the field is focused
     * and non-empty, and for the phone field the account-number popup shows while it is focused
     * with fewer than 11 characters. The text watcher hides the icon once the text is empty and,
     * for the phone field, cleans the text and keeps the popup in step with what is typed.
     */
    private void initEditWatcher(final EditText editText, final ImageView ivCancel, boolean isPhone) {

        // Read once when the watcher is set up; the popup comparisons below use this value, not a
        // fresh read.
        final String phone = BaseInfo.getInstance(context).getInfo().getUserMobile();
        editText.setOnFocusChangeListener((v1, hasFocus) -> {

            if (hasFocus && !Tools.isEmpty(editText.getText().toString())) {
                ivCancel.setVisibility(View.VISIBLE);
            } else {
                ivCancel.setVisibility(View.GONE);
            }

            if (isPhone) {
                if (hasFocus && editText.getText().toString().length() < 11) {
                    showPhoneNumPopup();
                } else {
                    dismissPhoneNumPopup();
                }
            }
        });

        // skip(1) drops the text RxTextView emits on subscribe, and debounce waits 200ms after the
        // last change before reacting on the main thread.
        RxTextView.textChanges(editText).skip(1).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence text) {

                        if (TextUtils.isEmpty(text.toString())) {
                            ivCancel.setVisibility(View.GONE);
                        }

                        if (isPhone) {
                            // Removing "+86" and spaces rewrites the field, which emits a new
                            // change that passes through here again with the cleaned text; for
                            // example "+86 123 4567" becomes "1234567".
                            if (text.toString().contains(" ")
                                    || text.toString().contains("+86")) {
                                String phone = editText.getText().toString()
                                        .replace("+86", "").replaceAll(" ", "");
                                editText.setText(phone);
                            }

                            // This phone is the account mobile captured above, since the
                            // block-local phone ended with the if. With stored "12345678901",
                            // typing "123" is a prefix and shows the popup, "129" hides it, and
                            // any 11-character text hides it.
                            if (!TextUtils.isEmpty(phone)) {
                                if (text.toString().length() == 11) {
                                    dismissPhoneNumPopup();
                                } else if (phone.startsWith(text.toString())) {
                                    showPhoneNumPopup();
                                } else {
                                    dismissPhoneNumPopup();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    @Override
    public void setUp() {

        // The switch starts on, so a new address is the default one unless the user turns it off.
        user_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        mSwithchButton.setChecked(true);

        mLLSelectContact.setOnClickListener(this);
        relate_check.setOnClickListener(this);
        right.setOnClickListener(this);
        relate_street.setOnClickListener(this);
        user_address.setOnClickListener(this);
        mSwithchButton.setOnClickListener(this);

        // Locks the area field; editTextListener then enables the detailed address only while an
        // area text is present.
        if (!canDetailAddressModify) {
            user_area.setEnabled(false);
            editTextListener(user_area);
        }

        // Returns false so the field still handles the touch normally after the tip is closed.
        user_address.setOnTouchListener((view, motionEvent) -> {

            dismissCompleteAddrTipWindow();
            return false;
        });


        // Hides the contact row while the keyboard is visible and isFocus is set, otherwise shows
        // it. When setUp runs again, as updateBaseInfo does for a new address, another observer
        // and the click listeners are registered again.
        SoftKeyboardHelper helper = new SoftKeyboardHelper();
        helper.observeSoftKeyboard(getActivity(), new SoftKeyboardHelper.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {

                if (visible && isFocus) {
                    mPerson.setVisibility(View.GONE);
                } else {
                    mPerson.setVisibility(View.VISIBLE);
                }
            }
        });

        // Vertical list for address suggestions, filled by getAddrTips.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStreetContent.setLayoutManager(linearLayoutManager);

        initViewTouchListener(user_name);
        initViewTouchListener(user_phone);
        initViewTouchListener(user_area);
        initViewTouchListener(mStreet);
    }

    /**
     * Touching one of the other fields collapses the suggestion list to zero height; returning
     * false leaves the touch to the view's own handling.
     */
    private void initViewTouchListener(View view) {
        view.setOnTouchListener((view1, motionEvent) -> {
            mStreetContent.setVisibility(View.GONE);
            mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            return false;
        });
    }

    private void initAddrWatcher() {

        // One watcher per form: the previous form's watcher is dropped, so the change after a pick
        // is seen once. The text set by updateBaseInfo is not skipped; it clears isSeleted.
        if (mAddrWatcher != null) {
            mAddrWatcher.unsubscribe();
        }
        // Unlike initEditWatcher there is no skip(1), so the text present when the watcher
        // subscribes is also handled after the 200ms debounce.
        mAddrWatcher = RxTextView.textChanges(user_address).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence text) {
                        // An emptied field hides suggestions and forgets the pick; resetTips sets
                        // isSeleted, which is cleared again right after.
                        if (TextUtils.isEmpty(text.toString())) {
                            resetTips();
                            isSeleted = false;
                            mSelAddr = null;
                            return;
                        }

                        // Suggestions are skipped while the text still equals the saved address.
                        // Without this check, opening an existing address would pop up the hint
                        // list immediately.
                        // The first change after a pick or resetTips only clears isSeleted, so
                        // that later typing gets suggestions again.
                        if (isSeleted) {
                            isSeleted = false;
                        } else if (mEditAddressInfo == null || !text.toString().equals(mEditAddressInfo.getAddress())) {
                            getAddrTips(text.toString());
                        }

                        // 100ms after each handled change, if a location is picked, the street,
                        // city id and area are refreshed from it. A suggestion click sets the
                        // address text, so its own setText also reaches this step and requests the
                        // street a second time.
                        user_address.postDelayed(() -> {
                            if (mSelAddr != null) {
                                getStreetFromAddr(mSelAddr, false);
                            }
                        }, 100);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 设置保存按钮的状态
     */
    private void setSaveBtnEnable(){

        // Enabled only when name, phone, detailed address, area and street are all non-empty.
        // mDelegate must be set, because updateBaseInfo calls this directly without the null check
        // the watchers use.
        if(user_name.getText().length()>0 && user_phone.getText().length()>0 &&
                user_address.getText().length()>0 && user_area.getText().length()>0 && mStreet.getText().length()>0){
            mDelegate.onSaveBtnEnable(true);
        }else{
            mDelegate.onSaveBtnEnable(false);
        }
    }

    /**
     * Asks the server for the street matching a picked location and copies the street name, city
     * id and area text into the form; with autoInfo true it also fills the detailed address
     * through autoInfo. Errors are ignored and the fields stay as they were.
     */
    private void getStreetFromAddr(AddrData addr, final boolean autoInfo) {

        if (addr == null)
            return;
        CartControl cartControl = new CartControl();
        cartControl.reqeustStreet(context, addr, new ResultCallback<StreetDataForLoc>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String msg, String requestUrl, int responseTag) {

                StreetDataForLoc streetDataForLoc = (StreetDataForLoc) data;

                mStreet.setText(streetDataForLoc.getStreetName());
                door_street = streetDataForLoc.getStreetName();
                mCityId = streetDataForLoc.getCityId();
                // The area text is the part of the full address before the city name followed by
                // the city name; for example address "ProvXCityYStreetZ" with city "CityY" gives
                // "ProvXCityY". If the city name is not found, split returns the whole address and
                // the city name is appended to it.
                mCityName = streetDataForLoc.getAddress().split(streetDataForLoc.getCityName())[0] + streetDataForLoc.getCityName();
                user_area.setText(mCityName);

                if (autoInfo) {
                    autoInfo(streetDataForLoc);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }
        });
    }

    /**
     * Fills the detailed address, area and street from a street lookup result and keeps
     * house_number and door_street in step with them.
     */
    private void autoInfo(StreetDataForLoc data) {

        mCityName = data.getAddress().split(data.getCityName())[0] + data.getCityName();

        mCityId = data.getCityId();
        user_address.setText(data.getFormatted_addresses());

        user_area.setText(mCityName);
        house_number = user_address.getText().toString().trim();
        mStreet.setText(data.getStreetName());
        door_street = data.getStreetName();

        // For city ids above 100000 a fresh edit record is built from the digits: with 530102, pid
        // is 53 (first two digits), zid 5301 (first four) and did 530102 (first six). isEidt is
        // set so showStreetDialog preselects this street. For other ids mEditAddressInfo is left
        // unchanged.
        if (data.getCityId() > 100000) {
            mEditAddressInfo = new UserReceiveAddressData.DataBean();
            UserReceiveAddressData.DataBean.CitydegreeBean citydegreeBean = new UserReceiveAddressData.DataBean.CitydegreeBean();
            String str = String.valueOf(data.getCityId());
            Log.d("UserReceiveAddressData", "onSucc: " + str.substring(0, 2) + "==" + str.substring(2, 4) + "==" + str.substring(4, 6));
            citydegreeBean.setPid(Integer.parseInt(str.substring(0, 2)));
            citydegreeBean.setZid(Integer.parseInt(str.substring(0, 4)));
            citydegreeBean.setDid(Integer.parseInt(str.substring(0, 6)));
            mEditAddressInfo.setCitydegree(citydegreeBean);
            mEditAddressInfo.setStreet(data.getStreetName());
            isEidt = true;
        }
    }

    /**
     * Fetches the stored record of an existing address and, when its latitude is non-zero, stores
     * "longitude,latitude" as the GPS value that the map button later passes to the map screen.
     * mEditAddressInfo is read when the response arrives.
     */
    private void getAddressInfo(String addressId) {

        final CartOrderControl cartOrderControl = new CartOrderControl(context);
        cartOrderControl.getOneAddress(context, addressId, new ResultCallback<CartConfirmOrderEntity.AddressBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String msg, String requestUrl, int responseTag) {

                CartConfirmOrderEntity.AddressBean addressBean = (CartConfirmOrderEntity.AddressBean) data;
                if(addressBean.getLatitude()!=0d && addressBean.getLatitude()!=0d){
                    mEditAddressInfo.setGps(addressBean.getLongitude() +","+ addressBean.getLatitude());
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }
        });
    }

    /**
     * 联想地址
     */
    private void getAddrTips(final String addr) {
        // Requests suggestions for the typed text within mCityId; cached and fresh responses are
        // rendered the same way, and an error hides the list.
        CartControl cartControl = new CartControl();

        cartControl.reqeustAddr(context, mCityId, addr, new ResultCallback<List<AddrData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {

                resetTips();
            }

            @Override
            public void onCache(Object data, int responseTag) {
                super.onCache(data, responseTag);
                // A pick or resetTips since the request was sent makes this response stale, so it
                // is dropped.
                if (isSeleted)
                    return;
                List<AddrData> addrDatas = (List<AddrData>) data;
                List<String> tips = new ArrayList<>();
                mStreetContent.setVisibility(View.VISIBLE);
                DetailAddressHintAdapter adapter = new DetailAddressHintAdapter(context, addrDatas, addr);
                mStreetContent.setAdapter(adapter);
                adapter.setOnItemClickListener(new AddrClickLinstener(addrDatas));
                // Each row is given 60dp and the area is capped at five rows: 3 results give
                // 180dp, 8 results give 300dp.
                if (addrDatas.size() >= 5) {
                    mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UITools.dip2px(context, 60) * 5));
                } else {
                    mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UITools.dip2px(context, 60) * addrDatas.size()));
                }

            }

            @Override
            public void onSucc(Object data, String msg, String requestUrl, int responseTag) {

                // Same stale check and rendering as onCache; a fresh response replaces the adapter
                // shown from the cache.
                if (isSeleted)
                    return;
                List<AddrData> addrDatas = (List<AddrData>) data;
                List<String> tips = new ArrayList<>();
                mStreetContent.setVisibility(View.VISIBLE);
                DetailAddressHintAdapter adapter = new DetailAddressHintAdapter(context, addrDatas, addr);
                mStreetContent.setAdapter(adapter);
                adapter.setOnItemClickListener(new AddrClickLinstener(addrDatas));
                if (addrDatas.size() >= 5) {
                    mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UITools.dip2px(context, 60) * 5));
                } else {
                    mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UITools.dip2px(context, 60) * addrDatas.size()));
                }
            }
        });
    }

    /**
     * Bound to one suggestion list, so the clicked position indexes the same list the adapter
     * shows.
     */
    private class AddrClickLinstener implements DetailAddressHintAdapter.OnItemClickListener {

        List<AddrData> addrData;

        public AddrClickLinstener(List<AddrData> addrData) {
            this.addrData = addrData;
        }

        @Override
        public void onClick(int position) {

            // The shown text is address plus title with "[]" removed and the area text, with its
            // spaces removed, cut out; for example area "P C D" with "PCDRoad 1" and "Tower" gives
            // "Road 1Tower".
            String address = addrData.get(position).getAddress() + addrData.get(position).getTitle();
            address = address.replace("[]", "");

            String areaStr = user_area.getText().toString().replace(" ", "");
            address = address.replace(areaStr, "");
            user_address.setText(address);
            user_address.setSelection(user_address.getText().length());
            mLat = String.valueOf(addrData.get(position).getLatitude());
            mLng = String.valueOf(addrData.get(position).getLongitude());

            // The pick is stored before resetTips; the watcher later sees the setText above, finds
            // isSeleted set and clears it, and its delayed step requests the street again from
            // mSelAddr.
            mSelAddr = addrData.get(position);
            getStreetFromAddr(mSelAddr, false);
            resetTips();
        }
    }


    @Override
    public void onClick(View view) {

        // The area check is a separate if, so the else-if chain below starts with the contact row.
        if (view.getId() == R.id.relate_check) {
            showCitySelectDialog();
        }

        if (view.getId() == R.id.layout_select_contact) {
            // The contact picker needs READ_CONTACTS; if it is missing it is requested first, and
            // the picker opens only when granted, otherwise a dialog explains the permission.
            // Request code 4 is handled in onActivityResult.
            String[] permissions = {Manifest.permission.READ_CONTACTS};
            if (!Tools.checkoutPermissions(context, permissions)) {
                new RxPermissions(getActivity()).request(Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 4);
                        } else {
                            UITools.showServiceDialog(getContext(), R.string.contact_power);
                        }
                    }
                });
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 4);
            }

        } else if (view.getId() == R.id.relate_street) {
            // Streets are listed per city, so an area must be chosen first.
            if (mCityId == 0) {
                UITools.showMsg(context, "请您先选择所在地区");
                return;
            }
            CartControl control = new CartControl();
            control.reqeustAllStreet(context, mCityId, new ResultCallback<List<StreetData>>(context, new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int code) {

                    CustomMsgDialog.showToastDilaog(context, e.getMessage());
                }

                @Override
                public void onSucc(Object data, String msg, String requestUrl, int responseTag) {

                    // The server list is kept in dataList, and showStreetDialog inserts its extra
                    // entry into this same list.
                    dataList = (List<StreetData>) data;
                    showStreetDialog();
                }
            });

        } else if (view.getId() == R.id.btn_save) {
            // Type 0 is passed unchanged to the delegate; onSaveBtnClicked is public so a host can
            // pass other values.
            onSaveBtnClicked(0);
        } else if (view.getId() == R.id.iv_cancle_addr) {
            user_address.setText("");
        } else if (view.getId() == R.id.iv_cancle_name) {
            user_name.setText("");
        } else if (view.getId() == R.id.iv_cancle_phone) {
            user_phone.setText("");
        } else if (view.getId() == R.id.right) {
            // Map button: the tip and suggestion list close before the map search opens with
            // request code 1.
            dismissCompleteAddrTipWindow();
            mStreetContent.setVisibility(View.GONE);
            mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            // An existing address with a stored GPS value opens the map at that point along with
            // its id; without a GPS value, or for a new address, "addid" is -1. mAddrrId is
            // non-zero only after updateBaseInfo loaded a record, so mEditAddressInfo is set in
            // this branch.
            if (mAddrrId != 0) {
                Logs.Debug("====latlng1====" + mEditAddressInfo.getGps());
                Intent intent = new Intent(context, MapSearchActivity.class);
                if (!TextUtils.isEmpty(mEditAddressInfo.getGps())) {
                    intent.putExtra("latlng", mEditAddressInfo.getGps());
                    intent.putExtra("addid",(int) mAddrrId);
                }else {
                    intent.putExtra("addid",-1);
                }
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(context, MapSearchActivity.class);
                intent.putExtra("addid",-1);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Inserts an entry with a fixed id at index 0, builds the name list on an io thread and opens
     * the picker with it on the main thread. When editing, the row whose name equals the street
     * text becomes mCurrentIndex and supplies door_street_id; if none matches, mCurrentIndex keeps
     * its previous value.
     */
    private void showStreetDialog(){
        StreetData data = new StreetData();
        data.setId(999999);
        data.setName("自动匹配");
        dataList.add(0,data);
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> data = new ArrayList<>();
                for(int i=0;i< dataList.size();i++){
                    data.add(dataList.get(i).getName());
                    if(mEditAddressInfo != null && !TextUtils.isEmpty(mEditAddressInfo.getStreet()) && isEidt){
                        if(mStreet.getText().toString().equals(dataList.get(i).getName())){
                            mCurrentIndex = i;
                            door_street_id = dataList.get(i).getId();
                        }
                    }
                }
                if(data.size()>0){
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }else{
                    subscriber.onError(new Throwable("没有检测到街道信息"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> data) {
                        showOptionPicker(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * The list arrives asynchronously, so the method returns when the fragment is no longer alive;
     * the keyboard is hidden before the picker opens.
     */
    private void showOptionPicker(List<String> data) {
        if (!isAlive())
            return;
        hintKbTwo();
        mOptionsPickerView = new OptionsPickerBuilder(context,new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes dataList directly, which holds because the name list was built
                // from dataList in the same order.
                door_street = dataList.get(options1).getName();
                door_street_id = dataList.get(options1).getId();
                mStreet.setText(door_street);
            }
        }).setLayoutRes(R.layout.cart_select_street_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {


                final TextView tvOk = (TextView) v.findViewById(R.id.tv_ok);
                final TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires the select listener above with the current row; cancel
                        // closes the picker without it.
                        mOptionsPickerView.returnData();
                        mOptionsPickerView.dismiss();
                    }
                });

                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOptionsPickerView.dismiss();
                    }
                });
            }
        }).setTitleBgColor(Color.WHITE).setDividerColor(Color.WHITE).setLineSpacingMultiplier(2.0f)
                .setTextColorCenter(getResources().getColor(R.color.dark))
                .setTextColorOut(getResources().getColor(R.color.es_gr4))
                .setBgColor(Color.WHITE).setCyclic(false, false, false).setContentTextSize(16).isRestoreItem(true).build();
        mOptionsPickerView.setPicker(data);
        mOptionsPickerView.setSelectOptions(mCurrentIndex);
        mOptionsPickerView.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logs.Debug("onPauseonPauseonPauseonPauseonPauseonPause");
        // onActivityResult is delivered before onResume, so a location set by the map result after
        // this runs is kept; a pick made before leaving the screen is dropped.
        mSelAddr = null;
    }

    /**
     * 弹出城市选择对话框
     */
    private void showCitySelectDialog() {

        // Fetches the whole area tree each time the area row is tapped and opens a picker
        // preselecting mCityId; an empty or missing tree shows a failure toast, and a request
        // error is ignored.
        JiujiBaseControl jiujiBaseControl = new JiujiBaseControl();
        jiujiBaseControl.getAllAreaTree(context, 0, new ResultCallback<List<ProvinceData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String msg, String requestUrl, int responseTag) {

                mCitySelDatas = (ArrayList<ProvinceData>) data;
                if (mCitySelDatas == null || mCitySelDatas.size() == 0) {
                    CustomMsgDialog.showToastWithDilaog(context, "获取地区信息失败");
                } else {
                    final MDCoustomDialog mdCoustomDialog = new MDCoustomDialog(context);
                    SelectCityView regionSelectView = new SelectCityView(context, mCitySelDatas,
                            null, mCityId, false, false);
                    regionSelectView.setTitle("选择城市");
                    regionSelectView.setBackgroundResource(R.drawable.bg_bottom_dialog_corner);
                    regionSelectView.setSucessListener(new SelectCityView.EventListener() {
                        @Override
                        public void selectSuccess(String addr, String citydegree) {


                            // Choosing a different area resets the street text to its placeholder
                            // and clears door_street, since the old street belongs to another
                            // city.
                            String oldAddr = user_area.getText().toString();
                            String newAddr = addr.replace(":", "");
                            user_area.setText(newAddr);
                            if(!oldAddr.equals(newAddr)){
                                door_street = "";
                                mStreet.setText("自动匹配");
                            }


                            // The city id is the part of citydegree after the last ":"; for
                            // example "53:5301:530102" gives 530102. If parsing fails, mCityId
                            // keeps its old value.
                            try {
                                mCityId = Integer.parseInt(citydegree.substring(citydegree
                                        .lastIndexOf(":") + 1));

                            } catch (Exception e) {
                            }
                            mdCoustomDialog.dismiss();

                        }

                        @Override
                        public void closeCick() {

                            mdCoustomDialog.dismiss();
                        }
                    });

                    mdCoustomDialog.setCustomView(regionSelectView);
                    mdCoustomDialog.setBackgroundColor(0);
                    mdCoustomDialog.create();
                    mdCoustomDialog.show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }
        });
    }

    /**
     * 保存回调
     */
    public void onSaveBtnClicked(int type) {

        // Checks run first and set isTrue; the delegate is called only when they passed.
        onSaveAddress();

        hintKbTwo();
        if (mDelegate != null) {

            // door_addr starts as the area text from onSaveAddress and is replaced by mCityName
            // when one is known. With "CityA", street "StreetB" and number "No.5" the full address
            // is "CityAStreetBNo.5"; with no area text it becomes "No.5StreetB".
            if (!TextUtils.isEmpty(mCityName)) {
                door_addr = mCityName;
            }

            if (!Tools.isEmpty(door_addr)) {
                door_addr = door_addr + door_street + door_number;
            } else {
                door_addr = door_number + door_street;
            }

            // Only the detailed address passed as its own argument loses line breaks; door_addr
            // was built from it before this step.
            door_number = door_number.replaceAll("\\n","");

            if (isTrue) {
                // Location is "lng,lat"; when both are null the bare "," becomes an empty string,
                // and when only one is set the other side stays empty, for example "120.1,".
                String reqLocation = (mLng == null ? "" : mLng) + "," + (mLat == null ? "" : mLat);
                reqLocation = reqLocation.equals(",") ? "" : reqLocation;
                mDelegate.onAddressEditFragmentSaveBtnClicked(mName, mMobile, door_street,door_street_id, door_number,
                        door_addr, mCityId, mAddrrId, mIsDefault,reqLocation,type);
            }
        }
        // The snapshots are cleared after every save attempt, passed or not.
        name = null;
        house_number = null;
    }

    /**
     * 读取并校验输入的地址信息
     */
    private void onSaveAddress(){

        // Reads all fields trimmed, then checks in order: name present and at most 15 characters,
        // phone present, detailed address present, area present, detailed address at most 60
        // characters, phone format. The first failure shows a toast, sets isTrue false and
        // returns, so mIsDefault is not updated.
        mName = user_name.getText().toString().trim();
        mMobile = user_phone.getText().toString().trim();
        door_number = user_address.getText().toString().trim();
        door_addr = user_area.getText().toString().trim();

        if (mName.equals("")) {
            CustomMsgDialog.showToastDilaog(context, "请填写收货人姓名");
            isTrue = false;
            return;
        } else if (mName.length() > 15) {
            CustomMsgDialog.showToastDilaog(context, "收货人姓名应在1~15字以内！");
            isTrue = false;
            return;
        }

        if (mMobile.equals("")) {
            CustomMsgDialog.showToastDilaog(context, "请填写手机号码！");
            isTrue = false;
            return;
        }

        if (Tools.isEmpty(door_number)) {
            CustomMsgDialog.showToastDilaog(context, "请填写收货地址信息！");
            isTrue = false;
            return;
        }

        if (Tools.isEmpty(door_addr)) {
            CustomMsgDialog.showToastDilaog(context, "请填写省市区");
            isTrue = false;
            return;
        }

        if (door_number.length() > 60 || door_number.length() > 60) {
            CustomMsgDialog.showToastDilaog(context, "收货地址信息应在1~60字以内");
            isTrue = false;
            return;
        }

        // A number passes if Tools accepts it as a mobile or a phone number, or if it contains "+"
        // anywhere; anything else fails.
        if (Tools.isMobile(mMobile) || Tools.isPhone(mMobile)) {
            isTrue = true;
        }
        else if (mMobile.contains("+")) {
            isTrue = true;
        } else {
            CustomMsgDialog.showToastDilaog(context, "手机号码格式不正确！");
            isTrue = false;
            return;
        }

        // The default flag is read from the switch only after every check has passed.
        if (mSwithchButton.isChecked()) {
            mIsDefault = true;
        } else {
            mIsDefault = false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Map search result. mSelAddr is replaced by a new AddrData before the result code is
        // checked, so a code other than the three below still leaves it non-null with only default
        // coordinates.
        if (requestCode == 1) {
            // 地图自动填写
            isMapSelected = true;
            mSelAddr = new AddrData();
            AddrData addr3 = new AddrData();
            mSelAddr.setLatitude(addr3.getLatitude());
            mSelAddr.setLongitude(addr3.getLongitude());
            // The three accepted codes differ only in the extra used for the area text: "addr",
            // "snippet" or "name". Each needs a numeric "cityId" extra, since Integer.parseInt
            // throws otherwise. When the area text is non-empty, the "id" extra fills the detailed
            // address and isSeleted keeps that setText from fetching suggestions, while the
            // watcher's delayed step looks up the street from mSelAddr.
            if (resultCode == 101) {
                showCompleteAddrTipWindow();
                addr3.setLongitude(data.getStringExtra("lng"));
                addr3.setLatitude(data.getStringExtra("lat"));
                name = data.getStringExtra("addr");
                house_number = data.getStringExtra("id");
                mLat = data.getStringExtra("lat");
                mLng = data.getStringExtra("lng");
                mCityId = Integer.parseInt(data.getStringExtra("cityId"));

                if (!Tools.isEmpty(name)) {
                    user_area.setText(name);
                    user_address.setText(house_number);
                    isSeleted = true;
                }
                mSelAddr.setLatitude(addr3.getLatitude());
                mSelAddr.setLongitude(addr3.getLongitude());
            } else if (resultCode == 202) {
                showCompleteAddrTipWindow();
                addr3.setLongitude(data.getStringExtra("lng"));
                addr3.setLatitude(data.getStringExtra("lat"));
                name = data.getStringExtra("snippet");
                house_number = data.getStringExtra("id");
                mLat = data.getStringExtra("lat");
                mLng = data.getStringExtra("lng");
                mCityId = Integer.parseInt(data.getStringExtra("cityId"));

                if (!Tools.isEmpty(name)) {
                    user_area.setText(name);
                    user_address.setText(house_number);
                    isSeleted = true;

                }
                mSelAddr.setLatitude(addr3.getLatitude());
                mSelAddr.setLongitude(addr3.getLongitude());
            } else if (resultCode == 303) {
                showCompleteAddrTipWindow();
                addr3.setLongitude(data.getStringExtra("lng"));
                addr3.setLatitude(data.getStringExtra("lat"));
                name = data.getStringExtra("name");
                house_number = data.getStringExtra("id");
                mLat = data.getStringExtra("lat");
                mLng = data.getStringExtra("lng");
                mCityId = Integer.parseInt(data.getStringExtra("cityId"));

                if (!Tools.isEmpty(name)) {
                    user_area.setText(name);
                    user_address.setText(house_number);
                    isSeleted = true;


                }
            }

            // Final copy of the coordinates into mSelAddr, made for every result code.
            mSelAddr.setLatitude(addr3.getLatitude());
            mSelAddr.setLongitude(addr3.getLongitude());

        }
        // Contact picker result; the cursor is moved to the picked contact's row.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // 获取返回的数据
            Uri uri = data.getData();
            Cursor cursor = getActivity().managedQuery(uri, null, null, null, null);
            cursor.moveToFirst();
            // 获取联系人的名称
            String username = null;
            try {
                List<String> phones = ContactsUtil.getContactPhone(context, cursor);


                // A number containing "+86" keeps only what follows it, for example "+86 123 4567"
                // becomes " 123 4567", and the phone field's watcher then removes the spaces.
                // Several numbers open a chooser, one fills the field directly, and none leaves it
                // unchanged.
                mPhoneList.clear();
                for (int i = 0; i < phones.size(); i++) {
                    if (phones.get(i).contains("+86")) {
                        mPhone = phones.get(i).split("[+]86");
                        mPhoneList.add(mPhone[1]);
                    } else {
                        mPhoneList.add(phones.get(i));
                    }
                }

                if (mPhoneList.size() > 1) {
                    showTools(mPhoneList);
                } else if (mPhoneList.size() == 1) {
                    user_phone.setText(mPhoneList.get(0));
                    mMobile = mPhoneList.get(0);
                }

                // The display name comes from the same cursor; any exception in this block shows a
                // toast asking for contact access.
                int index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                username = cursor.getString(index);

                user_name.setText(username);

            } catch (Exception e) {
                CustomMsgDialog.showToastDilaog(context, "未能获取到联系人，请允许" + getString(R.string.app_name) + "访问联系人信息。");
            }

        }

    }

    /**
     * Implemented by the host; receives the checked values on save and the enabled state for its
     * save button.
     */
    public interface ReceiveAddressEditFragmentDelegate{

        public void onAddressEditFragmentSaveBtnClicked(String name, String mobile, String street, int streetId, String address,
                                                        String fullAddress, int cityId, int addrId, boolean defaultValue,
                                                        String reqLocation,int type);

        public void onSaveBtnEnable(boolean isEnabled);

    }

    /**
     * Must be called before setEditAddressInfo, because updateBaseInfo reports the save-button
     * state through the delegate without a null check.
     */
    public void setDelegate(ReceiveAddressEditFragmentDelegate delegate){
        mDelegate = delegate;
    }

    /**
     * Bottom dialog listing the numbers of one contact; choosing one fills the phone field and
     * mMobile and closes the dialog.
     */
    private void showTools(final List<String> phones) {
        mDialog = new MDCoustomDialog(context);
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.phone_tools_dialog, null);
        ListView mListView = (ListView) view.findViewById(R.id.phone_listView);
        lIstViewDialogAdapter = new LIstViewDialogAdapter(phones, context);
        mListView.setAdapter(lIstViewDialogAdapter);

        int count = phones.size() + 1;

        mDialog.setCustomView(view);

        mDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);

        // Height is 10% of the screen height per number plus one extra slot; for example 2 numbers
        // give 30% of the screen.
        mDialog.setDialog_height((int) (getResources().getDisplayMetrics().heightPixels * (float) (count * 0.1)));
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.create();
        mDialog.show();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {

                user_phone.setText(phones.get(i));
                mMobile = phones.get(i);

                mDialog.dismiss();
            }
        });
    }

    /**
     * This is the entry point for the form. It loads the fields, starts the address watcher, and
     * fetches the stored GPS value for an existing address. Each call replaces the previous watcher.
     */
    public void setEditAddressInfo(UserReceiveAddressData.DataBean addressData) {

        // Fields are filled before the new watcher subscribes, so its first event sees the loaded
        // address text.
        mEditAddressInfo = addressData;
        updateBaseInfo();
        initAddrWatcher();
        if (mEditAddressInfo != null) {
            getAddressInfo(mEditAddressInfo.getId() + "");
        }
    }

    /**
     * Loads a stored address into every field, or clears the form for a new one, and finishes by
     * updating the save-button state.
     */
    private void updateBaseInfo() {

        if (mEditAddressInfo != null) {

            // Hides any open suggestion list and sets isSeleted, which the watcher's first event
            // then consumes.
            resetTips();
            isEidt = true;
            mCityId = mEditAddressInfo.getCityid();
            user_name.setText(mEditAddressInfo.getReciver());
            user_phone.setText(mEditAddressInfo.getMobile());
            String address = mEditAddressInfo.getAddress();
            mCityName = mEditAddressInfo.getCityname();
            mCityId = mEditAddressInfo.getCityid();
            // The stored address and city name go through Html.fromHtml, so any markup in them is
            // not shown as text.
            user_address.setText(Html.fromHtml(address + "</font>"));
            user_area.setText(Html.fromHtml(mCityName + "</font>"));
            // Snapshots of the area and address as displayed, cleared again after a save attempt.
            name = user_area.getText().toString().trim();
            house_number = user_address.getText().toString().trim();

            mStreet.setText(mEditAddressInfo.getStreet());
            door_street = mEditAddressInfo.getStreet();
            door_street_id = mEditAddressInfo.getStreetId();

            // Only an isdefault value of 1 turns the switch on; setCheckedImmediately sets it
            // without animation.
            if (mEditAddressInfo.getIsdefault() == 1) {
                mSwithchButton.setCheckedImmediately(true);
                mSwithchButton.setChecked(true);
                mIsDefault = true;
            } else {
                mSwithchButton.setCheckedImmediately(false);
                mSwithchButton.setChecked(false);
                mIsDefault = false;
            }
            // A non-zero id marks the form as editing an existing address.
            mAddrrId = mEditAddressInfo.getId();
        } else {
            // New address: all fields cleared, listeners set again through setUp, switch on and
            // both ids reset to 0.
            isEidt = false;
            user_name.setText("");
            user_phone.setText("");
            user_address.setText("");
            user_area.setText("");
            mStreet.setText("");
            setUp();
            mSwithchButton.setCheckedImmediately(true);
            mIsDefault = true;
            mCityId = 0;
            mAddrrId = 0;
        }

        setSaveBtnEnable();
    }

    /**
     * Enables the detailed address only while the area text is non-empty; skip(1) ignores the
     * value present at subscription, so the address field keeps its state until the area first
     * changes.
     */
    private void editTextListener(TextView editText) {

        RxTextView.textChanges(editText).skip(1).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence text) {
                        user_address.setEnabled(!Tools.isEmpty(text.toString()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void hintKbTwo() {
        // Hides the soft keyboard from the focused view, if there is one with a window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a view event under this fragment's name each time it starts.
        Statistics.getInstance().recordCustomView(getActivity(), "ReceiveAddressEditFragment");
    }

    /**
     * Public so a host can hide the suggestions; also used after a pick, on a request error and
     * when a form is loaded.
     */
    public void resetTips() {

        mStreetContent.setVisibility(View.GONE);
        mStreetArea.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Makes the address watcher skip suggestions for the next change and makes late suggestion
        // responses be ignored.
        isSeleted = true;
    }

    /**
     * For a new form any non-empty field counts as a change; for an edit, any field that differs
     * from the stored receiver, mobile, address, city name or street. Texts are compared exactly,
     * without trimming.
     */
    public boolean isDataChanged(){
        if(mEditAddressInfo == null){
            if(!Tools.isEmpty(user_name.getText().toString())
                    || !Tools.isEmpty(user_phone.getText().toString())
                    || !Tools.isEmpty(user_address.getText().toString())
                    || !Tools.isEmpty(user_area.getText().toString())
                    || !Tools.isEmpty(mStreet.getText().toString())){
                return true;

            }else{
                return false;
            }
        }else{
            if(!user_name.getText().toString().equals(mEditAddressInfo.getReciver())
                    || !user_phone.getText().toString().equals(mEditAddressInfo.getMobile())
                    || !user_address.getText().toString().equals(mEditAddressInfo.getAddress())
                    || !user_area.getText().toString().equals(mEditAddressInfo.getCityname())
                    || !mStreet.getText().toString().equals(mEditAddressInfo.getStreet())){
                return true;

            }else {
                return false;

            }
        }
    }

}
