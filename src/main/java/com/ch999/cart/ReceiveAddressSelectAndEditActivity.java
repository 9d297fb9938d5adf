/*
 * Shows the user's receive addresses in a RecyclerView and swaps in an edit fragment to add or
 * change one. onCreate binds views, setUp reads intent extras that choose cart-confirm mode or
 * member mode, and loadData fetches the list; each fetch callback stores it in mAddrList and
 * refreshView hands it to the adapter. Picks, deletions, default changes and cart-mode saves are
 * reported by posting a BusEvent with action 11008 on the shared bus, often followed by finish().
 * The edit fragment is added once and then only shown or hidden, and the visibility of its
 * container decides what back and the toolbar do.
 */
package com.ch999.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.cart.Adapter.ReceiveAddressListViewAdapter;
import com.ch999.cart.Adapter.ReceiveAddressListViewAdapter.OnRecyclerViewItemClickListener;
import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Request.CartOrderControl;
import com.ch999.cart.Request.ConfirmOrderControl;
import com.ch999.cart.View.ReceiveAddressEditFragment;
import com.ch999.commonModel.UserReceiveAddressData;
import com.ch999.commonModel.UserReceiveAddressData.DataBean;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the delegate of the edit fragment, receiving its save and save-enabled callbacks, and as
 * the click listener of the add button.
 */
public class ReceiveAddressSelectAndEditActivity extends JiujiBaseActivity implements View.OnClickListener,
		ReceiveAddressEditFragment.ReceiveAddressEditFragmentDelegate {

	/**
	 * Intent key for the parcelable AddressBean that setUp reads whenever the isEdityAddres extra
	 * is present.
	 */
	public static final String Address_EATA = "Address_EATA";
	/**
	 * Only the presence of this extra is checked; in cart mode it sets isCartEditFlag, which makes
	 * onResume open the editor.
	 */
	public static final String isEdityAddres = "isEdityAddres";
	public static final String PARAM_KEY_NEED_REQUEST = "need_request";//设置 标记属性 是否请求地址

	/**
	 * While false, the adapter's onClicked callback closes the screen; while true, the select-view
	 * toolbar right action also calls setDefaultAddress.
	 */
	private boolean isNeedRequest = false; // 标记属性 是否请求地址

	Button							mAddAddressBtn;
	
	LinearLayout					mNoInfoTips;
	LinearLayout					mSelectAddressContainer;
	LinearLayout					mEditAddressFragmentContainer;
	ReceiveAddressEditFragment		mEditAddressFragment;
	FragmentManager					mFragmentManager;
	UserReceiveAddressData 			mAddressData;
	RecyclerView 					mSelectAddressList;
	ReceiveAddressListViewAdapter 	mSelectAddressListAdapter;
	private ConfirmOrderControl		mConfirmOrderControl;
    private CartConfirmOrderEntity.AddressBean		 		mAddressBean;

	/**
	 * Built from the last tapped row; it is the payload posted after a default change succeeds and
	 * by the select-view right action, so it is null until a row is tapped.
	 */
	private DataBean 				mSelectedAddressInfo;
	/**
	 * Null until the first fetch callback; adapter positions index straight into it, so it must
	 * stay in step with what the adapter shows.
	 */
	private List<CartConfirmOrderEntity.AddressBean>	mAddrList;

	private boolean					mIsAddAddress;
	private MDProgressDialog mdProgressDialog;
	private MDToolbar mToolbar;
	/**
	 * Starts true and is cleared in cart mode before the adapter is built, so the adapter gets
	 * false; tapping a row's edit icon sets it true again.
	 */
	boolean mEditFlage = true;
	boolean isCartEditFlag=false;
	/**
	 * True when the intent carries "cartConfirmOrderActivity" or "cart"; it picks getAddress over
	 * getMemberAddress and lets a tapped row be returned directly.
	 */
	private boolean mCartConfirm;
	/**
	 * Id of the address being edited, or passed in via Address_EATA; after a cart-mode save the
	 * reload looks for this id to return it.
	 */
	private int mSelectStateID;

	/**
	 * Set true only after a cart-mode save; from then on every list callback searches for
	 * mSelectStateID and closes the screen when found.
	 */
	private boolean mIsRequestReceiveAddress;
	/**
	 * Id to mark as selected in the list, 0 when no extra was given.
	 */
	private int mAddressId;
	/**
	 * When set and a save returns exactly one address, that address is posted and the screen
	 * closes at once.
	 */
	private boolean isEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_address_select_and_edit);
		FullScreenUtils
				.setFullScreenDefault(this,
						findViewById(R.id.fake_status_bar), true);
		// Views must be bound before setUp, which attaches the adapter to mSelectAddressList.
		findViewById();
		setUp();

		mConfirmOrderControl = new ConfirmOrderControl();

		// Runs after setUp because loadData reads mCartConfirm to choose the endpoint.
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Statistics.getInstance().recordOrderProcess(this.getClass(), new HashMap<>());

		// On every resume in cart edit mode the editor is reopened on the address passed in; -1
		// stands for no list row.
		if (isCartEditFlag){
			mIsAddAddress = false;
			mToolbar.setRightVisibility(View.VISIBLE);
			changeToEditFragment(mAddressBean,-1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void findViewById() {
		mEditAddressFragmentContainer = (LinearLayout) findViewById(R.id.receive_adress_edit_fragment_container);
		mSelectAddressContainer 	  = (LinearLayout)findViewById(R.id.delivery_adress_select);
		mSelectAddressList 			  = (RecyclerView)findViewById(R.id.delivery_adress);
		mNoInfoTips 				  = (LinearLayout)findViewById(R.id.no_info_tips);
		mAddAddressBtn = (Button) findViewById(R.id.delivery_adress_add);
		mAddAddressBtn.setOnClickListener(this);

		mToolbar = (MDToolbar) findViewById(R.id.toolbar);
		mToolbar.setRightTitleColor(getResources().getColor(R.color.es_gr));

		// Installs the select-mode title and a back handler that leaves the editor or finishes.
		handleTittleBar();

	}

	@Override
	public void setUp() {

		if(getIntent().hasExtra("cartConfirmOrderActivity")){
			mCartConfirm = true;
		}else{
			mCartConfirm = false;
		}
		if(getIntent().hasExtra("mAddressId")) {
			// getIntExtra returns 0 when the extra is not an int, so a String extra yields 0 here
			// before the cart branch rereads it.
			mAddressId = getIntent().getIntExtra("mAddressId", 0);
		}else{
			mAddressId =0;
		}
		isEmpty = getIntent().hasExtra("empty");
		if(getIntent().hasExtra("cart")) {
			mCartConfirm = true;
			if (getIntent().hasExtra(isEdityAddres)) {
				isCartEditFlag = true;
			} else {
				isCartEditFlag = false;
			}
			if (getIntent().hasExtra("mAddressId")) {
				// In cart mode the extra must be a String holding an integer; for example "42"
				// gives 42, while a missing or non-numeric string makes Integer.valueOf throw
				// NumberFormatException.
				mAddressId = Integer.valueOf(getIntent().getStringExtra("mAddressId"));
			}
			// Must be cleared before the adapter is constructed below, because the adapter
			// receives the flag's value at that point.
			mEditFlage = false;

		}

		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		mEditAddressFragment = new ReceiveAddressEditFragment();
		// An empty Bundle is attached so changeToEditFragment can later put a boolean into
		// getArguments() without a null check.
		mEditAddressFragment.setArguments(new Bundle());
		mEditAddressFragment.setDelegate(this);
		// The fragment is added once here; later code only shows, hides and resets this same
		// instance.
		ft.add(R.id.receive_adress_edit_fragment_container, mEditAddressFragment);
		
		ft.commit();
		Log.d("ReceiveAddres", "setUp: mEditFlage"+mEditFlage);
		mSelectAddressListAdapter = new ReceiveAddressListViewAdapter(mEditFlage,context, mAddressId,mCartConfirm);
		LinearLayoutManager mLinearLayout = new LinearLayoutManager(context);
		mSelectAddressList.setLayoutManager(mLinearLayout);
		mSelectAddressList.setAdapter(mSelectAddressListAdapter);
		mSelectAddressListAdapter.setSelectmAddressId(mAddressId);

		setOnRecyclerViewClicked();
		Intent intent = getIntent();
		//判断是返回了用户想要变更的地址
		if(intent.hasExtra(isEdityAddres)){
            // When isEdityAddres is present, Address_EATA must also be present, otherwise getId
            // below throws a NullPointerException.
            mAddressBean=intent.getParcelableExtra(Address_EATA);
			mSelectStateID= mAddressBean.getId();
		}
	}

	public void setTop(final int position){
		mSelectAddressList.scrollToPosition(position);
	}

	void setOnRecyclerViewClicked(){
		mSelectAddressListAdapter.setClickedListener(new OnRecyclerViewItemClickListener() {
			@Override
			public void onClicked(int position) {
				if(!isNeedRequest){
					ReceiveAddressSelectAndEditActivity.this.finish();
				}
			}
			@Override
			public void onItemClicked(View view, final int position) {
				// Converts the tapped AddressBean into the DataBean form used as the posted
				// payload and kept in mSelectedAddressInfo.
				final DataBean data = new DataBean();
				CartConfirmOrderEntity.AddressBean addressBean = mAddrList.get(position);
				data.setAddress(addressBean.getAddress());
				data.setCityid(addressBean.getCityId());
				data.setCityname(addressBean.getCityName());
				data.setMobile(addressBean.getPhone());
				data.setStreet(addressBean.getStreetName());
				data.setReciver(addressBean.getName());
				data.setId(addressBean.getId());
				mSelectedAddressInfo = data;
				mSelectAddressListAdapter.setSelectmAddressId(addressBean.getId());

				refreshView();
				//判断是否需要修改默认属性
				if (!isCartEditFlag &&mCartConfirm) {
					BusEvent event = new BusEvent();
					event.setAction(11008);
					event.setObject(addressBean);
					BusProvider.getInstance().post(event);
					finish();


			   }else {
					// The dialog already exists here because onCreate always calls loadData, which
					// creates it.
					mdProgressDialog.show();
					setDefaultAddress(addressBean.getId());
				}

			}

			@Override
			public void onItemElementClicked(View view, final int position) {
				switch (view.getId()) {
					case R.id.item_address_icon_edit:
					case R.id.iv_edit:
						// Marks edit mode and records the row id so a later cart-mode save can
						// find this address after reloading.
						mEditFlage = true;
						CartConfirmOrderEntity.AddressBean data = mAddrList.get(position);
						mSelectStateID = data.getId();
						mToolbar.setRightVisibility(View.VISIBLE);
						changeToEditFragment(mAddrList.get(position),position);
						break;
					case R.id.tv_delate_cart:
					case R.id.delete_item:
					case R.id.tv_delate:
						// The progress dialog is shown before the confirmation, so both the
						// confirm path and the cancel button must dismiss it.
						mdProgressDialog.show();
						UITools.showMsgAndClick(context,
								"温馨提示",
								"确定要删除吗？",
								"确认",
								"取消",
								false,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										ConfirmOrderControl requestControl = new ConfirmOrderControl();
										requestControl.requestDeleteReceiveAdress(context,
												mAddrList.get(position).getId(),
												new ResultCallback<String>(
														context,
														new JsonGenericsSerializator()) {
													@Override
													public void onError(
															Call call,
															Exception e, int errorNo) {
														mdProgressDialog.dismiss();
														CustomMsgDialog
																.showToastDilaog(context, "删除失败！");
													}

													@Override
													public void onSucc(Object objResult,
															   String msg, String error,
															   int errorNo) {
														mdProgressDialog.dismiss();
														if(mAddressData != null && mAddressData.getData() != null) {
															// The same position is removed from both lists; it
															// is the index from before removal, valid while the
															// list has not changed since the click.
															mAddressData.getData().remove(position);
														}
														mAddrList.remove(position);
														CartConfirmOrderEntity.AddressBean addressBean=null;
														// Only the cart delete button picks a replacement:
														// if mAddressId is no longer in the list, the last
														// default wins, otherwise the row that slid into the
														// freed slot, or the first row when the last was
														// deleted. Example: ids [5,7,9], mAddressId 9, no
														// defaults, delete position 2 leaves [5,7]; position
														// 2 equals size 2, so id 5 is selected and posted.
														if (view.getId()==R.id.tv_delate_cart) {
															boolean isDelateDefAdress=false;
															int newDefAdressId=0;
                                                            for (CartConfirmOrderEntity.AddressBean a : mAddrList) {
																if(a.getId() == mAddressId){
																	isDelateDefAdress = true;
																}
																if(a.isIsDefault()){
                                                                    newDefAdressId = a.getId();
																	addressBean=a;
																}

															}
															if (!isDelateDefAdress){
																if(newDefAdressId != 0) {
                                                                    mSelectAddressListAdapter.setSelectmAddressId(newDefAdressId);
                                                                }else if (!mAddrList.isEmpty()) {
																	if (position==mAddrList.size()){
																		addressBean = mAddrList.get(0);
																		mSelectAddressListAdapter.setSelectmAddressId(mAddrList.get(0).getId());
																	}else {
																		addressBean=mAddrList.get(position);
																		mSelectAddressListAdapter.setSelectmAddressId(mAddrList.get(position).getId());
																	}
                                                                }
															}
															mdProgressDialog.dismiss();
															BusEvent event = new BusEvent();
															event.setAction(11008);
															// The event is posted only when a replacement was
															// found; an emptied list posts nothing.
															if (addressBean!=null){
																event.setObject(addressBean);
																BusProvider.getInstance().post(event);
															}
														}
														// Every delete button refreshes the list, not only
														// the cart one.
														refreshView();
														CustomMsgDialog.showToastDilaog(context,	"删除成功！");
													}
												});
									}
								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										mdProgressDialog.dismiss();
									}
								});
						break;
				}
			}
		});
	}

	@Override
	public void loadData() {
		// Created lazily and reused by every later request that shows progress.
		if(mdProgressDialog==null){
			mdProgressDialog = new MDProgressDialog(this);
		}
	    SafeDialogHandler.INSTANCE.safeShowDailog(mdProgressDialog);
		// Cart mode fetches through getAddress, member mode through getMemberAddress; both share
		// one callback shape.
		if (mCartConfirm){
			new CartOrderControl(context).getAddress(context, getAddressCallBack());
		}else {
			new CartOrderControl(context).getMemberAddress(context, getAddressCallBack());
		}
	}

	private ResultCallback<List<CartConfirmOrderEntity.AddressBean>> getAddressCallBack() {
		// Cached and fresh responses are handled identically: store the list, possibly return the
		// edited address, refresh, dismiss progress.
		return new ResultCallback<List<CartConfirmOrderEntity.AddressBean>>(context,new JsonGenericsSerializator()) {

			@Override
			public void onError(Call call, Exception e, int errorNo) {
				UITools.showMsg(context, e.getMessage());
				SafeDialogHandler.INSTANCE.safeDismissDialog(mdProgressDialog);
			}

			@Override
			public void onCache(Object response, int id) {
				super.onCache(response, id);
				mAddrList = (List<CartConfirmOrderEntity.AddressBean>) response;
				if (mCartConfirm) {
					// Armed only after a cart-mode save; each address matching mSelectStateID is
					// posted and finish() is requested, but the method still goes on to refresh
					// the list.
					if (mIsRequestReceiveAddress) {
						for (CartConfirmOrderEntity.AddressBean addressBean:mAddrList) {
							if (addressBean.getId()==mSelectStateID) {
								BusEvent event = new BusEvent();
								event.setAction(11008);
								event.setObject(addressBean);
								BusProvider.getInstance().post(event);
								finish();
							}
						}
					}
				}
				refreshView();
				SafeDialogHandler.INSTANCE.safeDismissDialog(mdProgressDialog);
			}

			@Override
			public void onSucc(Object objResult, String msg, String error, int errorNo) {
				mAddrList = (List<CartConfirmOrderEntity.AddressBean>) objResult;
				if (mCartConfirm) {
					if (mIsRequestReceiveAddress) {
						for (CartConfirmOrderEntity.AddressBean addressBean:mAddrList) {
							if (addressBean.getId()==mSelectStateID) {
								BusEvent event = new BusEvent();
								event.setAction(11008);
								event.setObject(addressBean);
								BusProvider.getInstance().post(event);
								finish();
							}
						}
					}
				}
				refreshView();
				SafeDialogHandler.INSTANCE.safeDismissDialog(mdProgressDialog);
			}
		};
	}

	private void getMemberAddress() {
		// Always uses the member endpoint, whatever mCartConfirm is, with the same result handling
		// as getAddressCallBack.
		new CartOrderControl(context).getMemberAddress(context, new ResultCallback<List<CartConfirmOrderEntity.AddressBean>>(context,new JsonGenericsSerializator

				()) {

			@Override
			public void onError(Call call, Exception e, int errorNo) {
				UITools.showMsg(context, e.getMessage());
				SafeDialogHandler.INSTANCE.safeDismissDialog(mdProgressDialog);
			}

			@Override
			public void onCache(Object response, int id) {
				super.onCache(response, id);
				mAddrList = (List<CartConfirmOrderEntity.AddressBean>) response;
				if (mCartConfirm) {
					if (mIsRequestReceiveAddress) {
						for (CartConfirmOrderEntity.AddressBean addressBean:mAddrList) {
							if (addressBean.getId()==mSelectStateID) {
								BusEvent event = new BusEvent();
								event.setAction(11008);
								event.setObject(addressBean);
								BusProvider.getInstance().post(event);
								finish();
							}
						}
					}
				}
				refreshView();
				SafeDialogHandler.INSTANCE.safeDismissDialog(mdProgressDialog);
			}

			@Override
			public void onSucc(Object objResult, String msg, String error, int errorNo) {
				mAddrList = (List<CartConfirmOrderEntity.AddressBean>) objResult;
				if (mCartConfirm) {
					if (mIsRequestReceiveAddress) {
						for (CartConfirmOrderEntity.AddressBean addressBean:mAddrList) {
							if (addressBean.getId()==mSelectStateID) {
								BusEvent event = new BusEvent();
								event.setAction(11008);
								event.setObject(addressBean);
								BusProvider.getInstance().post(event);
								finish();
							}
						}
					}
				}
				refreshView();
				SafeDialogHandler.INSTANCE.safeDismissDialog(mdProgressDialog);
			}
		});
	}

	@Override
	public void refreshView() {
		// Passes the current list, which is null before the first load, to the adapter.
		mSelectAddressListAdapter.setAddressList(mAddrList);

	}
	
	
	private void setDefaultAddress(int id){
		ConfirmOrderControl control = new ConfirmOrderControl();
		// The id is sent as a string; on success the selected address is posted and the list
		// reloaded, and loadData shows progress again and dismisses it after the reload.
		control.updateAddressDefault(context, String.valueOf(id), new ResultCallback<String>(context, new JsonGenericsSerializator()) {

			@Override
			public void onError(Call call, Exception e, int errorNo) {
				CustomMsgDialog.showToastDilaog(context, e.getMessage());
			}

			@Override
			public void onSucc(Object objResult, String msg, String error, int errorNo) {
				BusEvent event = new BusEvent();
				event.setAction(11008);
				event.setObject(mSelectedAddressInfo);
				BusProvider.getInstance().post(event);
				loadData();
			}
		});
	}
	
	@Override
	public void onSaveBtnEnable(boolean enable) {
		// Red marks the save action as enabled, grey as disabled, matching the grey set when views
		// are bound.
		if(enable)
			mToolbar.setRightTitleColor(getResources().getColor(R.color.es_red1));
		else
			mToolbar.setRightTitleColor(getResources().getColor(R.color.es_gr));
	}

	@Override
	public void onAddressEditFragmentSaveBtnClicked(String name, String phone, String detialAddress, int cityId, String city,
													String position, int id, int Cid, boolean isDefault,String gps,int fromTag) {
		if(mdProgressDialog==null){
			mdProgressDialog = new MDProgressDialog(this);
		}
		mdProgressDialog.show();
		mConfirmOrderControl.requestEditReceiveAddress(context, name, phone, detialAddress,
				cityId, city, position, isDefault, Cid, id,gps,new ResultCallback<List<CartConfirmOrderEntity.AddressBean>>(context,new JsonGenericsSerializator
				() ){

					@Override
					public void onError(Call call, Exception e, int errorNo) {
						mdProgressDialog.dismiss();
						UITools.showMsg(context, e.getMessage());
					}

					@Override
					public void onSucc(Object result, String msg, String error, int errorNo) {
						List<CartConfirmOrderEntity.AddressBean> objResult = (List<CartConfirmOrderEntity.AddressBean>) result;
						// Example: the screen was opened with "empty" and the server now returns
						// one address; that address is posted and the screen closes, skipping the
						// refresh and reload.
						if (isEmpty) {
							if (objResult.size() == 1) {
								BusEvent event = new BusEvent();
								event.setAction(11008);
								event.setObject(objResult.get(0));
								BusProvider.getInstance().post(event);
								finish();
								return;
							}
						}
						mAddrList = objResult;
						if (mCartConfirm){
							if (!mEditFlage) {
								if(mAddressData != null && mAddressData.getData()!= null && mAddressData.getData().size() >0){
									mSelectStateID = mAddressData.getData().get(0).getId();
								}
							}
							// Arms the auto-return, so the loadData call at the end posts the
							// address whose id is mSelectStateID and closes the screen.
							mIsRequestReceiveAddress = true;
							changeToSelectAddressView();
							mdProgressDialog.dismiss();
						}else{
							mdProgressDialog.dismiss();
							changeToSelectAddressView();
							refreshView();
						}
						// Reloads in both modes so the list reflects the server after the edit.
						loadData();
					}
				});
	}
	
	/**
	 * Returns the first entry with isdefault equal to 1, or null if none; mAddressData must be
	 * non-null when this is called.
	 */
	DataBean getDefaultAddressInfo(){
		DataBean data = null;
		for(int i=0;i<mAddressData.getData().size();i++){
			if(mAddressData.getData().get(i).getIsdefault()==1){
				data = mAddressData.getData().get(i);

				break;
			}
		}
		return data;
	}

	@Override
	public void onClick(View v) {
		// Passing null opens an empty editor with detail_address_modify false, for a new address.
		if(v.getId() == R.id.delivery_adress_add){
			mToolbar.setRightVisibility(View.VISIBLE);
			mIsAddAddress = true;
			changeToEditFragment(null,-1);
		}
	}
	
	public void changeToEditFragment(CartConfirmOrderEntity.AddressBean data,final int position){
		DataBean editInfo = null;
		if(data != null){
			editInfo = new DataBean();
			editInfo.setAddress(data.getAddress());
			editInfo.setCityid(data.getCityId());
			editInfo.setCityname(data.getCityName());
			editInfo.setMobile(data.getPhone());
			editInfo.setStreet(data.getStreetName());
			editInfo.setStreetId(data.getStreetId());
			editInfo.setReciver(data.getName());
			editInfo.setId(data.getId());
			// The default flag is set only when true, so a non-default address keeps the
			// DataBean's initial value.
			if(data.isIsDefault()){
				editInfo.setIsdefault(1);
			}
			editInfo.setGps(data.getPosition());
		}
		mEditAddressFragment.setEditAddressInfo(editInfo);
		// Tells the fragment whether it is modifying an existing address (true) or creating one
		// (false).
		mEditAddressFragment.getArguments().putBoolean("detail_address_modify", data == null ? false : true);
		mFragmentManager.beginTransaction().show(mEditAddressFragment).commit();
		mEditAddressFragmentContainer.setVisibility(View.VISIBLE);
		mToolbar.setRightTitle("保存");
		mToolbar.setMainTitle("编辑收货地址");
		mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
			@Override
			public void onRigthClick() {
				// The fragment receives the row position, or -1 when not editing a list row.
				mEditAddressFragment.onSaveBtnClicked(position);
			}

			@Override
			public void onBackClick() {
				onBackBtnClick();
			}
		});
	}
	
	public void changeToSelectAddressView(){

		mFragmentManager.beginTransaction().hide(mEditAddressFragment).commit();
		mEditAddressFragmentContainer.setVisibility(View.GONE);
		// Resets the fragment so the next opening does not show values left from this edit.
		mEditAddressFragment.reset();

		mToolbar.setMainTitle("收货地址管理");
		mToolbar.setRightTitle("");
		mToolbar.setRightVisibility(View.GONE);
		// Replaces the edit-mode listener, so the right action again means return the selected
		// address.
		mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
			@Override
			public void onRigthClick() {
				if (isNeedRequest) {
					setDefaultAddress(1);
				}
				// Posts mSelectedAddressInfo even when no row was tapped, in which case the
				// payload is null.
				BusEvent event = new BusEvent();
				event.setAction(11008);
				event.setObject(mSelectedAddressInfo);
				BusProvider.getInstance().post(event);
				finish();
			}

			@Override
			public void onBackClick() {
				onBackBtnClick();
			}
		});

	}

	private void onBackBtnClick() {
		// A confirmation is shown only when the fragment reports changes; the null cancel listener
		// leaves the editor open.
		if (mEditAddressFragmentContainer.getVisibility() == View.VISIBLE){
			if (mEditAddressFragment.isDataChanged()) {
				UITools.showMsgAndClick(context, "温馨提示", "修改的信息还未保存，确认现在返回么？", "确认", "取消", false,
						(dialog, which) -> {
					changeToSelectAddressView();
					// The keyboard is handled after switching views, on both the confirmed and
					// unchanged paths.
					mEditAddressFragment.hintKbTwo();
					}, null);
			} else {
				changeToSelectAddressView();
				mEditAddressFragment.hintKbTwo();
			}
		}else {
			finish();
		}
	}

	void handleTittleBar()
	{
		// Looks the toolbar up again so this method works no matter when it is called.
		mToolbar = (MDToolbar) findViewById(R.id.toolbar);
		mToolbar.setMainTitle("收货地址管理");
		mToolbar.setRightTitle("");
		mToolbar.setRightVisibility(View.GONE);
		mToolbar.setBackTitle("");
		mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
			@Override
			public void onRigthClick() {

			}

			@Override
			public void onBackClick() {
				// This initial back handler leaves the editor without checking for unsaved
				// changes, unlike onBackBtnClick.
				if(mEditAddressFragmentContainer.getVisibility() == View.VISIBLE){
					changeToSelectAddressView();
				}else {
					finish();
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is always consumed: it closes the editor if shown, without an
		// unsaved-change prompt, or finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mEditAddressFragmentContainer.getVisibility() == View.VISIBLE){
				changeToSelectAddressView();

			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//在onStop中对App生命周期进行更新
		Statistics.getInstance().onStop(this);
	}
}
